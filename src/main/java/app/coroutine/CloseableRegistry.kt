package app.coroutine

class CloseableRegistry {
    // ==========================================================================================
    //  Internals
    // ==========================================================================================

    /** Lock guarding the registered Closeables. */
    private val lock = SyncLock()

    /** Map of Closeables tracked under a key. */
    private val taggedCloseables = mutableMapOf<String, AutoCloseable>()

    /** Raw set of registered Closeables. */
    private val closeables = mutableSetOf<AutoCloseable>()

    /** Marks if this registry was closed. */
    @Volatile
    var isClosed = false

    // ==========================================================================================
    //  Exposed interface
    // ==========================================================================================

    /**
     * Adds a Closeable to be managed by this registry.
     * If the registry is already closed, the Closeable is closed right away.
     */
    fun addCloseable(closeable: AutoCloseable) {
        if (isClosed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) {
            closeables += closeable
        }
    }

    companion object {
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (ex: Exception) {
                throw RuntimeException(ex)
            }
        }
    }
}
