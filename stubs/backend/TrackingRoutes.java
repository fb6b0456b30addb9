/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: managing and tracking a booking (issue 11): its states, cab location, cancel, call-back, share, SOS, notes, drop change.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class TrackingRoutes implements BackendServer.Routes {

    private final BackendServer server;

    TrackingRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
