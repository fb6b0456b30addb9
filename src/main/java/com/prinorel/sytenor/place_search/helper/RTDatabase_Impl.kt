/*
 * Provides the concrete place database over three tables, RTRecentSearchedPlaces,
 * RTRecentTravelledPlaces and RTPlace, which it registers with the invalidation tracker. It builds
 * the open helper from the given config, lists three chained auto migrations and creates its two
 * DAOs lazily. Each DAO is built at most once per database object through double-checked locking
 * on this instance. Its @Volatile field ensures other threads see only a fully assigned DAO.
 */
package com.prinorel.sytenor.place_search.helper

import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import app.place.db.PlaceInsertAdapter
import app.place.db.PlaceMigration
import app.place.db.PlaceSqlStatement
import app.place.db.RecentPlacesDao
import app.place.db.TaskQueue
import java.util.Collections

class RTDatabase_Impl : RTDatabase() {
    @Volatile
    var recentTravelledPlaceDaoInstance: TaskQueue? = null

    @Volatile
    var recentSearchedPlaceDaoInstance: RecentPlacesDao? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty, so there are no shadow tables or views and only the three named
        // tables are tracked.
        val shadowTablesMap: HashMap<String, String> = HashMap(0)
        val viewTables: HashMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "RTRecentSearchedPlaces",
            "RTRecentTravelledPlaces",
            "RTPlace"
        )
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(config, openDelegate(), IDENTITY_HASH, IDENTITY_HASH)
        // The context and the second config value go straight to the helper, together with the
        // open callback that wraps this database.
        val context = config.context
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build())
    }


    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<PlaceMigration> {
        val _autoMigrations = mutableListOf<PlaceMigration>()
        // The entries pair the consecutive numbers 1–2, 2–3 and 3–4, each starting where the
        // previous one ends, and carry a third argument of 0, 1 and 2 in order.
        _autoMigrations.add(PlaceMigration(1, 2, 0))
        _autoMigrations.add(PlaceMigration(2, 3, 1))
        _autoMigrations.add(PlaceMigration(3, 4, 2))
        return _autoMigrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _requiredAutoMigrationSpecs = HashSet<Class<out AutoMigrationSpec>>()
        return _requiredAutoMigrationSpecs
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // Both DAO classes map to empty lists, so neither requires a type converter.
        _typeConvertersMap.put(RecentPlacesDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(TaskQueue::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * The fast path reads the volatile field without taking a lock. The second null check inside
     * synchronized stops two racing threads from each building a DAO.
     */
    override fun recentTravelledPlaceDao(): TaskQueue {
        if (recentTravelledPlaceDaoInstance != null) {
            return recentTravelledPlaceDaoInstance!!
        } else {
            synchronized(this) {
                if(recentTravelledPlaceDaoInstance == null) {
                    // All four fields are wired before the DAO is stored in the volatile field, so
                    // no caller can receive a partly configured one.
                    val dao = TaskQueue()
                    dao.database = this
                    dao.insertAdapter = PlaceInsertAdapter(this)
                    dao.primaryStatement = PlaceSqlStatement(this, 0)
                    dao.secondaryStatement = PlaceSqlStatement(this, 1)
                    recentTravelledPlaceDaoInstance = dao
                }
                return recentTravelledPlaceDaoInstance!!
            }
        }
    }

    /**
     * Uses the same double-checked pattern as above, except that this DAO takes the database in
     * its constructor.
     */
    override fun recentSearchedPlaceDao(): RecentPlacesDao {
        if (recentSearchedPlaceDaoInstance != null) {
            return recentSearchedPlaceDaoInstance!!
        } else {
            synchronized(this) {
                if(recentSearchedPlaceDaoInstance == null) {
                    recentSearchedPlaceDaoInstance = RecentPlacesDao((this))
                }
                return recentSearchedPlaceDaoInstance!!
            }
        }
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `RTRecentSearchedPlaces`")
            _db.execSQL("DELETE FROM `RTRecentTravelledPlaces`")
            _db.execSQL("DELETE FROM `RTPlace`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    // The schema at version 4: the two recent-place tables (address_components added at 2) and
    // RTPlace (added at 3, suburb_id at 4), as PlaceMigration builds them up.
    private fun openDelegate() = object : RoomOpenHelper.Delegate(4) {
        override fun createAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `RTRecentSearchedPlaces` (`name` TEXT, `description` TEXT, `latitude` TEXT, `longitude` TEXT, `created_time` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, `address_components` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `RTRecentTravelledPlaces` (`name` TEXT, `description` TEXT, `latitude` TEXT, `longitude` TEXT, `created_time` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, `address_components` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `RTPlace` (`id` INTEGER, `city_id` INTEGER, `nick_name` TEXT NOT NULL, `area` TEXT NOT NULL, `place_name` TEXT NOT NULL, `pincode` TEXT, `latitude` TEXT, `longitude` TEXT, `address_fetched_from` TEXT, `suburb_id` INTEGER DEFAULT NULL, PRIMARY KEY(`id`))")
        }

        override fun dropAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS `RTRecentSearchedPlaces`")
            db.execSQL("DROP TABLE IF EXISTS `RTRecentTravelledPlaces`")
            db.execSQL("DROP TABLE IF EXISTS `RTPlace`")
        }

        override fun onCreate(db: SupportSQLiteDatabase) {}

        override fun onOpen(db: SupportSQLiteDatabase) {
            mDatabase = db
            internalInitInvalidationTracker(db)
        }

        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }

    companion object {
        const val IDENTITY_HASH = "rt_places_4"
    }
}
