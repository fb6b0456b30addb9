package app.location.share

import com.prinorel.sytenor.place_search.helper.RTDatabase

/**
 * Keeps the recent-places tables of the place database in bounds, off the main thread.
 * At start the splash screen prunes entries older than [RETENTION_MILLIS]: kind 0 the searched
 * places, kind 1 the travelled ones. Log-out (no kind) clears both tables.
 */
class BackgroundTask(private val kind: Int = -1) : Runnable {

    override fun run() {
        val dao = RTDatabase.getInstance().recentSearchedPlaceDao()
        val oldest = System.currentTimeMillis() - RETENTION_MILLIS
        when (kind) {
            0 -> dao.deleteSearchedBefore(oldest)
            1 -> dao.deleteTravelledBefore(oldest)
            else -> {
                dao.clearSearched()
                dao.clearTravelled()
            }
        }
    }

    companion object {
        const val RETENTION_MILLIS = 30L * 24 * 60 * 60 * 1000
    }
}
