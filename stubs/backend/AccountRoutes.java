/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: account and app-wide calls (issue 15): notifications, offers, profile delete, logout, maintenance, app version.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class AccountRoutes implements BackendServer.Routes {

    private final BackendServer server;

    AccountRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
