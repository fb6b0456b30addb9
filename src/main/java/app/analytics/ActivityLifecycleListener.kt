package app.analytics

import J8.G_2
import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Runs the queued handlers once an activity is destroyed, then stops listening.
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        G_2.f(
            AnalyticsManager.scope,
            null,
            invokeAllHandlers(), 3
        )

        AnalyticsManager.application
            .unregisterActivityLifecycleCallbacks(this)
    }
}
