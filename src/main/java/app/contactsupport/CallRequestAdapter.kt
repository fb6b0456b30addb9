/*
 * Serves two lists from one RecyclerView adapter, chosen by the constructor that built it. One
 * list holds selectable call request reasons with an optional remarks field; the other holds
 * booking package cards. adapterType decides which holder is created and how each row binds.
 * onAttachedToRecyclerView must run before rows are created or bound, because parentView is cast
 * to a RecyclerView or a Context there. The selection lives in selectedItemPosition, and binding
 * writes isChecked back into each reason object so other code can find the chosen reason.
 */
package app.contactsupport

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideKeyboardFromView
import app.analytics.hideView
import app.analytics.showKeyboard
import app.analytics.showView
import app.booking.NearbyCabsCallback
import app.booking.ui.RemoteNotificationData
import app.booking.ui2.RemarksTextWatcher
import app.bookingtype.BookingTypeSelectionCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.ListItemCallreasonBinding
import com.prinorel.sytenor.databinding.ViewNearbyCabsBinding
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReason
import app.ui2.ViewClickHandler

internal class CallRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 lists call request reasons, 1 lists booking types
    val adapterType: Int
    /**
     * Elements are RTCallRequestReason or RTCabsDetail to match adapterType; binding casts each
     * element to that type, so a mismatched element throws.
     */
    var itemList: List<Any?>
    val callBack: Any?

    var selectedItemPosition = -1

    constructor(
        callRequestReasons: List<RTCallRequestReason>,
        callRequestCallback: RemoteNotificationData?
    ) {
        this.adapterType = 0
        this.itemList = callRequestReasons
        this.callBack = callRequestCallback
        // -1 means no explicit choice; binding then treats row 0 as the checked reason.
        this.selectedItemPosition = -1
    }

    constructor(
        itemList: ArrayList<RTCabsDetail>,
        position: Int,
        bookingTypeSelectionCallback: BookingTypeSelectionCallback
    ) {
        this.adapterType = 1
        this.itemList = itemList
        // For booking types the caller supplies the initial selected position.
        this.selectedItemPosition = position
        this.callBack = bookingTypeSelectionCallback
    }

    override fun getItemCount() = itemList.size

    // The RecyclerView for call request reasons, its Context for booking types
    var parentView: Any? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // parentView stays null until the adapter is attached, so the casts in create and bind
        // would fail before that.
        parentView = if (adapterType == 0) recyclerView else recyclerView.context
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (adapterType) {
            0 -> {
                CallRequestViewHolder(
                    this,
                    ListItemCallreasonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Booking type rows inflate from the stored Context rather than from
                // parent.context.
                NearbyCabsCallback(
                    this,
                    ViewNearbyCabsBinding.inflate(
                        LayoutInflater.from(parentView as Context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (adapterType) {
            0 -> {
                val poolHolder = holder as CallRequestViewHolder
                // The item is picked by bindingAdapterPosition, not by the position argument.
                val callRequestReason = itemList[poolHolder.bindingAdapterPosition] as RTCallRequestReason
                poolHolder.binding.tvReason.text = callRequestReason.name
                // Example: with selectedItemPosition -1, row 0 is checked and every other row is
                // unchecked; with 2, only row 2 is checked. Each bind overwrites the reason's
                // isChecked, so the model matches what the list last drew.
                if (this.selectedItemPosition == -1 && poolHolder.bindingAdapterPosition == 0) {
                    poolHolder.binding.rbMultiCityHours.isChecked = true
                    callRequestReason.isChecked = true
                } else {
                    if (this.selectedItemPosition == poolHolder.bindingAdapterPosition) {
                        poolHolder.binding.rbMultiCityHours.isChecked = true
                        callRequestReason.isChecked = true
                    } else {
                        poolHolder.binding.rbMultiCityHours.isChecked = false
                        callRequestReason.isChecked = false
                    }
                }
                val isChecked = callRequestReason.isChecked
                val remarksView = poolHolder.binding.etCallRequestRemarks
                (remarksView.tag as? RemarksTextWatcher)?.let { remarksView.removeTextChangedListener(it) }
                // The remarks field shows only for a checked reason whose type matches
                // with_remarks, ignoring case. It is refilled from customReason, the keyboard is
                // shown, and the field takes focus.
                if (callRequestReason.type.equals("with_remarks", true) && isChecked) {
                    showView(poolHolder.binding.etCallRequestRemarks)
                    poolHolder.binding.etCallRequestRemarks.setText(callRequestReason.customReason)
                    (parentView as RecyclerView).showKeyboard()
                    poolHolder.binding.etCallRequestRemarks.requestFocus()
                } else {
                    // Every other row clears focus and hides the keyboard, so binding any such row
                    // hides the keyboard for the whole list.
                    poolHolder.binding.etCallRequestRemarks.clearFocus()
                    (parentView  as RecyclerView).hideKeyboardFromView()
                    hideView(poolHolder.binding.etCallRequestRemarks)
                }
                // setText above runs while no watcher is attached, so restoring saved remarks does
                // not fire the new watcher.
                val remarksWatcher = RemarksTextWatcher(callRequestReason)
                poolHolder.binding.etCallRequestRemarks.addTextChangedListener(remarksWatcher)
                poolHolder.binding.etCallRequestRemarks.tag = remarksWatcher
                // Row taps go to a ViewClickHandler of kind 5 that holds this adapter and the
                // holder.
                poolHolder.binding.viewReasonClick.setOnClickListener(
                    ViewClickHandler(
                        5, this,
                        poolHolder
                    )
                )
            }
            else -> {
                val poolHolder = holder as NearbyCabsCallback
                val viewClass = itemList[poolHolder.bindingAdapterPosition] as RTCabsDetail
                // Maps packageType to an icon and title resource pair. non_package always uses the
                // unselected icon, while rental and outstation switch icons on isSelected. An
                // unknown type gives null to null.
                var cabName = when (viewClass.packageType) {
                    "non_package" -> R.drawable.icon_non_package_unselected to R.string.non_package_plan
                    "rental_package" -> {
                        if (viewClass.isSelected) {
                            R.drawable.icon_rental_selected to R.string.rental_package
                        } else {
                            R.drawable.icon_rental_unselected to R.string.rental_package
                        }
                    }
                    "outstation_package" -> {
                        if (viewClass.isSelected) {
                            R.drawable.icon_outstation_selected to R.string.outstation_package_plan
                        } else {
                            R.drawable.icon_outstation_unselected to R.string.outstation_package_plan
                        }
                    }
                    else -> {
                        null to null
                    }
                }
                val context = parentView as Context
                // A null icon resource falls back to the unselected non-package icon.
                poolHolder.binding.ivCabType.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        cabName.first
                            ?: R.drawable.icon_non_package_unselected
                    )
                )
                // With no title resource, the card shows the item's displayName instead.
                poolHolder.binding.tvCabTypeTitle.text =
                    cabName.second?.let { context.getString(it) } ?: viewClass.displayName
                // The card border switches between the selected and plain drawable on isSelected.
                poolHolder.binding.rlItemView.background = ContextCompat.getDrawable(context, if (viewClass.isSelected) R.drawable.category_border_tab_selected else R.drawable.category_border)
                poolHolder.binding.root.layoutParams.width = (this.selectedItemPosition / itemList.size)
            }
        }
    }
}
