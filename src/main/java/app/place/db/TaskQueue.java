package app.place.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prinorel.sytenor.place_search.helper.RTDatabase;
import com.prinorel.sytenor.repository.network.responses.RTPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO of the RTPlace table (the rider's saved places), wired by RTDatabase_Impl: the insert
 * adapter replaces a place by id, the primary statement deletes one place, the secondary one all.
 */
public final class TaskQueue {
    public RTDatabase database;
    public PlaceInsertAdapter insertAdapter;
    public PlaceSqlStatement primaryStatement;
    public PlaceSqlStatement secondaryStatement;

    public void insert(RTPlace place) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(place);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Integer id) {
        runDelete(primaryStatement, id);
    }

    public void deleteAll() {
        runDelete(secondaryStatement, null);
    }

    private void runDelete(SharedSQLiteStatement sharedStatement, Integer id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = sharedStatement.acquire();
        if (sharedStatement == primaryStatement) {
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id);
            }
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }

    public List<RTPlace> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RTPlace", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city_id");
            int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nick_name");
            int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
            int placeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "place_name");
            int pincodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pincode");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int fetchedFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address_fetched_from");
            int suburbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "suburb_id");
            List<RTPlace> places = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                RTPlace place = new RTPlace();
                place.setId(cursor.isNull(idIndex) ? null : cursor.getInt(idIndex));
                place.setCityId(cursor.isNull(cityIdIndex) ? null : cursor.getInt(cityIdIndex));
                place.setNickName(cursor.getString(nickNameIndex));
                place.setArea(cursor.getString(areaIndex));
                place.setPlaceName(cursor.getString(placeNameIndex));
                place.setPincode(cursor.isNull(pincodeIndex) ? null : cursor.getString(pincodeIndex));
                place.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                place.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                place.setAddressFetchedFrom(cursor.isNull(fetchedFromIndex) ? null : cursor.getString(fetchedFromIndex));
                place.setSuburbId(cursor.isNull(suburbIdIndex) ? null : cursor.getInt(suburbIdIndex));
                places.add(place);
            }
            return places;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
