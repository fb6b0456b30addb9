/*
 * Reports the app's first-install time to the server through a getSyncDetails call, enqueues it
 * and returns that call. The booking request, tagged with the "INSTALLATION" event, is serialized
 * with Gson and sent with the install time and drop-off coordinates. UserSession.isLoggedIn()
 * decides whether the authenticated or the unauthenticated user service builds the call.
 */
package api;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.analytics.AppUtils;
import com.prinorel.sytenor.common.RTApplication;
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse;
import com.google.gson.Gson;

import common.TimeFormatter;
import app.booking3.UserSession;
import app.core.AppContainer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import lazy.SynchronizedLazy;
import listener.ClickListener;
import app.pelreto.BookingRequestState;
import app.network2.NetworkClients;
import app.network2.NetworkState;
import retrofit2.Call;
import util.text.TextHelpers;

/**
 * Sends the installation sync request.
 */

public final class InstallationSync {

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateSos);

    public static Call syncInstallation(String dropOffLat,
                                        String dropOffLng,
                                        ClickListener listener,
                                        BookingRequestState bookingRequest,
                                        int defaultsMask) {
        // Bit 8 of defaultsMask sets the flag passed to SyncCallback, and bit 0x10 discards the
        // given bookingRequest so a fresh one is built below; a mask of 0x18 sets both, giving a
        // true flag and a null request.
        boolean flag = (defaultsMask & 8) != 0;
        String datetime = null;
        BookingRequestState request;
        if ((defaultsMask & 0x10) != 0) {
            request = null;
        } else {
            request = bookingRequest;
        }
        ValueAnimator animator = AppUtils.INSTANCE.getPulseAnimator();
        RTApplication application = RTApplication.instance;
        Context context = AppContainer.getApplication();
        try {
            // If the package lookup fails, datetime stays null and is passed on as null.
            datetime = String.valueOf(TimeFormatter.format(context.getPackageManager().getPackageInfo(context.getPackageName(), 1).firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            String message = TextHelpers.concat("getAppInstallationDate: Caught Exception: ", e.getMessage(), "message");
            RTApplication crashApplication = RTApplication.instance;
            FirebaseCrashlytics crashHandler = AppContainer.getApplication().getCrashlytics();
            // The crash handler can be null, so the exception is recorded only when one exists,
            // and the message is logged either way.
            if (crashHandler != null) {
                crashHandler.recordException(e);
            }
            Log.e("o", message);
        }
        if (request != null) {
            // A reused request is changed in place, so the caller's object also gets the
            // overwritten event.
            request.setInstallationEvent("INSTALLATION");
        } else {
            request = new BookingRequestState("INSTALLATION", null, null, null, null, null, null, null, null, null, null, null, null, null);
        }

        NetworkState client = (NetworkState) instance.getValue();
        String json = new Gson().toJson(request);
        SyncCallback callback = new SyncCallback(0, listener, flag);
        boolean loggedIn = UserSession.isLoggedIn();
        boolean initialized = NetworkState.initialized;
        Call<RTSyncResponse> call;
        if (loggedIn) {
            call = NetworkClients.userService().getSyncDetails(json, datetime, dropOffLat, dropOffLng);
        } else {
            call = NetworkClients.userServiceNoAuth().getSyncDetails(json, datetime, dropOffLat, dropOffLng);
        }
        NetworkState.enqueueCall(call, callback);
        return call;
    }

}
