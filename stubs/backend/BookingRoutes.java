/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: booking a ride (issue 9): cab types, route fares, coupons, book, the ride-now search, payment mode of a booking.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class BookingRoutes implements BackendServer.Routes {

    private final BackendServer server;

    BookingRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        return false;
    }
}
