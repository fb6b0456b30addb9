/*
 * Sends booking notes for a trip: addNotes builds the updateBookingNotes call on
 * NetworkClients.userService(), wraps the listener in a ResponseErrorCallback and hands both to
 * NetworkState.enqueueCall.
 */
package api;

import com.prinorel.sytenor.common.RTApplication;
import com.prinorel.sytenor.repository.network.requests.RTAddNotesRequest;

import app.core.AppContainer;
import listener.ClickListener;
import app.network2.NetworkClients;
import app.network2.NetworkState;

public abstract class AddNotesApi {

    public static final NetworkState client;

    static {
        RTApplication application = RTApplication.instance;
        // Resolved once, during class initialization, from the application's API manager.
        client = AppContainer.getApplication().getApiManager();
    }

    public static void addNotes(Integer tripId, RTAddNotesRequest addNotesRequest, final ClickListener listener) {
        final ResponseErrorCallback callback = new ResponseErrorCallback(listener);
        boolean initialized = NetworkState.initialized;
        NetworkState.enqueueCall(NetworkClients.userService().updateBookingNotes(tripId, addNotesRequest), callback);
    }
}
