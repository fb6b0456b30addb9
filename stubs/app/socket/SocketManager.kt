/*
 * Stand-in for the app's live cab-location socket (a socket.io client of a tracking server that the project names
 * nowhere and that can't be had). It keeps the connection state and the cab the rider follows; no location ever
 * arrives, so the tracking screens move the cab only from the booking details they load (v2/bookings/{id}).
 */
package app.socket

object SocketManager {
    private var connected = false

    /** The cab whose locations the screen follows, while connected. */
    var joinedCabId: String? = null
        private set

    @JvmStatic
    fun isConnected(): Boolean = connected

    @JvmStatic
    fun connect() {
        connected = true
    }

    @JvmStatic
    fun disconnect() {
        connected = false
        joinedCabId = null
    }

    @JvmStatic
    fun joinCab(cabId: String) {
        if (!connected) connect()
        joinedCabId = cabId
    }
}
