/*
 * Supplies Room with the insert SQL and the parameter binding for recent place rows, one instance
 * per table: tableKind 0 writes RTRecentSearchedPlaces and any other value writes
 * RTRecentTravelledPlaces. Room calls createQuery to compile the statement and then bind once per
 * entity. The kind chosen at construction must match the entity class passed in, because bind
 * casts by kind. Address components are turned into text through the owning DAO's converter before
 * they are bound.
 */
package app.place.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prinorel.sytenor.place_search.helper.RTDatabase;

public final class RecentPlaceInsertAdapter extends EntityInsertionAdapter<Object> {

    /**
     * Set once in the constructor. Both createQuery and bind switch on it, so an instance always
     * writes to the same table.
     */
    public final int tableKind;

    /**
     * Owning DAO. bind reads only its converter field, which it casts to RecentPlacesConverter.
     */
    public final RecentPlacesDao dao;

    public RecentPlaceInsertAdapter(RecentPlacesDao dao, RTDatabase database, int i) {
        super(database);
        this.tableKind = i;
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        switch (this.tableKind) {
            case 0:
                // INSERT OR ABORT makes a key clash fail the statement with an error instead of
                // replacing the row. nullif(?, 0) turns an id of 0 into NULL, so 0 means no id was
                // given. The listed columns map to bind positions 1 to 8 in order.
                return "INSERT OR ABORT INTO `RTRecentSearchedPlaces` (`name`,`description`,`latitude`,`longitude`,`created_time`,`updated_time`,`address_components`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            default:
                // Any kind other than 0, for example 1, lands here. The column list and bind
                // positions are the same as for the searched table.
                return "INSERT OR ABORT INTO `RTRecentTravelledPlaces` (`name`,`description`,`latitude`,`longitude`,`created_time`,`updated_time`,`address_components`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSqliteStatement, Object obj) {
        // A nonzero kind expects a RecentTravelledPlace. Passing a RecentSearchedPlace here, or
        // the reverse in the kind 0 path, fails with ClassCastException.
        if (this.tableKind != 0) {
            RecentTravelledPlace recentTravelledPlace = (RecentTravelledPlace) obj;
            String str = recentTravelledPlace.name;
            // Null text is bound as SQL NULL explicitly, since bindString does not accept null.
            // The same pattern repeats for description, latitude and longitude.
            if (str == null) {
                supportSqliteStatement.bindNull(1);
            } else {
                supportSqliteStatement.bindString(1, str);
            }
            String str2 = recentTravelledPlace.description;
            if (str2 == null) {
                supportSqliteStatement.bindNull(2);
            } else {
                supportSqliteStatement.bindString(2, str2);
            }
            String str3 = recentTravelledPlace.latitude;
            if (str3 == null) {
                supportSqliteStatement.bindNull(3);
            } else {
                supportSqliteStatement.bindString(3, str3);
            }
            String str4 = recentTravelledPlace.longitude;
            if (str4 == null) {
                supportSqliteStatement.bindNull(4);
            } else {
                supportSqliteStatement.bindString(4, str4);
            }
            // The two times are primitive longs, so they are bound with no null check.
            supportSqliteStatement.bindLong(5, recentTravelledPlace.createdTime);
            supportSqliteStatement.bindLong(6, recentTravelledPlace.updatedTime);
            ((converters.RecentPlacesConverter) this.dao.converter).getClass();
            // The serialized component text goes to position 7, matching the address_components
            // column in createQuery. A null result is stored as NULL.
            String serialized = converters.RecentPlacesConverter.serializeComponents(recentTravelledPlace.addressComponents);
            if (serialized == null) {
                supportSqliteStatement.bindNull(7);
            } else {
                supportSqliteStatement.bindString(7, serialized);
            }
            // An id of 0 becomes NULL through nullif in the query.
            supportSqliteStatement.bindLong(8, recentTravelledPlace.id);
            return;
        }

        // Kind 0 path. It uses the same eight positions as the travelled branch, so both queries
        // stay in step.
        RecentSearchedPlace recentSearchedPlace = (RecentSearchedPlace) obj;
        String str5 = recentSearchedPlace.name;
        if (str5 == null) {
            supportSqliteStatement.bindNull(1);
        } else {
            supportSqliteStatement.bindString(1, str5);
        }
        String str6 = recentSearchedPlace.description;
        if (str6 == null) {
            supportSqliteStatement.bindNull(2);
        } else {
            supportSqliteStatement.bindString(2, str6);
        }
        String str7 = recentSearchedPlace.latitude;
        if (str7 == null) {
            supportSqliteStatement.bindNull(3);
        } else {
            supportSqliteStatement.bindString(3, str7);
        }
        String str8 = recentSearchedPlace.longitude;
        if (str8 == null) {
            supportSqliteStatement.bindNull(4);
        } else {
            supportSqliteStatement.bindString(4, str8);
        }
        supportSqliteStatement.bindLong(5, recentSearchedPlace.createdTime);
        supportSqliteStatement.bindLong(6, recentSearchedPlace.updatedTime);
        ((converters.RecentPlacesConverter) this.dao.converter).getClass();
        String serialized2 = converters.RecentPlacesConverter.serializeComponents(recentSearchedPlace.addressComponents);
        if (serialized2 == null) {
            supportSqliteStatement.bindNull(7);
        } else {
            supportSqliteStatement.bindString(7, serialized2);
        }
        supportSqliteStatement.bindLong(8, recentSearchedPlace.id);
    }
}
