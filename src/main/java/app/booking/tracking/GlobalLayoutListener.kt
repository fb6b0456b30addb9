/*
 * Keeps the cab tracking map padding and the location button margin in step with the measured
 * height of the bottom container after each layout pass. Only type 0 does anything; it runs while
 * the fragment's binding exists, and it unregisters itself only after a failure.
 */
package app.booking.tracking

import android.view.ViewGroup.MarginLayoutParams
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.R

/**
 * A custom ViewTreeObserver.OnGlobalLayoutListener for the cab tracking fragment (the navigation view insets and menu
 * popup cases are library internals: GlobalLayoutListener.rest.kt)
 */
class GlobalLayoutListener(
    private val target: Any,
    private val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                val binding = target as CabTrackingFragment
                if (binding.binding != null) {
                    // A successful pass returns early, so the listener stays registered; reaching
                    // the code after the try means an exception was caught and its value is held
                    // here.
                    val exception = try {
                        val bottomHeight = (binding.bottomLayoutBinding.bottomContainer as ConstraintLayout).measuredHeight
                        // Example: a 400 px container with a top padding of 100 gives map padding
                        // of 30, 124, 30, 424.
                        binding.mapController?.setPadding(
                            30,
                            binding.viewModel.topPadding.value.toInt() + 24,
                            30,
                            bottomHeight + 24
                        )

                        val locationButton = binding.binding!!.locationButton as ImageButton

                        val layoutParams = locationButton.layoutParams as MarginLayoutParams?
                        val bottomMargin = bottomHeight + binding.requireContext().resources.getDimensionPixelSize(R.dimen.additional_margin)
                        layoutParams?.setMargins(0, 0, 0, bottomMargin)
                        // Reassigning the params makes the view request a layout, so the new
                        // margin takes effect.
                        if (layoutParams != null) locationButton.layoutParams = layoutParams
                        return
                    } catch (e: java.lang.Exception) { e }

                    (binding.bottomLayoutBinding.bottomContainer as ConstraintLayout).viewTreeObserver?.removeOnGlobalLayoutListener( this )
                    Log.e(binding.logTag, "cabTrackingLayoutListener: Caught exception: ${exception.message}")
                }
            }

        }
    }
}
