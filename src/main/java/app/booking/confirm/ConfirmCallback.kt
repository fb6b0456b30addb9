/*
 * Restarts the countdown in the same way as the start listener, but when the animation resumes.
 * The old timer is cancelled and dropped, and a fresh one using the cache expiry replaces it.
 * Pausing leaves the timer untouched.
 */
package app.booking.confirm

import android.animation.Animator
import app.booking.otp.BookingCountdownTimer
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment

class ConfirmCallback(
    val fragment: RTConfirmYourRideFragment,
) : Animator.AnimatorPauseListener {

    override fun onAnimationResume(animator: Animator) {
        val fragment = fragment
        val countDownTimer = fragment.countDownTimer
        if (countDownTimer != null) {
            countDownTimer.cancel()
        }
        fragment.countDownTimer = null
        val cacheExpiryMillis = fragment.viewModel.cacheExpiryMillis
        fragment.countDownTimer = BookingCountdownTimer(fragment, cacheExpiryMillis).start()
    }

    override fun onAnimationPause(animator: Animator) {}
}
