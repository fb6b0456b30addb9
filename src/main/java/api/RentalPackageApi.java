/*
 * Fetches rental packages for a destination and vehicle type. Each fetch cancels the call stored
 * in lastCall, then enqueues a new request with a RideErrorCallback and stores that call as
 * lastCall.
 */
package api;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsManager;
import com.prinorel.sytenor.repository.network.requests.RTRentalPackageRequest;
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse;
import lazy.SynchronizedLazy;
import app.network.ResponseCallback;
import app.network2.NetworkClients;
import app.network2.NetworkState;
import retrofit2.Call;

public abstract class RentalPackageApi {

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateSupport);

    public static Call pendingCall;

    /**
     * Null until the first fetch; set after each enqueue and read at the start of the next fetch.
     */
    public static Call lastCall;

    public static void fetchRentalPackage(@NonNull String destinationLat, String destinationLng, String rsVehicleType, final ResponseCallback listener) {
        // Cancel the previous request before starting a new one
        if (lastCall != null) {
            lastCall.cancel();
        }

        // The request carries the current and previous analytics flow ids along with the
        // destination and vehicle type.
        RTRentalPackageRequest rentalPackageRequest =
                new RTRentalPackageRequest(AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId(), destinationLat, destinationLng, rsVehicleType);

        NetworkState client = (NetworkState) instance.getValue();
        RideErrorCallback callback = new RideErrorCallback(listener);
        boolean initialized = NetworkState.initialized;
        Call<RTRentalPackageResponse> call = NetworkClients.userService().getRentalPackages(rentalPackageRequest);
        NetworkState.enqueueCall(call, callback);

        lastCall = call;
    }

}
