/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: rental packages and outstation trips (issue 10).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class RentalRoutes implements BackendServer.Routes {

    private final BackendServer server;

    RentalRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
