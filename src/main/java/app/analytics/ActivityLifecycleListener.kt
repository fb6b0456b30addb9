/*
 * Stays idle until the application reports an activity destroyed. It then starts one coroutine in
 * AnalyticsManager.scope that runs the queued handlers in order, and removes itself so later
 * destructions start nothing.
 */
package app.analytics

import kotlinx.coroutines.launch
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
        // launch returns at once, so the listener is unregistered before the handlers run or
        // finish.
        AnalyticsManager.scope.launch(block = invokeAllHandlers())

        AnalyticsManager.application
            .unregisterActivityLifecycleCallbacks(this)
    }
}
