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
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.gms.maps.model.RuntimeRemoteException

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
                            overlay.setImage(descriptor)
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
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
                (target as MaterialShapeDrawable).setElevation(floatValue)
                val drawable = appBarLayout.statusBarForeground
                if (drawable is MaterialShapeDrawable) {
                    drawable.setElevation(floatValue)
                }
            }

        }
    }
}
