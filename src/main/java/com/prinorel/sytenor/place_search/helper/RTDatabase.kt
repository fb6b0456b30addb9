/*
 * Holds the shared state of a place database: open helper, invalidation tracker, query executor, a
 * close lock, a per-thread transaction marker and maps for migration specs and type converters.
 * Subclasses supply the tracker, the open helper and two DAOs. The lateinit internalOpenHelper
 * must be set before beginTransaction, query, setTransactionSuccessful or
 * refreshInvalidationTracker runs, since all of them reach the database through getOpenHelper.
 * Starting a transaction and running a query both refuse the main looper thread unless
 * allowMainThreadQueries is true.
 */
package com.prinorel.sytenor.place_search.helper

import E0.k_2
import I0.b_2
import I0.d_2
import J0.c_2
import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
import app.database.PlaceDatabase
import app.place.db.RecentPlacesDao
import app.place.db.TaskQueue
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class RTDatabase {

    @Volatile
    var database: c_2? = null
    var allowMainThreadQueries = false
    /**
     * Built while the base constructor runs, before any subclass property is assigned, so a
     * createInvalidationTracker override must not read subclass state.
     */
    val invalidationTracker: k_2 = createInvalidationTracker()
    var callbacks: List<Any>? = null

    lateinit var internalOpenHelper: b_2
    val autoMigrationSpecs = LinkedHashMap<Class<*>, Any>()
    val closeLock = ReentrantReadWriteLock()
    /**
     * Per-thread marker: each thread sees only its own value, and a non-null value makes
     * assertNotSuspendingTransaction fail unless the open helper's check passes.
     */
    val suspendingTransactionId = ThreadLocal<Any>()

    lateinit var internalQueryExecutor: Executor

    /**
     * Compares the main looper's thread with the calling thread. On a match, check throws
     * IllegalStateException with the message below, unless allowMainThreadQueries skipped the
     * test.
     */
    fun assertNotMainThread() {
        if (allowMainThreadQueries) return
        check(Looper.getMainLooper().thread != Thread.currentThread()) {
            "Cannot access database on the main thread since it may potentially lock the UI " +
                    "for a long period of time."
        }
    }

    /**
     * Passes when the open helper's check is true or when the current thread holds no suspending
     * transaction id; otherwise it throws IllegalStateException.
     */
    fun assertNotSuspendingTransaction() {
        check(
            getOpenHelper().T().t() || suspendingTransactionId.get() == null
        ) {
            ("Cannot access database on a different coroutine context inherited from a " +
                    "suspending transaction.")
        }
    }

    abstract fun createInvalidationTracker(): k_2

    abstract fun createOpenHelper(config: E0.b_2): b_2

    abstract fun recentSearchedPlaceDao(): RecentPlacesDao
    abstract fun recentTravelledPlaceDao(): TaskQueue

    /**
     * By default a database declares no required specs, no converters and no auto migrations;
     * subclasses override these to declare their own.
     */
    open fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
        return emptySet()
    }

    open fun getRequiredTypeConverters(): Map<Class<*>, List<Any>> {
        return emptyMap()
    }

    open fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any>): List<Any> {
        return emptyList()
    }

    val typeConverters = mutableMapOf<Class<*>, Any>()

    /**
     * Passes the database from the open helper to the invalidation tracker before the transaction
     * starts, then chooses between two start calls based on u().
     */
    fun beginTransaction() {
        assertNotMainThread()

        assertNotMainThread()
        val writableDatabase = getOpenHelper().T()
        invalidationTracker.c(writableDatabase)
        if (writableDatabase.u()) {
            writableDatabase.f()
        } else {
            writableDatabase.b()
        }
    }

    private val backingFieldMap: MutableMap<String, Any> = Collections.synchronizedMap(mutableMapOf())

    fun getOpenHelper(): b_2 = internalOpenHelper

    // Ends the transaction; once no transaction is left, schedules one refresh of the invalidation tracker.
    fun refreshInvalidationTracker() {
        getOpenHelper().T().l()
        if (!getOpenHelper().T().t()) {
            val tracker = invalidationTracker
            // compareAndSet lets only the caller that flips the flag from false to true submit
            // tracker.l. Two quick calls: the first submits the task and the second submits
            // nothing, until the flag is reset elsewhere.
            if (tracker.e.compareAndSet(false, true)) {
                tracker.a.internalQueryExecutor.execute(tracker.l)
            }
        }
    }

    /**
     * Runs both checks first. A non-null signal selects the cancellable path M, and a null signal
     * falls through to J.
     */
    fun query(sqlQuery: d_2, signal: CancellationSignal?): Cursor {
        assertNotMainThread()
        assertNotSuspendingTransaction()
        if (signal != null) {
            return getOpenHelper().T().M(sqlQuery, signal)
        }
        return getOpenHelper().T().J(sqlQuery)
    }

    fun setTransactionSuccessful() {
        getOpenHelper().T().R()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: RTDatabase? = null

        @JvmField
        val migrationContainer: PlaceDatabase = PlaceDatabase(6)

        // Walks through wrapping open helpers until one of the requested class is found.
        @JvmStatic
        fun unwrapOpenHelper(klass: Class<*>, openHelper: b_2?): Any? {
            // Each step that is an E0.c_2 recurses on its b() value. For example, asking for X
            // with a wrapper around an X returns the inner X after one step, while a chain that
            // ends in something that is neither X nor E0.c_2 yields null.
            if (openHelper == null) {
                return null
            } else if (klass.isInstance(openHelper)) {
                return openHelper
            } else if (openHelper is E0.c_2) {
                return unwrapOpenHelper(klass, openHelper.b())
            }
            return null
        }
    }
}
