/*
 * Dismisses the given poster dialog on click; every buttonId value takes the same path.
 */
package app.alert.dialog

import android.view.View

class DismissClickListener(private val fragment: DashboardPosterDialogFragment, private val buttonId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (buttonId) {
            0 -> fragment.dismiss()
            else -> fragment.dismiss()
        }
    }
}
