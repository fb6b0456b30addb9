/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: wallet and payments (issue 13): payment methods, wallet, Paytm link and checksum, statements, bank accounts, refunds.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class WalletRoutes implements BackendServer.Routes {

    private final BackendServer server;

    WalletRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
