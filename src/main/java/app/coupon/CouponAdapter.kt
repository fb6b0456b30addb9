/*
 * Shows coupons as selectable cards, each with its code text and a radio button tinted from
 * tintKey. Each row view is inflated and checked for its required child views, then wrapped in a
 * CouponViewHolder. On bind, a row is marked selected only when its position equals
 * selectedPosition, and a ClickListener on the card receives the coupon, adapter and holder.
 * Binding reads mContext, which is set only when the adapter is attached, so it must be attached
 * to a RecyclerView before any bind.
 */
package app.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.popup.MultiTypeCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCouponDetail
import com.google.android.material.radiobutton.MaterialRadioButton
import contacts.ClickListener
import app.coupon.CouponItemBinding as PagerHolder
import app.core.AppContainer
import app.analytics.VehicleUiUtils
import androidx.core.widget.CompoundButtonCompat

class CouponAdapter(
    val coupons: List<RTCouponDetail>,
    val tintKey: String,
    val listener: MultiTypeCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView. Because it is lateinit, reading it before attachment throws
     * UninitializedPropertyAccessException, and onBindViewHolder reads it to build the tint list.
     */
    lateinit var mContext: Context
    /**
     * -1 leaves every row unchecked, since no adapter position is ever negative.
     */
    var selectedPosition: Int = -1

    override fun getItemCount(): Int = coupons.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, index: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_apply_coupon, viewGroup, false)
        val cardView = inflate as CardView
        // Id of the first required child view that is missing
        var missingId = 2131362968
        // Each check first sets missingId to the id it is about to look up, then tests that view.
        // If the radio button is absent, for example, missingId still holds its id when the
        // exception is thrown.
        val radioButton = AppContainer.findChildViewById<View>(inflate, 2131362968) as MaterialRadioButton?
        if (radioButton != null) {
            missingId = 2131363361
            val couponText = AppContainer.findChildViewById<View>(inflate, 2131363361) as TextView?
            if (couponText != null) {
                missingId = 2131363362
                // The third and fourth views are only tested for presence; the holder receives the
                // card twice, the radio button and the code text.
                if ((AppContainer.findChildViewById<View>(inflate, 2131363362) as TextView?) != null) {
                    missingId = 2131363696
                    if (AppContainer.findChildViewById<View>(inflate, 2131363696) != null) {
                        return CouponViewHolder(this, PagerHolder(cardView, cardView, radioButton, couponText))
                    }
                }
            }
        }
        // If any lookup returns null, the resource name of that id is reported instead of
        // returning a holder with a null view.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        val mHolder = viewHolder as CouponViewHolder
        // The coupon is looked up by bindingAdapterPosition rather than by the index argument.
        val coupon = coupons[mHolder.bindingAdapterPosition]
        val binding = mHolder.binding
        val txtCoupon = binding.couponCodeText
        txtCoupon.text = coupon.couponCode

        val adapter = mHolder.adapter
        val selectedCoupon = adapter.selectedPosition == mHolder.bindingAdapterPosition
        // Writes the selection back into the model on every bind, so each coupon's isSelected
        // follows selectedPosition at the time it was last bound.
        coupon.isSelected = selectedCoupon
        val colorStateList = VehicleUiUtils.createCheckedColorStateList(adapter.mContext, adapter.tintKey)
        val radioButton: CompoundButton = binding.couponRadioButton
        CompoundButtonCompat.setButtonTintList(radioButton, colorStateList)
        radioButton.isChecked = selectedCoupon
        binding.couponCard.setOnClickListener(
            ClickListener(coupon, adapter, mHolder, 4)
        )
    }

}
