/*
 * Expands the bottom sheet fully and stops it from being dragged when the dialog is shown. It then
 * gives the dialog's root view a click listener. For kind 0 the screen must be a
 * ContactSupportFragment, and the root gets a SupportClickListener of kind 1, which dismisses that
 * screen. For any other kind, the screen is passed to a MultiClickListener.
 */
package app.contactsupport

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import app.booking3.BaseDialogFragment
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.contactsupport.ContactSupportFragment as SupportCallRequestFragment

internal class BottomSheetShowListener(
    private val dialog: BottomSheetDialog,
    private val screen: BaseDialogFragment,
    private val kind: Int
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        when (kind) {
            0 -> {
                val sheetDialog = dialog
                // This cast throws ClassCastException if kind 0 is paired with a
                // BaseDialogFragment that is not a ContactSupportFragment.
                val fragment = screen as SupportCallRequestFragment
                val layout = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // If the dialog has no design_bottom_sheet container, the expand and lock step is
                // skipped without error.
                layout?.also { sheet ->
                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isDraggable = false
                }
                val view = sheetDialog.findViewById<View>(R.id.root)
                // A tap listener is installed only when the dialog contains a view with id root;
                // otherwise taps on the sheet get no handling here.
                if (view != null) {
                    view.isFocusable = true
                    view.isClickable = true
                    view.setOnClickListener(SupportClickListener(fragment, 1))
                }
            }
            else -> {
                val sheetDialog = dialog
                val fragment = screen
                // Same expand and lock as kind 0; the two branches differ only in the listener
                // given to the root view.
                val layout = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                layout?.also { sheet ->
                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isDraggable = false
                }
                val view = sheetDialog.findViewById<View>(R.id.root)
                if (view != null) {
                    view.isFocusable = true
                    view.isClickable = true
                    view.setOnClickListener(MultiClickListener(fragment))
                }
            }
        }
    }
}
