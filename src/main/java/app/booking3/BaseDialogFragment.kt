/*
 * A base dialog that removes the title and window background and keeps the attached context for
 * showing alerts. It stays registered on the default EventBus from onStart to onStop, so its
 * main-thread subscriber receives alert button events only while the dialog is started.
 */
package app.booking3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseDialogFragment : DialogFragment() {

    private val logTag = this::class.java.simpleName
    internal lateinit var mContext: Context
    @JvmField
    protected var rootLayout: RelativeLayout? = null
    private var isReady: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Final, so a subclass cannot override it and skip the unregister that pairs with the register
     * in onStart.
     */
    final override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * onAttach must have run first, because mContext is lateinit and is cast to FragmentActivity.
     * A null message becomes the generic try-again-later string.
     */
    protected fun showAlert(message: String?) {
        DialogHelper.showAlertDialog(
                mContext as FragmentActivity,
                message = message ?: getString(R.string.something_wrong_try_again_later)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertButtonClickedEvent(alertButtonClickEvent: AlertButtonClickEvent) {
        // All three alert button keys lead to no action, and so does any other value.
        when (alertButtonClickEvent.first) {
            "alertButtonPositive",
            "alertButtonNegative",
            "alertButtonNeutral" -> Unit
        }
    }

}
