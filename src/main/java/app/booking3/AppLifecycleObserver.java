/*
 * Reacts to app lifecycle changes. onStop records the move to the background: it stores the
 * wall-clock time in preferences and the elapsed realtime in RTApplication.lastSyncTime, and
 * cancels any pending version call. onStart reads these values back to set the refresh flags,
 * replace the session id after a long enough absence, and send the device token when it is not
 * marked as updated. onResume runs the version check and, when an update is required, fetches
 * rates unless a UPI screen is showing or the app was opened from a notification.
 */
package app.booking3;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prinorel.sytenor.common.RTApplication;
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment;
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest;
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import api.AppVersionChecker;
import api.InstallationSync;
import api.ProfileApi;
import api.RemoteRequests;
import c8.TaggedCallback;
import app.core.AppContainer;
import app.callbacks.ResponseCallback;
import app.booking.ui.CallbackDispatcher;
import payment.PaymentFragment;
import paymentstatus.PaymentStatusFragment;
import paymentsummary.PaymentSummaryFragment;
import app.analytics.AppUtils;
import app.analytics.RTExtensionsKt;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {
    public final String tag = AppLifecycleObserver.class.getSimpleName();
    /**
     * Read once at construction, so the session expiry used in onStart does not follow later
     * changes to stored sync data, while the refresh interval is reread on every start.
     */
    public final RTSyncResponse syncResponse;

    public AppLifecycleObserver() {
        RTApplication application = RTApplication.instance;
        syncResponse = AppContainer.getInstance().getPreferences().getSyncData();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Starts true and is only ever cleared. Outside the ContactDialerFragment case it stays
        // true only for a BaseDialogFragment that is also a payment status, payment summary or cab
        // tracking fragment.
        boolean isRelatedToUpi = true;
        RTApplication.isNotificationsEnabled = true;
        AppVersionChecker.checkAppVersion();
        if (RTApplication.isUpdateRequired) {
            ValueAnimator animator = AppUtils.INSTANCE.getPulseAnimator();
            Fragment fragment = AppUtils.INSTANCE.getVisibleFragment();
            boolean isFragmentVisibleRelatedToUPI = false;
            if (fragment != null) {
                // Checks whether the visible fragment is one of the UPI payment related screens.
                try {
                    if (fragment instanceof ContactDialerFragment) {
                        isRelatedToUpi = fragment instanceof PaymentFragment;
                    } else if (!(fragment instanceof BaseDialogFragment)
                            || ((fragment instanceof PaymentStatusFragment ? true : fragment instanceof PaymentSummaryFragment) ? false
                            : !(fragment instanceof RTAdvancedCabTrackingFragment))) {
                        isRelatedToUpi = false;
                    }
                    // Reached only when no exception occurs. A failed check leaves the visible
                    // flag false, which lets the rate fetch below go ahead.
                    isFragmentVisibleRelatedToUPI = isRelatedToUpi;
                } catch (Exception e) {
                    String message = "checkFragmentIsVisibleRelatedToUPI : Caught Exception : " + e.getMessage();
                    RTApplication application = RTApplication.instance;
                    FirebaseCrashlytics crashlytics = AppContainer.getInstance().getCrashlytics();
                    if (crashlytics != null) {
                        // Reports the exception as non-fatal.
                        crashlytics.recordException(e);
                    }
                    Log.e("o", message);
                }
            }
            // Also taken when no fragment is visible, because the flag then keeps its false
            // default.
            if (!isFragmentVisibleRelatedToUPI && !AppVersionChecker.isOpenedFromNotification()) {
                RemoteRequests.fetchRates(new TaggedCallback(this, 18));
            }
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {

        Log.i(this.tag, "onForeground called");

        long lastSyncTime = RTApplication.lastSyncTime;
        // Seconds since the last onStop, measured on the monotonic clock. For example, a stop at
        // 100,000 ms and a start at 400,000 ms give 300 seconds.
        long elapsedSeconds = Math.abs(SystemClock.elapsedRealtime() - lastSyncTime) / 1000;
        RTSyncResponse response = AppContainer.getInstance().getPreferences().getSyncData();
        long refreshInterval;
        Long interval;
        if (response != null && (interval = response.getRefreshInterval()) != null) {
            refreshInterval = interval;
        } else {
            // With no configured interval the threshold is 0, so the check below always passes and
            // both flags are set.
            refreshInterval = 0L;
        }
        // With an interval of 300, an absence of 300 seconds sets the flags. Nothing here resets
        // them to false.
        if (elapsedSeconds >= refreshInterval) {
            RTApplication.isAutoRefreshEnabled = true;
            RTApplication.isOfflineMode = true;
        }

        EventBus.getDefault().post(new ToggleHolder(RTApplication.Companion.isNetworkAvailable()));
        RTApplication.backgroundAlertShown = false;
        RTExtensionsKt.logFirebaseEvent("APP_ENTERS_FOREGROUND");
        if (UserSession.INSTANCE.getPrefs().getPrefs().getBoolean("is_app_previous_state_in_background", false)) {
            // The app was in the background before; a new session id is generated
            // once it stayed there longer than the session expiry time.
            Long sessionIdExpiryTime = null;
            if (syncResponse != null) {
                sessionIdExpiryTime = syncResponse.getSessionIdExpiryTime();
            }
            // The expiry is given in minutes and defaults to 15, which is 900,000 ms.
            long sessionExpiryTimeInMillis = TimeUnit.MINUTES.toMillis((sessionIdExpiryTime != null) ? sessionIdExpiryTime : 15);
            long currentTimeInMillis = System.currentTimeMillis();
            // A missing background time reads as 0, so the absence spans the whole epoch and
            // always forces a new session id.
            long backgroundTimeInMillis = UserSession.INSTANCE.getPrefs().getPrefs().getLong("app_background_time", 0L);

            long appInBackgroundDurationInMillis = currentTimeInMillis - backgroundTimeInMillis;
            if (appInBackgroundDurationInMillis >= sessionExpiryTimeInMillis) {
                // Generate New SessionId
                String sessionId = AppUtils.INSTANCE.getSessionId();
                UserSession.INSTANCE.getPrefs().getEditor().putString("session_id", sessionId).apply();
            }
        }
        // Cleared after the check, so a later onStart without an onStop in between does not
        // regenerate the session id.
        UserSession.INSTANCE.getPrefs().getEditor().putBoolean("is_app_previous_state_in_background", false).apply();
        RTApplication.isPaymentPending = false;
        boolean isDeviceTokenUpdated = UserSession.INSTANCE.getPrefs().getPrefs().getBoolean("is_device_token_updated", false);
        if (!isDeviceTokenUpdated) {
            if (UserSession.INSTANCE.hasToken()) {
                String deviceToken = UserSession.INSTANCE.getPrefs().getPrefs().getString("generated_device_token", null);
                // A null or blank stored token starts an asynchronous fetch from Firebase
                // Messaging, and its completion goes to CallbackDispatcher. Otherwise the stored
                // token is sent for the android platform.
                if (deviceToken == null || deviceToken.trim().isEmpty()) {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new CallbackDispatcher(this, 28));
                } else {
                    String realToken = UserSession.INSTANCE.getPrefs().getPrefs().getString("generated_device_token", null);
                    RTUpdateDeviceTokenRequest updateDeviceTokenRequest = new RTUpdateDeviceTokenRequest("android", realToken);
                    ProfileApi.updateDeviceToken(updateDeviceTokenRequest, new ResponseCallback(realToken, 2));
                }
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        RTApplication.isSessionActive = false;
        RTApplication.isPaymentPending = true;
        Log.i(this.tag, "onBackground called");

        // Read by onStart to measure the time spent away.
        RTApplication.lastSyncTime = SystemClock.elapsedRealtime();

        Call versionCall = AppVersionChecker.versionCall;
        if (versionCall != null) {
            versionCall.cancel();
        }

        Object installation = InstallationSync.instance;
        Object installationAgain = InstallationSync.instance;
        RTExtensionsKt.logFirebaseEvent("APP_ENTERS_BACKGROUND");
        // Together with the timestamp stored below, onStart uses this to decide whether the
        // session id has expired.
        UserSession.INSTANCE.getPrefs().getEditor().putBoolean("is_app_previous_state_in_background", true).apply();
        long currentTimeInMillis = System.currentTimeMillis();
        UserSession.INSTANCE.getPrefs().getEditor().putLong("app_background_time", currentTimeInMillis).apply();
    }
}
