package runnables

import android.os.Bundle
import app.analytics.switchActivity
import app.booking3.UserSession
import com.prinorel.sytenor.app_tour_guide.RTGuidedTourActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.splash.RTSplashActivity
import kotlin.jvm.internal.Ref

/**
 * A delayed step picked by [kind]:
 * 1 leaves the splash screen of a logged-in user for the dashboard, handing on the collected extras (first the
 *   guided tour, when account creation asked for it: the tour hands the extras on to the dashboard);
 * any other value opens the add-favourite dialog for a place chosen on the place-search screen, once its
 * coordinates are known (RTPlaceSearchActivity.doGeoCodingApi).
 */
class IndexedRunnable(private val kind: Int, private val target: Any, private val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as RTSplashActivity
                @Suppress("UNCHECKED_CAST")
                val extras = (argument as Ref.ObjectRef<Bundle?>).element
                val next = if (UserSession.prefs.needToShowGuidedTour) RTGuidedTourActivity::class.java else RTDashboardActivity::class.java
                activity.switchActivity(next, extras, intArrayOf(268468224))
                activity.finish()
            }
            else -> (target as RTPlaceSearchActivity).doGeoCodingApi(argument as RTPlace)
        }
    }
}
