/*
 * Watches layout passes of the activity's content view to tell whether the soft keyboard is shown,
 * and acts only when that state flips. It then resizes the coupon list of the ApplyCouponFragment
 * held by presenterRef. The list's first measured height is kept in the view model's
 * selectedPosition. The list gets the smaller of that and a quarter of the window height while the
 * keyboard shows, or half while it is hidden, and the coupon adapter is then refreshed.
 */
package app.booking.confirm

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.coupon.ApplyCouponFragment
import app.coupon.FragmentHolder

class KeyboardVisibilityListener(
    private val activity: FragmentActivity,
    private val presenterRef: FragmentHolder
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var keyboardVisible = false

    override fun onGlobalLayout() {
        val rootView = activity.findViewById<View>(android.R.id.content)
        val contentView = (rootView as ViewGroup).getChildAt(0)

        val rect = Rect()
        val location = IntArray(2)
        activity.findViewById<View>(android.R.id.content)
            .getLocationOnScreen(location)

        contentView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = contentView.rootView.height
        // For example, root height 2000, a visible frame of 1100 and a content top of 60 give 840,
        // which is above the 300 threshold, so the keyboard counts as shown.
        val keyboardHeight = screenHeight - rect.height() - location[1]

        // The keyboard is treated as shown when it covers more than 15% of the screen
        val isVisible = keyboardHeight > screenHeight * 0.15

        if (isVisible == keyboardVisible) return
        keyboardVisible = isVisible

        val fragment = presenterRef.target as ApplyCouponFragment
        val isSmallKeyboard = isVisible
        val binding = fragment.binding
        val viewModel = fragment.viewModel
        val recyclerView = binding!!.rvCoupon as RecyclerView
        if (viewModel.selectedPosition <= 0) {
            // Stored only while selectedPosition is zero or less, so later flips cap against the
            // list's first natural height.
            viewModel.selectedPosition = recyclerView.measuredHeight
        }
        val windowHeight =
            AppUtils.getWindowHeight(fragment.requireActivity() as FragmentActivity)
        val maxHeight = if (isSmallKeyboard) windowHeight / 4 else windowHeight / 2
        val params = recyclerView.layoutParams
        params.height = if (viewModel.selectedPosition < maxHeight) viewModel.selectedPosition else maxHeight
        val couponAdapter = fragment.couponAdapter
        couponAdapter?.notifyDataSetChanged()
    }

}
