/*
 * Runs the launch screen. It shows either the legacy splash layout or the androidx SplashScreen,
 * starts two background threads and cancels notifications. onStart classifies the notification
 * "type" extra, then routes the user: it launches SplashIntentHandler in lifecycleScope when a
 * session token exists and the profile is updated, and otherwise posts a delayed
 * DelayedActivityTask. After routing, onStart switches the launcher icon. It disables every
 * festive alias, then enables the first one whose OccasionalData passes
 * BookingHelper.isOccasionalDate, and keeps the default alias when none does. onResume reports the
 * screen to analytics each time the activity comes to the front.
 */
package com.prinorel.sytenor.splash

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.launcher_alias.RTChristmasLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTDefaultLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTIndependenceDayLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTLabourLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTNewYearLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTPongalLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRamadanLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRaskshaBandhanLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTRepublicLauncherAlias
import com.prinorel.sytenor.launcher_alias.RTValentineLauncherAlias
import app.booking3.BookingHelper
import app.booking3.UserSession
import kotlinx.coroutines.launch
import app.booking.ui.DispatchRunnable as DelayedActivityTask
import app.location.LocationSettingsActivity
import app.model.OccasionalData
import parsers.MapLinkParser
import app.location.share.BackgroundTask
import app.location.share.SplashIntentHandler
import startup.SplashPreDrawCallback
import app.analytics.cancelAllNotifications
import app.analytics.disableActivityAlias
import app.analytics.setActivityAliasState
import app.analytics.setCurrentScreen
import app.analytics.trackActivityScreen

class RTSplashActivity : LocationSettingsActivity() {

    var pendingExtras: Bundle? = null

    /**
     * Only reassigned when the intent has extras, so an onStart without extras keeps the value
     * from an earlier onStart.
     */
    var isNotificationTarget = false

    val delayHelper = MapLinkParser()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Below Android 12 the splash_view layout is inflated after super.onCreate. From Android
        // 12 on, installSplashScreen is called before super.onCreate, which is the order the
        // androidx SplashScreen API requires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            super.onCreate(savedInstanceState)
            val inflatedView = layoutInflater.inflate(R.layout.splash_view, null, false)
            // Throws a NullPointerException naming the missing resource if splash_view lacks the
            // view, the same way generated view binding does.
            val logo = ViewBindings.findChildViewById<AppCompatImageView>(inflatedView, R.id.logo)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        inflatedView.resources.getResourceName(
                            R.id.logo
                        )
                    }"
                )
            val slogan = ViewBindings.findChildViewById<AppCompatImageView>(inflatedView, R.id.slogan)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            inflatedView.resources.getResourceName(
                                R.id.slogan
                            )
                        }"
                    )
            // Fails with ClassCastException if the root of splash_view is not a ConstraintLayout.
            setContentView(inflatedView as ConstraintLayout)
        }
        else{
            val splashScreen = installSplashScreen()

            super.onCreate(savedInstanceState)

            // The system splash stays drawn for as long as this condition object reports true.
            splashScreen.setKeepOnScreenCondition(SplashPreDrawCallback(0))
        }

        // Both threads start on every onCreate, including when the activity is recreated, and are
        // not tied to the activity's lifecycle.
        Thread(BackgroundTask(0)).start()

        Thread(BackgroundTask(1)).start()

        cancelAllNotifications()

    }

    override fun onResume() {
        super.onResume()
        trackActivityScreen(this, "LaunchScreen")
        setCurrentScreen(null)
    }

    override fun onStart() {
        super.onStart()
        with(intent.extras) {
            if (this != null) {
                getString("type").apply {
                    // A null "type" matches nothing and gives false. Matching is case-sensitive:
                    // "REFUND_COMPLETED" gives true, but "refund_completed" gives false.
                    isNotificationTarget =  when(this){
                        "MANUAL",
                        "offers",
                        "USER_BLOCK",
                        "USER_UNBLOCK",
                        "RED_WALLET_LOW_BALANCE" -> true
                        else -> false
                    } || this == "COMPLAINT_CREATED" ||
                            this == "REFUND_COMPLETED" ||
                            this == "COMPLAINT_CLOSED" ||
                            this == "REFUND_INITIATED" ||
                            this == "CALL_REQUEST_RESOLVED"
                }
            }
        }
        with(UserSession.getUser()){
            val userStatus = this?.status
            // A null user or status still passes this check when a token exists. A status of
            // "profile_not_updated" fails it in any letter case and takes the delayed path.
            if (UserSession.hasToken() && !"PROFILE_NOT_UPDATED".equals(userStatus, ignoreCase = true)){
                if (isNotificationTarget){
                    lifecycleScope.launch(block = SplashIntentHandler(this@RTSplashActivity))
                }
                else{
                    lifecycleScope.launch(block = SplashIntentHandler(this@RTSplashActivity))
                }
            }
            else {
                // Runs DelayedActivityTask built with this activity and 2 on the main thread after
                // 1000 ms.
                Handler(Looper.getMainLooper()).postDelayed(DelayedActivityTask(this@RTSplashActivity, 2), 1000L)
            }
        }
        // Only the icon switch is inside the try. Routing has already been dispatched above, so a
        // failure here is logged and does not stop navigation.
        try{
            val timeEligibleReq0 =
                OccasionalData(
                    26,
                    26,
                    1,
                    1,
                    1950,
                    enableAliasActivity = RTRepublicLauncherAlias::class.java
                )
            val timeEligibleReq6 =
                OccasionalData(
                    14,
                    14,
                    2,
                    2,
                    enableAliasActivity = RTValentineLauncherAlias::class.java
                )
            val timeEligibleReq7 =
                OccasionalData(
                    1,
                    1,
                    5,
                    5,
                    enableAliasActivity = RTLabourLauncherAlias::class.java
                )
            val timeEligibleReq8 =
                OccasionalData(
                    19,
                    19,
                    8,
                    8,
                    2024,
                    2024,
                    RTRaskshaBandhanLauncherAlias::class.java
                )
            val timeEligibleReq9 =
                OccasionalData(
                    15,
                    15,
                    8,
                    8,
                    1947,
                    enableAliasActivity = RTIndependenceDayLauncherAlias::class.java
                )
            val timeEligibleReq10 =
                OccasionalData(
                    14,
                    16,
                    1,
                    1,
                    2024,
                    2024,
                    RTPongalLauncherAlias::class.java
                )
            val timeEligibleReq11 =
                OccasionalData(
                    11,
                    11,
                    4,
                    4,
                    2024,
                    2024,
                    RTRamadanLauncherAlias::class.java
                )
            val timeEligibleReq12 =
                OccasionalData(
                    25,
                    25,
                    12,
                    12,
                    enableAliasActivity = RTChristmasLauncherAlias::class.java
                )
            val timeEligibleReq13 =
                OccasionalData(
                    1,
                    1,
                    1,
                    1,
                    enableAliasActivity = RTNewYearLauncherAlias::class.java
                )

            // List order sets priority: the loop stops at the first entry that
            // BookingHelper.isOccasionalDate accepts, so that entry wins over any later entry that
            // also matches.
            val timeRequested = listOf(
                timeEligibleReq0,
                timeEligibleReq6,
                timeEligibleReq7,
                timeEligibleReq8,
                timeEligibleReq9,
                timeEligibleReq10,
                timeEligibleReq11,
                timeEligibleReq12,
                timeEligibleReq13
            )

            // All nine festive aliases are cleared first, so an alias enabled on an earlier launch
            // does not stay once its date no longer matches. The default alias is not touched
            // here.
            disableActivityAlias(RTRepublicLauncherAlias::class.java)
            disableActivityAlias(RTValentineLauncherAlias::class.java)
            disableActivityAlias(RTLabourLauncherAlias::class.java)
            disableActivityAlias(RTRaskshaBandhanLauncherAlias::class.java)
            disableActivityAlias(RTIndependenceDayLauncherAlias::class.java)
            disableActivityAlias(RTPongalLauncherAlias::class.java)
            disableActivityAlias(RTRamadanLauncherAlias::class.java)
            disableActivityAlias(RTChristmasLauncherAlias::class.java)
            disableActivityAlias(RTNewYearLauncherAlias::class.java)

            // forEach is inline, so the return below exits onStart itself, not just this
            // iteration.
            timeRequested.forEach { timeEligible ->

                val currentTimeEligible = BookingHelper.isOccasionalDate(timeEligible)

                if (currentTimeEligible)
                {
                    val activityAlias = timeEligible.enableAliasActivity

                    setActivityAliasState(activityAlias,1)

                    // At most one festive alias gets state 1 per call, and the default is disabled
                    // when it does.
                    disableActivityAlias(RTDefaultLauncherAlias::class.java)

                    return
                }
                else {
                    // Runs once for each entry that does not match, before any match is found.
                    // Example: if only the fourth entry matches, the default gets state 1 three
                    // times, then the fourth alias is enabled and the default disabled. If no
                    // entry matches, the default is set nine times and stays.
                    setActivityAliasState(RTDefaultLauncherAlias::class.java, 1)
                }
            }
        } catch (e: Exception) {
            // Only the exception message is logged under the activity's tag, and the icon is left
            // in whatever state the calls above reached.
            Log.e(tag, "setLauncherIcon: Caught Exception: " + e.message)
        }
    }

    companion object{

        const val DEFAULT_FLAG = 0

    }

}


// 2131558578: R.layout.splash_view
// 2131362535: R.id.logo
// 2131362651: R.id.slogan
