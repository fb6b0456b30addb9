// Members of MultiTypeHolder that are library internals merged in by the shrinker (Glide's bitmap-to-bytes transcoder, AppCompat's AlertDialog builder, Crashlytics' rollout assignments, Material's bottom-sheet accessibility action); kept word for word; not in the build.
package app.util

import A1.ByteArrayResource
import D1.UploadCallback
import T.ErrorListener
import listener.ClickListener
import r1.PendingTask
import p1.TranscodeOptions
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import androidx.appcompat.app.AlertController
import app.network.AlertBuilder
import app.network.AlertDialogImpl
import app.network.ArrayAdapterImpl
import app.network.ListItemClickHandler
import app.places.ProcessRunnable
import app.places.RolloutViewModel
import app.booking3.ObservableValue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

open class MultiTypeHolder_rest : UploadCallback, ClickListener, ErrorListener {

    constructor(kind: Int) {
        when (kind) {
            8 -> {
                payload = ArrayList<Any?>()
                value = 128
            }
            else -> {
                val format = Bitmap.CompressFormat.JPEG
                payload = format
                value = 100
            }
        }
    }

    constructor(context: Context) : this(context, AlertDialogImpl.resolveDialogTheme(context, 0))

    constructor(
        context: Context,
        themeResId: Int
    ) {
        payload = AlertBuilder(
            ContextThemeWrapper(context, AlertDialogImpl.resolveDialogTheme(context, themeResId))
        )
        value = themeResId
    }

    override fun perform(child: View): Boolean {
        (payload as BottomSheetBehavior<*>).I(value)
        return true
    }

    @Synchronized
    fun getSnapshot(): List<Any?> {
        return Collections.unmodifiableList(ArrayList((payload as ArrayList<Any?>)))
    }

    override fun transcode(resource: PendingTask, options: TranscodeOptions): PendingTask {
        val stream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(payload as Bitmap.CompressFormat, value, stream)
        resource.recycle()
        return ByteArrayResource(stream.toByteArray())
    }

    @Synchronized
    fun replaceAssignments(used: List<Any?>): Boolean {
        (payload as ArrayList<Any?>).clear()
        if (used.size > value) {
            Log.w("FirebaseCrashlytics", "Ignored 0 entries when adding rollout " + "assignments. Maximum allowable: $value", null)
            val subList = used.subList(0, value)
            return (payload as ArrayList<Any?>).addAll(subList)
        }
        return (payload as ArrayList<Any?>).addAll(used)
    }


    fun buildDialog(): AlertDialogImpl {
        val P = payload as AlertBuilder
        val context = P.context
        val theme = value
        val dialog = AlertDialogImpl(context as ContextThemeWrapper, theme)
        val customView = P.customView
        val controller = dialog.params
        if (customView != null) {
            controller.customView = customView
        } else {
            val title = P.title
            if (title != null) {
                controller.title = title
                controller.titleView?.text = title
            }
            val icon = P.icon
            if (icon != null) {
                controller.iconDrawable = icon
                controller.iconId = 0
                val iconView = controller.iconView
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    controller.iconView?.setImageDrawable(icon)
                }
            }
        }
        val message = P.message
        if (message != null) {
            controller.message = message
            controller.messageView?.text = message
        }
        val positiveText = P.positiveText
        if (positiveText != null) {
            controller.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    positiveText as String,
                    P.positiveListener
            )
        }
        val negativeText = P.negativeText
        if (negativeText != null) {
            controller.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    negativeText as String,
                    P.negativeListener
            )
        }
        val neutralText = P.neutralText
        if (neutralText != null) {
            controller.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    neutralText as String,
                    P.neutralListener
            )
        }

        if (P.adapter != null) {
            val listView =
                    P.inflater.inflate(controller.listLayout, null) as AlertController.RecycleListView
            val layout = if (P.isSingleChoice) {
                controller.singleChoiceLayout
            } else {
                controller.itemLayout // Normal list
            }
            var areProfilingOptionsPresent: ListAdapter? = P.adapter
            if (areProfilingOptionsPresent == null) {
                areProfilingOptionsPresent = ArrayAdapterImpl(
                        P.context,
                        layout,
                        android.R.id.text1,
                        null
                )
            }
            controller.adapter = areProfilingOptionsPresent
            controller.checkedItem = P.checkedItem
            if (P.onClickListener != null) {
                listView.onItemClickListener = ListItemClickHandler(P, controller)
            }

            if (P.isSingleChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
            }
            controller.listView = listView
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = P.keyListener
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

}
