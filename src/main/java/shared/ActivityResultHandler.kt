package shared

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity

/**
 * Result of a screen the dashboard opened; kind 4 is the notifications and offers screen, which
 * clears the unread badge once seen, so the toolbar's bell is drawn again from that flag.
 */
class ActivityResultHandler(private val activity: RTDashboardActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val showBadge = activity.preferences.prefs.getBoolean("show_badge", false)
        activity.dashboardBinding.notificationButton.setImageResource(
            if (showBadge) R.drawable.ic_notification_badge else R.drawable.ic_notification
        )
    }
}
