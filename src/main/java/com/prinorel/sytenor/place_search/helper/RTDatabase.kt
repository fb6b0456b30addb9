/*
 * Holds the shared state of a place database: open helper, invalidation tracker, query executor, a
 * close lock, a per-thread transaction marker and maps for migration specs and type converters.
 * Subclasses supply the tracker, the open helper and two DAOs. The lateinit internalOpenHelper
 * must be set before beginTransaction, query, setTransactionSuccessful or
 * refreshInvalidationTracker runs, since all of them reach the database through getOpenHelper.
 * Starting a transaction and running a query both refuse the main looper thread unless
 * allowMainThreadQueries is true.
 * Those runtime members are androidx.room.RoomDatabase's own (RTDatabase.rest.kt keeps the copy).
 */
package com.prinorel.sytenor.place_search.helper

import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.core.AppContainer
import app.place.db.RecentPlacesDao
import app.place.db.TaskQueue
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class RTDatabase : RoomDatabase() {

    @Volatile
    var database: SupportSQLiteDatabase? = null
    var allowMainThreadQueries = false
    var callbacks: List<Any>? = null

    lateinit var internalOpenHelper: SupportSQLiteOpenHelper
    val closeLock = ReentrantReadWriteLock()

    lateinit var internalQueryExecutor: Executor

    abstract override fun createInvalidationTracker(): InvalidationTracker

    abstract override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper

    abstract fun recentSearchedPlaceDao(): RecentPlacesDao
    abstract fun recentTravelledPlaceDao(): TaskQueue
    /** The saved (favourite) places, under the name the cab-selection loader reads. */
    fun recentPlaceDao(): TaskQueue = recentTravelledPlaceDao()
    /** The recent places (searched and travelled), under the name the recent-places loader reads. */
    fun recentPlacesDao(): RecentPlacesDao = recentSearchedPlaceDao()

    /**
     * By default a database declares no required specs, no converters and no auto migrations;
     * subclasses override these to declare their own.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return emptySet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        return emptyMap()
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return emptyList()
    }

    val typeConverters = mutableMapOf<Class<*>, Any>()

    companion object {
        @JvmField
        @Volatile
        var instance: RTDatabase? = null

        const val DATABASE_NAME = "rt_places.db"

        // The one place database of the app, opened on first use (Room finds RTDatabase_Impl).
        @JvmStatic
        fun getDatabase(): RTDatabase = getInstance()

        @JvmStatic
        fun getInstance(): RTDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(AppContainer.getInstance(), RTDatabase::class.java, DATABASE_NAME)
                    .build()
                    .also { instance = it }
            }
        }
    }
}
