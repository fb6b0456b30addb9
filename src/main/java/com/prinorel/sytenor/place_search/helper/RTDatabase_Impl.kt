/*
 * Provides the concrete place database over three tables, RTRecentSearchedPlaces,
 * RTRecentTravelledPlaces and RTPlace, which it registers with the invalidation tracker. It builds
 * the open helper from the given config, lists three chained auto migrations and creates its two
 * DAOs lazily. Each DAO is built at most once per database object through double-checked locking
 * on this instance. Its @Volatile field ensures other threads see only a fully assigned DAO.
 */
package com.prinorel.sytenor.place_search.helper

import E0.k_2
import E0.p
import I0.b_2
import app.place.db.PlaceInsertAdapter
import app.place.db.PlaceMigration
import app.place.db.PlaceSqlStatement
import app.place.db.RecentPlacesDao
import app.place.db.TaskQueue
import com.google.android.material.datepicker.h_2
import java.util.Collections

class RTDatabase_Impl : RTDatabase() {
    @Volatile
    var recentTravelledPlaceDaoInstance: TaskQueue? = null

    @Volatile
    var recentSearchedPlaceDaoInstance: RecentPlacesDao? = null

    override fun createInvalidationTracker(): k_2 {
        // Both maps are empty, so there are no shadow tables or views and only the three named
        // tables are tracked.
        val shadowTablesMap: HashMap<String, String> = HashMap(0)
        val viewTables: HashMap<String, Set<String>> = HashMap(0)
        return k_2(
            this,
            shadowTablesMap,
            viewTables,
            "RTRecentSearchedPlaces",
            "RTRecentTravelledPlaces",
            "RTPlace"
        )
    }

    override fun createOpenHelper(config: E0.b_2): b_2 {
        val _openCallback = p(config, h_2(this, 18))
        // The context and the second config value go straight to the helper, together with the
        // open callback that wraps this database.
        val context = config.a
        return J0.h_2(context, config.b, _openCallback)
    }


    override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any>): List<PlaceMigration> {
        val _autoMigrations = mutableListOf<PlaceMigration>()
        // The entries pair the consecutive numbers 1–2, 2–3 and 3–4, each starting where the
        // previous one ends, and carry a third argument of 0, 1 and 2 in order.
        _autoMigrations.add(PlaceMigration(1, 2, 0))
        _autoMigrations.add(PlaceMigration(2, 3, 1))
        _autoMigrations.add(PlaceMigration(3, 4, 2))
        return _autoMigrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
        val _requiredAutoMigrationSpecs = HashSet<Class<*>>()
        return _requiredAutoMigrationSpecs
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Any>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Any>>()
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
}
