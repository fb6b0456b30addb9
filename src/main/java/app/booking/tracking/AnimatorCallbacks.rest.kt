// Cases of AnimatorCallbacks that are library internals merged in by the shrinker: kind 1 is SwipeRefreshLayout's
// CircularProgressDrawable ring animation (androidx.swiperefreshlayout internals, M0.c_2/d_2), the else branch of
// onAnimationEnd is the Paytm SDK's Easypay browser (com.paytm.pgsdk internals). Neither can be reached through the
// libraries' public API (CircularProgressDrawable runs its own ring animator). Kept word for word; not in the build.
package app.booking.tracking

import M0.c_2
import M0.d_2
import android.animation.Animator
import android.graphics.Color
import android.view.View
import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment

class AnimatorCallbacks_rest : Animator.AnimatorListener {
    override fun onAnimationEnd(p0: Animator) {
        when (type) {
            else -> {
                val fragment = second as EasypayBrowserFragment
                fragment.M.visibility = View.VISIBLE
                fragment.O.setBackgroundColor(Color.parseColor("#F2F1F1"))
            }
        }
    }

    override fun onAnimationStart(p0: Animator) {
        when (type) {
            1 -> {
                val progressDrawable = second as d_2
                progressDrawable.e = 0f
            }
        }
    }

    override fun onAnimationRepeat(p0: Animator) {
        when (type) {
            1 -> {
                val progressDrawable = second as d_2
                val ring = first as c_2
                progressDrawable.a(1F, ring, true)
                ring.k = ring.e
                ring.l = ring.f
                ring.m = ring.g
                val startingItemPosition = (ring.j + 1) % ring.i.size
                ring.a(startingItemPosition)

                if (progressDrawable.f) {
                    progressDrawable.f = false
                    p0.cancel()
                    p0.setDuration(1332L)
                    p0.start()
                    if (ring.n) ring.n = false
                } else {
                    progressDrawable.e += 1f
                }
            }
        }
    }
}
