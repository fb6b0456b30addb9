/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: help and support (issue 14): help topics, categories, tickets, uploads, problem reports.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class SupportRoutes implements BackendServer.Routes {

    private final BackendServer server;

    SupportRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
