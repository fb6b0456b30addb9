package app.booking.tracking

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import app.analytics.hideView
import com.prinorel.sytenor.databinding.ButtonsBinding
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment

/**
 * A custom class for handling Animator.AnimatorListener implementations
 */
class AnimatorCallbacks : Animator.AnimatorListener {

    private val type: Int
    private val first: Any
    private val second: Any

    /**
     * Constructor taking the type followed by both targets
     */
    constructor(
        type: Int,
        first: Any,
        second: Any
    ) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Constructor taking both targets in reverse order, followed by the type
     */
    constructor(
        second: Any,
        first: Any,
        type: Int,
        wait: Boolean
    ) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * onAnimationCancel
     * Type-0 - Ignore empty impl
     * Type-1 - Ignore empty impl
     * Type-2 - Set animation listener to null
     * Type-else - Set animation listener to null
     */
    override fun onAnimationCancel(p0: Animator) {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {
                val animcams = second as ViewPropertyAnimator
                animcams.setListener(null)
            }

            else -> {
                val animcams = first as ViewPropertyAnimator
                animcams.setListener(null)
            }
        }
    }

    /**
     * onAnimationEnd
     * Type-0 - hide the rounded circle and restart the animator set while the animation is active
     * Type-1 - Ignore empty impl
     * Type-2 - Set visibility to gone and remove animation listener.
     * Type-else - update visibility to VISIBLE and set the background colour
     */
    override fun onAnimationEnd(p0: Animator) {
        when (type) {
            0 -> {
                val binding = second as ButtonsBinding
                hideView(binding.flRoundedCircle)
                val fragment = first as RTAdvancedCabTrackingFragment
                if (fragment.isAnimationActive) fragment.animatorSet.start()
            }

            1 -> {}
            2 -> {
                val view = first as View
                view.visibility = View.GONE
                val animcams = second as ViewPropertyAnimator
                animcams.setListener(null)
            }

            else -> {
                // The Paytm SDK's Easypay browser (library internals): see AnimatorCallbacks.rest.kt
            }
        }
    }

    /**
     * onAnimationStart
     * Type-0 - post delay start animation
     * Type-1 - reset the drawable rotation count to 0
     * Type-else - Ignore empty impl
     */
    override fun onAnimationStart(p0: Animator) {
        when (type) {
            0 -> {
                val fragment = first as RTAdvancedCabTrackingFragment
                val binding = second as ButtonsBinding
                fragment.delayHandler.postDelayed({
                    fragment.startAnimation(binding)
                }, 3000)
            }

            1 -> {
                // SwipeRefreshLayout's progress ring (library internals): see AnimatorCallbacks.rest.kt
            }

            else -> {}
        }
    }

    /**
     * onAnimationRepeat
     * Type-0 - Ignore empty impl
     * Type-1 - moves the ring to the next item and restarts the animation when requested
     * Type-else - Ignore empty impl
     */
    override fun onAnimationRepeat(p0: Animator) {
        when (type) {
            0 -> {}
            1 -> {
                // SwipeRefreshLayout's progress ring (library internals): see AnimatorCallbacks.rest.kt
            }

            else -> {}
        }
    }
}
