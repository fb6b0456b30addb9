/*
 * A Room insertion adapter for RTPlace rows: createQuery supplies one INSERT OR REPLACE statement
 * with ten placeholders, and bind fills those placeholders from a single entity. Room compiles the
 * query once and calls bind for each entity before executing it. Each bind index must match the
 * column position in the query text.
 */
package app.place.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prinorel.sytenor.place_search.helper.RTDatabase;
import com.prinorel.sytenor.repository.network.responses.RTPlace;

public final class PlaceInsertAdapter extends EntityInsertionAdapter<RTPlace> {
    public PlaceInsertAdapter(RTDatabase database){
        super(database);
    }

    @Override
    public final String createQuery() {
        // Because of OR REPLACE, inserting a place whose id already exists overwrites that row
        // instead of failing; column order here fixes parameter indices 1 to 10.
        return "INSERT OR REPLACE INTO `RTPlace` (`id`,`city_id`,`nick_name`,`area`,`place_name`,`pincode`,`latitude`,`longitude`,`address_fetched_from`,`suburb_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the place's fields to the insert statement's parameters, nulls where absent
    @Override
    public final void bind(SupportSQLiteStatement statement, RTPlace entity){
        RTPlace place = (RTPlace) entity;
        // A null id or city id is stored as SQL NULL; otherwise the Integer is unboxed and widened
        // to long for bindLong.
        if (place.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, place.getId().intValue());
        }
        if (place.getCityId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, place.getCityId().intValue());
        }
        // Nick name, area and place name are bound without a null check, in line with the NOT NULL
        // text columns that hold them.
        statement.bindString(3, place.getNickName());
        statement.bindString(4, place.getArea());
        statement.bindString(5, place.getPlaceName());
        if (place.getPincode() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, place.getPincode());
        }
        if (place.getLatitude() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, place.getLatitude());
        }
        if (place.getLongitude() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, place.getLongitude());
        }
        if (place.getAddressFetchedFrom() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, place.getAddressFetchedFrom());
        }
        // The suburb id goes to index 10, the last column.
        if (place.getSuburbId() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, place.getSuburbId().intValue());
        }
    }
}
