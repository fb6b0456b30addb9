/*
 * Pushes each frame of a ValueAnimator into one of two view targets, chosen by kind. For kind 0,
 * the animated Int is a percentage for a Lottie view's progress. The view is then detached and
 * turned into a bitmap descriptor, which is sent to the fragment's radar overlay, and any
 * exception is only logged under the fragment's tag. Any other kind feeds the animated Float to
 * the target, and also to the app bar's drawable when that drawable has the same type.
 */
package app.booking.confirm

import android.animation.ValueAnimator
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.C_2
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.google.android.material.appbar.AppBarLayout

class AnimatorUpdateHandler(
    val kind: Int,
    val view: View,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val lottieAnimationView = view as LottieAnimationView
                val fragment: RTConfirmYourRideFragment = target as RTConfirmYourRideFragment
                try {
                    // The animator is expected to emit Int values from 0 to 100, so a value of 40
                    // becomes a progress of 0.4.
                    lottieAnimationView.progress = animator.animatedValue as Int / 100f
                    // A null parent skips the removal, and the view is then handed to
                    // createBitmapDescriptor.
                    val parent = lottieAnimationView.parent as ViewGroup?
                    parent?.removeView(lottieAnimationView)
                    val overlay = fragment.radarOverlay
                    // Without an overlay, a frame only advances progress and detaches the view.
                    if (overlay != null) {
                        val descriptor = fragment.createBitmapDescriptor(lottieAnimationView)
                        // Hands the new descriptor to the overlay's remote delegate
                        try {
                            val wrapper = descriptor.b as W4.a_2
                            val delegate: Z4.a_2 = overlay.a as f5.n_2
                            val parcel = delegate.D()
                            f5.j_2.c(parcel, wrapper)
                            delegate.H(parcel, 21)
                        } catch (e: RemoteException) {
                            throw J8.r_2(e)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(
                        fragment.logTag,
                        "showRadarAnimation: addUpdateListener: Caught exception ${e.message}"
                    )
                }
            }

            else -> {
                val appBarLayout = view as AppBarLayout
                val floatValue = animator.animatedValue as Float
                (target as S5.h_2).m(floatValue)
                val drawable = appBarLayout.K
                if (drawable is S5.h_2) {
                    drawable.m(floatValue)
                }
                val iterator = appBarLayout.G.iterator()
                if (iterator.hasNext()) {
                    C_2.q(iterator.next())
                    throw NullPointerException()
                }
            }

        }
    }
}
