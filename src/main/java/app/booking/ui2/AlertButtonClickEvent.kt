/*
 * A RecyclerView adapter that lists booking cancel reasons as radio rows, each with optional
 * sub-text and a remarks field. The chosen row lives in selectedPosition. Until a row is chosen,
 * row 0 is checked by default, except when the list comes from a ride-now search. Each bind writes
 * the checked state back into the reason object. The remarks field is shown only for a checked
 * reason of type "with_remarks". Each bind also swaps the row's TextWatcher, kept in the field's
 * tag, so a recycled row never feeds text into the reason it showed before.
 */
package app.booking.ui2

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideKeyboardFromView
import app.analytics.hideView
import app.analytics.showKeyboard
import app.analytics.showView
import app.coupon.MapUiSettings
import app.ui2.ViewClickHandler
import com.prinorel.sytenor.databinding.ListItemCancelReasonBinding as NoteBinding
import com.prinorel.sytenor.repository.network.responses.BookingCancelReason

class AlertButtonClickEvent(
        val cancelReasons: List<BookingCancelReason>,
        val fromRideNowSearch: Boolean,
        val mapUiSettings: MapUiSettings?
    ) : RecyclerView.Adapter<CancelReasonViewHolder>() {

    /**
     * NO_POSITION (-1) means nothing is chosen yet; that is the case that triggers the row-0
     * default in onBindViewHolder.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Set in onAttachedToRecyclerView. Binding runs only after the adapter is attached, so
     * onBindViewHolder can use it to show or hide the keyboard.
     */
    lateinit var recyclerView: RecyclerView

    override fun getItemCount(): Int = cancelReasons.size


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView= recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelReasonViewHolder {
        return CancelReasonViewHolder(
            this@AlertButtonClickEvent,
            NoteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: CancelReasonViewHolder, position: Int) {
        val reason = cancelReasons[holder.bindingAdapterPosition]
        val binding = holder.binding
        binding.tvBookingCancelReason.text = reason.getName()
        binding.tvBookingCancelReasonSub.apply {
            visibility = if (!reason.getSubText().isNullOrBlank()) View.VISIBLE else View.GONE
            text = reason.getSubText()
        }
        val selectedItem = holder.owner.selectedPosition
        binding.rbBookingCancelReason.apply {
            // Example: with selectedPosition -1 and fromRideNowSearch false, row 0 is checked, and
            // every other row compares -1 with its own position and ends up unchecked. With
            // fromRideNowSearch true, no row is checked until one is chosen.
            if (selectedItem == RecyclerView.NO_POSITION &&
                holder.bindingAdapterPosition == 0 && !holder.owner.fromRideNowSearch
            ) {
                isChecked = true
                reason.isChecked = true
            } else {
                isChecked = holder.owner.selectedPosition == holder.bindingAdapterPosition
                reason.isChecked = holder.owner.selectedPosition == holder.bindingAdapterPosition
            }
        }


        (binding.etBookingCancelRemarks.tag as? TextWatcher)?.let {
            // The old watcher is removed before setText below. Otherwise, restoring this reason's
            // remarks would fire the listener of the reason this row was bound to before.
            binding.etBookingCancelRemarks.removeTextChangedListener(it)
        }
        val isChecked=reason.isChecked
            val type= reason.getType()
        // The type match ignores case. Any other type, or an unchecked row, clears focus, hides
        // the keyboard and hides the field.
        if ("with_remarks".equals(type, true) && isChecked){
            val view = binding.etBookingCancelRemarks
            view.showView()
            view.setText(reason.remarks);
            holder.owner.recyclerView.showKeyboard().also { view.requestFocus() }
        }else {
            binding.etBookingCancelRemarks.clearFocus()
             holder.owner.recyclerView.hideKeyboardFromView()
            binding.etBookingCancelRemarks.hideView()
        }
        // A fresh watcher is tied to this row's reason. It is added only after the text is
        // restored and is stored in the tag, so the next bind can remove it.
        val remarksWatcher = RemarksTextWatcher(reason)
        binding.etBookingCancelRemarks.addTextChangedListener(remarksWatcher)
        binding.etBookingCancelRemarks.tag = remarksWatcher
        // the reason picked is selected and the cancel button enabled (ViewClickHandler kind 2)
        binding.viewCancelReasonClickArea.setOnClickListener(ViewClickHandler(2, holder.owner, holder))

    }
}
