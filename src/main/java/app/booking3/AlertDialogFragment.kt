package app.booking3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.prinorel.sytenor.R
import org.greenrobot.eventbus.EventBus

/**
 * An alert with a title, a message and up to three buttons. A button posts an
 * [AlertButtonClickEvent] with its action and this dialog's tag (the alert key), then closes it.
 */
class AlertDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean("is_dismissable")
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive_button_text") ?: getString(R.string.ok)) { _, _ -> post("alertButtonPositive") }
        if (args.getBoolean("show_negative_button")) {
            builder.setNegativeButton(args.getString("negative_button_text") ?: getString(R.string.cancel)) { _, _ -> post("alertButtonNegative") }
        }
        args.getString("neutral_button_text")?.let { builder.setNeutralButton(it) { _, _ -> post("alertButtonNeutral") } }
        return builder.create()
    }

    private fun post(action: String) {
        EventBus.getDefault().post(AlertButtonClickEvent(action, tag))
    }
}
