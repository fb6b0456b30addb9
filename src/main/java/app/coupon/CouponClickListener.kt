/*
 * Handles clicks on two coupon screens, choosing by index. With 0, fragment must be an
 * ApplyCouponFragment: it logs a reset click, hides the keyboard for the coupon field, reports
 * that no coupon is selected and calls M(). Any other index treats fragment as a
 * DismissCouponFragment and does the same steps without the callback. If fragment does not match
 * the type for its index, a ClassCastException is thrown.
 */
package app.coupon

import android.view.View
import app.place.db.ApplyCouponBinding as RecentPlacesDao
import com.prinorel.sytenor.widgets.RTEditText
import app.coupon.ApplyCouponFragment as DismissCouponFragment
import app.coupon.ApplyCouponFragment
import app.analytics.hideKeyboardFromFragment
import app.analytics.trackFragmentClick

class CouponClickListener(val fragment: Any, val binding: RecentPlacesDao, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(index) {
            0 -> {
                val mCouponFragment = fragment as ApplyCouponFragment
                trackFragmentClick(mCouponFragment, "CouponCodeScreen", "ResetCouponButton")
                mCouponFragment.hideKeyboardFromFragment(binding.etCouponCode as RTEditText)
                // Passing null reports that no coupon is chosen. If callback is null, the safe
                // call skips this step.
                mCouponFragment.callback?.onCouponSelected(null)
                mCouponFragment.dismiss()
            }
            else -> {
                val mDismissCouponFragment = fragment as DismissCouponFragment
                trackFragmentClick(mDismissCouponFragment, "CouponCodeScreen", "DismissApplyCoupon")
                mDismissCouponFragment.hideKeyboardFromFragment(binding.etCouponCode as RTEditText)
                mDismissCouponFragment.dismiss()
            }
        }
    }
}
