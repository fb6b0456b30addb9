/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: after the ride (issue 12): ratings, booking history, invoices.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class HistoryRoutes implements BackendServer.Routes {

    private final BackendServer server;

    HistoryRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
