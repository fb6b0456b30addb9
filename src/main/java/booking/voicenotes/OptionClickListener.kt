/*
 * Handles a click on a two-option popup by calling the first option for kind 0 and the second for
 * any other kind, then dismissing the popup. The popup's target must be a PopupWindow, otherwise
 * the cast throws.
 */
package booking.voicenotes

import android.view.View
import android.widget.PopupWindow
import app.ui.popup.MultiTypeCallback
import notes.NotesOptionCallback

class OptionClickListener(
    val callback: NotesOptionCallback,
    val popup: MultiTypeCallback,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                callback.onFirstOption()
                (popup.target as PopupWindow).dismiss()
            }
            else -> {
                callback.onSecondOption()
                (popup.target as PopupWindow).dismiss()
            }
        }
    }
}
