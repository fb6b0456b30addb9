/*
 * Handles the result of an app version status request. onSuccess reads the status and posts an
 * AppVersionEvent on the default EventBus: "update" at most once per day, based on a stored
 * timestamp, and "force" or "none" every time. Every callback, success or error, clears
 * AppVersionChecker.versionCall. bind checks a view's layout the same way as in DialogHelper.
 */
package app.measure

import android.content.SharedPreferences
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTAppVersionStatusResponse

import api.AppVersionChecker
import app.booking3.AppVersionEvent
import app.booking3.PreferenceStore
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.core.AppContainer
import listener.ClickListener as ResponseListener

import java.util.ArrayList

class VersionCheckHelper(@JvmField val kind: Int) : ResponseListener {

    companion object {
        @JvmStatic
        fun bind(view: View): VersionCheckHelper {
            val id = 2131362126
            if (AppContainer.findChildViewById<CardView>(view, id) == null) {
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            val root = view as ConstraintLayout
            return VersionCheckHelper(17)
        }
    }

    override fun onSuccess(versionStatusResponse: Any?) {
        // A null response or one of any other type throws here, before versionCall is cleared.
        val response: RTAppVersionStatusResponse =
            versionStatusResponse as RTAppVersionStatusResponse
        val versionStatus = response.versionStatus
        // With no versionStatus, no event is posted and the notifications flag is left as is, but
        // versionCall is still cleared below.
        if (versionStatus != null) {
            val status: String? = versionStatus.status
            // The match ignores case, so "UPDATE" also counts; a null or unknown status falls
            // through to the "none" event.
            if ("update".equals(status, ignoreCase = true)) {
                val preferenceStore =
                    AppVersionChecker.pendingStateLazy.value as PreferenceStore
                val preferences: SharedPreferences = preferenceStore.prefs
                // A stored value of 0, which is also the default when the key is absent, means the
                // prompt is shown at once.
                val lastVisitedLong = preferences.getLong(
                    "last_visited_date",
                    0L
                )
                var shouldShow = true
                if (lastVisitedLong != 0L) {
                    // Example: when the last visit was stored at 1,000,000 ms, a check at
                    // 50,000,000 ms is below 87,400,000, so no event is posted.
                    val totalMillis: Long = System.currentTimeMillis()
                    // The update prompt is shown again only once a day has passed
                    if (totalMillis < lastVisitedLong + 86400000L) {
                        shouldShow = false
                    }
                }
                if (shouldShow) {
                    EventDispatcher.getDefault().post(AppVersionEvent("update"))
                }
            } else if ("force".equals(versionStatus.status, ignoreCase = true)) {
                EventDispatcher.getDefault().post(AppVersionEvent("force"))
            } else {
                EventDispatcher.getDefault().post(AppVersionEvent("none"))
            }
            // This runs for every non-null versionStatus, whichever event was posted.
            RTApplication.isNotificationsEnabled = false
        }
        AppVersionChecker.versionCall = null
    }

    /**
     * Error callbacks post no event, so subscribers hear nothing when the check fails.
     */
    override fun onError(error: String?) {
        AppVersionChecker.versionCall = null
    }

    /**
     * This is not an override of the listener, so it runs only when called by name.
     */
    fun onNetworkError() {
        AppVersionChecker.versionCall = null
    }

    override fun onErrors(errors: ArrayList<*>) {
        AppVersionChecker.versionCall = null
    }

}
