package settings

/** App-wide display settings read by the fare lists (SupportItemAdapter). */
class AppSettings {

    /** Whether fare cards leave room for the surge line under the fare; nothing turns it on yet. */
    var isSurgingEnabled: Boolean = false

    companion object {
        @JvmStatic
        val instance: AppSettings by lazy { AppSettings() }
    }
}
