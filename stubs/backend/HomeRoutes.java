/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: the home screen and places (issue 8): nearby cabs, geocoding, place predictions, serviceable regions, favourites, prominent places.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class HomeRoutes implements BackendServer.Routes {

    private final BackendServer server;

    HomeRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
