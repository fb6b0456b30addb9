// Members of RTDatabase that are androidx.room.RoomDatabase's runtime, merged in by the shrinker (RTDatabase now extends the real RoomDatabase, which holds them; E0 = androidx.room, I0/J0 = androidx.sqlite.db); kept word for word; not in the build. migrationContainer's class (app.database.PlaceDatabase) exists nowhere and nothing reads it.
package com.prinorel.sytenor.place_search.helper

import E0.k_2
import I0.b_2
import I0.d_2
import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
import app.database.PlaceDatabase
import java.util.Collections

abstract class RTDatabaseRest {
    /**
     * Built while the base constructor runs, before any subclass property is assigned, so a
     * createInvalidationTracker override must not read subclass state.
     */
    val invalidationTracker: k_2 = createInvalidationTracker()
    val autoMigrationSpecs = LinkedHashMap<Class<*>, Any>()
    /**
     * Per-thread marker: each thread sees only its own value, and a non-null value makes
     * assertNotSuspendingTransaction fail unless the open helper's check passes.
     */
    val suspendingTransactionId = ThreadLocal<Any>()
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
