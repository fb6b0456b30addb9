package config

/**
 * App-wide display settings that RideListAdapter reads for the cab list: the fare note shown under a
 * cab row and the cab types it is shown inline for. Nothing in the app's sync data carries them, so
 * they stay unset (no note) unless set here.
 */
object AppConfig {
    @JvmField
    val settings = Settings()

    class Settings {
        var elmeVoNote: String? = null
        var noteCabTypeIds: List<Int?>? = null
    }
}
