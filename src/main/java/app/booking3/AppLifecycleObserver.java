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
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import api.AppVersionChecker;
import api.InstallationSync;
import api.ProfileApi;
import api.RemoteRequests;
import c8.TaggedCallback;
import app.core.AppContainer;
import handlers.TokenUpdateCallback;
import app.booking.ui.CallbackDispatcher;
import payment.PaymentFragment;
import paymentstatus.PaymentStatusFragment;
import paymentsummary.PaymentSummaryFragment;
import app.analytics.AppUtils;
import app.analytics.RTExtensionsKt;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {
    public final String tag = AppLifecycleObserver.class.getSimpleName();
    public final RTSyncResponse syncResponse;

    public AppLifecycleObserver() {
        RTApplication application = RTApplication.instance;
        syncResponse = AppContainer.getInstance().getSyncRepository().getSyncResponse();
    }

    @Override
    public final void b(LifecycleOwner owner) {
        boolean isRelatedToUpi = true;
        RTApplication.isNotificationsEnabled = true;
        AppVersionChecker.checkAppVersion();
        if (RTApplication.isUpdateRequired) {
            ValueAnimator animator = AppUtils.animator;
            Fragment fragment = AppUtils.getVisibleFragment();
            boolean isFragmentVisibleRelatedToUPI = false;
            if (fragment != null) {
                // Checks whether the visible fragment is one of the UPI payment related screens.
                try {
                    if (fragment instanceof BaseFragment) {
                        isRelatedToUpi = fragment instanceof PaymentFragment;
                    } else if (!(fragment instanceof BaseDialogFragment)
                            || ((fragment instanceof PaymentStatusFragment ? true : fragment instanceof PaymentSummaryFragment) ? false
                            : !(fragment instanceof RTAdvancedCabTrackingFragment))) {
                        isRelatedToUpi = false;
                    }
                    isFragmentVisibleRelatedToUPI = isRelatedToUpi;
                } catch (Exception e) {
                    String message = z0.a_2.h("checkFragmentIsVisibleRelatedToUPI : Caught Exception : ", e.getMessage(),
                            "message");
                    RTApplication application = RTApplication.instance;
                    p6.c_2 crashlytics = AppContainer.getInstance().crashlytics;
                    if (crashlytics != null) {
                        // Reports the exception as non-fatal on the crash reporter's worker.
                        t6.p controller = crashlytics.a.g;
                        Thread thread = Thread.currentThread();
                        long currentTimeMillis = System.currentTimeMillis();
                        t6.n_2 reportTask = new t6.n_2(controller, currentTimeMillis, e, thread);
                        z0.a_2.p(controller.e, reportTask);
                    }
                    Log.e("o", message);
                }
            }
            if (!isFragmentVisibleRelatedToUPI && !AppVersionChecker.isOpenedFromNotification()) {
                RemoteRequests.fetchRates(new TaggedCallback(this, 18));
            }
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {

        Log.i(this.tag, "onForeground called");

        long lastSyncTime = RTApplication.lastSyncTime;
        long elapsedSeconds = Math.abs(SystemClock.elapsedRealtime() - lastSyncTime) / 1000;
        RTSyncResponse response = AppContainer.getInstance().getSyncRepository().getSyncResponse();
        long refreshInterval;
        Long interval;
        if (response != null && (interval = response.getRefreshInterval()) != null) {
            refreshInterval = interval;
        } else {
            refreshInterval = 0L;
        }
        if (elapsedSeconds >= refreshInterval) {
            AppContainer.getInstance().getRefreshState().refreshRequired = true;
            RTApplication.isOfflineMode = true;
        }

        W8.d_2.b().e(new ToggleHolder(RTApplication.isReady));
        RTApplication.isAppInForeground = false;
        RTExtensionsKt.logFirebaseEvent("APP_ENTERS_FOREGROUND");
        if (UserSession.prefs.preferences.getBoolean("is_app_previous_state_in_background", false)) {
            // The app was in the background before; a new session id is generated
            // once it stayed there longer than the session expiry time.
            Long sessionIdExpiryTime = null;
            if (syncResponse != null) {
                sessionIdExpiryTime = syncResponse.getSessionIdExpiryTime();
            }
            long sessionExpiryTimeInMillis = TimeUnit.MINUTES.toMillis((sessionIdExpiryTime != null) ? sessionIdExpiryTime : 15);
            long currentTimeInMillis = System.currentTimeMillis();
            long backgroundTimeInMillis = UserSession.prefs.preferences.getLong("app_background_time", 0L);

            long appInBackgroundDurationInMillis = currentTimeInMillis - backgroundTimeInMillis;
            if (appInBackgroundDurationInMillis >= sessionExpiryTimeInMillis) {
                // Generate New SessionId
                String sessionId = AppUtils.getSessionId();
                UserSession.prefs.editor.putString("session_id", sessionId).apply();
            }
        }
        UserSession.prefs.editor.putBoolean("is_app_previous_state_in_background", false).apply();
        RTApplication.isPaymentPending = false;
        boolean isDeviceTokenUpdated = UserSession.prefs.preferences.getBoolean("is_device_token_updated", false);
        if (!isDeviceTokenUpdated) {
            if (UserSession.hasToken()) {
                String deviceToken = UserSession.prefs.preferences.getString("generated_device_token", null);
                if (deviceToken == null || H8.j_2.r(deviceToken)) {
                    f1.c_2 messagingStore = FirebaseMessaging.k;
                    FirebaseMessaging instance;
                    synchronized (FirebaseMessaging.class) {
                        instance = FirebaseMessaging.getInstance(g6.f_2.c());
                    }
                    s5.k_2 taskSource = new s5.k_2();
                    C0.f_2 tokenRunnable = new C0.f_2(15, instance, taskSource);
                    instance.f.execute(tokenRunnable);
                    taskSource.a.b(new CallbackDispatcher(this, 28));
                } else {
                    String realToken = UserSession.prefs.preferences.getString("generated_device_token", null);
                    RTUpdateDeviceTokenRequest updateDeviceTokenRequest = new RTUpdateDeviceTokenRequest("android", realToken);
                    ProfileApi.updateDeviceToken(updateDeviceTokenRequest, new TokenUpdateCallback(realToken, 2));
                }
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        RTApplication.isSessionActive = false;
        RTApplication.isPaymentPending = true;
        Log.i(this.tag, "onBackground called");

        RTApplication.lastSyncTime = SystemClock.elapsedRealtime();

        Call versionCall = AppVersionChecker.versionCall;
        if (versionCall != null) {
            versionCall.cancel();
        }

        p8.c_2 installation = InstallationSync.instance;
        p8.c_2 installationAgain = InstallationSync.instance;
        RTExtensionsKt.logFirebaseEvent("APP_ENTERS_BACKGROUND");
        UserSession.prefs.editor.putBoolean("is_app_previous_state_in_background", true).apply();
        long currentTimeInMillis = System.currentTimeMillis();
        UserSession.prefs.editor.putLong("app_background_time", currentTimeInMillis).apply();
    }
}
