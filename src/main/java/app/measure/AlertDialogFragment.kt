package app.measure

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.booking3.AlertButtonClickEvent
import org.greenrobot.eventbus.EventBus

/**
 * The alert shown by [DialogHelper.showAlertDialog]: a title, a message and up to three buttons.
 * A button press posts an [AlertButtonClickEvent] (button action, alert key) on the default
 * EventBus, where the started activity, fragment or dialog answers it in onAlertPositive /
 * onAlertNegative. The alert key is the extras given to showAlertDialog, else the fragment's tag.
 */
class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean("is_dismissable")
        val alertKey = args.getString("extras") ?: tag
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive_button_text") ?: getString(android.R.string.ok)) { _, _ ->
                EventBus.getDefault().post(AlertButtonClickEvent("alertButtonPositive", alertKey))
            }
        if (args.getBoolean("show_negative_button")) {
            builder.setNegativeButton(args.getString("negative_button_text") ?: getString(android.R.string.cancel)) { _, _ ->
                EventBus.getDefault().post(AlertButtonClickEvent("alertButtonNegative", alertKey))
            }
        }
        args.getString("neutral_button_text")?.let {
            builder.setNeutralButton(it) { _, _ ->
                EventBus.getDefault().post(AlertButtonClickEvent("alertButtonNeutral", alertKey))
            }
        }
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            title: String?, message: String?, showNegativeButton: Boolean, negativeButtonText: String?,
            positiveButtonText: String?, neutralButtonText: String?, isDismissable: Boolean, extras: String?,
            showNow: Boolean
        ): AlertDialogFragment = AlertDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putBoolean("show_negative_button", showNegativeButton)
                putString("negative_button_text", negativeButtonText)
                putString("positive_button_text", positiveButtonText)
                putString("neutral_button_text", neutralButtonText)
                putBoolean("is_dismissable", isDismissable)
                putString("extras", extras)
                putBoolean("show_now", showNow)
            }
        }
    }
}
