/*
 * Sends profile, device-token and SOS-phone updates through the authenticated user service. Each
 * method fetches the client from getClient, builds its Retrofit call from
 * NetworkClients.userService(), creates a callback, and hands the call and the callback to
 * NetworkState.enqueueCall.
 */
package api;

import com.prinorel.sytenor.repository.network.requests.RTProfileUpdateRequest;
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest;
import com.prinorel.sytenor.repository.network.requests.RTUpdateSOSPhoneRequest;
import lazy.SynchronizedLazy;
import listener.ClickListener;
import app.network2.NetworkClients;
import app.network2.NetworkState;

public final class ProfileApi {

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateFallback);

    /**
     * Returns the shared SynchronizedLazy's value cast to NetworkState; the cast throws if it
     * holds another type.
     */
    public static NetworkState getClient() {
        return (NetworkState) instance.getValue();
    }

    public static void updateProfile(int id,
                                     String firstName,
                                     String lastName,
                                     String phone,
                                     String countryCode,
                                     String email,
                                     String authToken,
                                     ClickListener listener,
                                     int defaultsMask) {
        // Bits in defaultsMask replace the optional arguments with null
        String optionalLastName = (defaultsMask & 4) != 0 ? null : lastName;
        String optionalEmail = (defaultsMask & 0x20) != 0 ? null : email;
        // Unlike the other two bits, 0x100 is tested with == 0, so the token is kept only while
        // that bit is clear; a mask of 0x124 nulls last name, email and authorization header,
        // while 0 keeps all three.
        String authorizationHeader = (defaultsMask & 0x100) == 0 ? authToken : null;
        // The final request field is always sent as null.
        RTProfileUpdateRequest updateRequest = new RTProfileUpdateRequest(firstName, optionalLastName, phone, countryCode, optionalEmail, null);
        NetworkState client = getClient();
        // Built with code 1 and a false flag, where InstallationSync uses code 0; the other two
        // updates use AuthCallback with codes 6 and 7.
        SyncCallback callback = new SyncCallback(1, listener, false);
        boolean initialized = NetworkState.initialized;
        NetworkState.enqueueCall(NetworkClients.userService().updateUserProfile(authorizationHeader, id, updateRequest), callback);
    }

    public static void updateDeviceToken(RTUpdateDeviceTokenRequest request,
                                         ClickListener listener) {
        NetworkState client = getClient();
        AuthCallback callback = new AuthCallback(listener, 6);
        boolean initialized = NetworkState.initialized;
        NetworkState.enqueueCall(NetworkClients.userService().updateDeviceToken(request), callback);
    }

    public static void updateSosPhone(RTUpdateSOSPhoneRequest request,
                                      ClickListener listener) {
        NetworkState client = getClient();
        AuthCallback callback = new AuthCallback(listener, 7);
        boolean initialized = NetworkState.initialized;
        NetworkState.enqueueCall(NetworkClients.userService().updateSosPhone(request), callback);
    }

}
