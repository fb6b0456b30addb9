package app.coupon

import android.view.ViewTreeObserver
import app.analytics.AppUtils
import app.place.db.ApplyCouponBinding

/**
 * Once the coupon sheet is laid out: the coupon list's full height is kept (the keyboard listener
 * restores it) and the list is held to half the window.
 */
class ApplyCouponLayoutListener(
    private val binding: ApplyCouponBinding,
    private val fragment: ApplyCouponFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val list = binding.rvCoupon
        fragment.viewModel.selectedPosition = list.measuredHeight
        val maxHeight = AppUtils.getWindowHeight(fragment.requireActivity()) / 2
        if (list.measuredHeight > maxHeight) {
            list.layoutParams = list.layoutParams.apply { height = maxHeight }
        }
    }
}
