/*
 * Reads and writes two recent place tables, RTRecentSearchedPlaces and RTRecentTravelledPlaces,
 * through Room, and also builds holder objects for child views of inflated layouts. The RTDatabase
 * constructor creates a converter, two insert adapters and seven reusable SQL statements, kept in
 * generic Object fields that the database methods cast back. The other constructors, reached
 * through bind and bindPanel, fill the same fields with views instead. Each write acquires a
 * shared statement, binds values, runs it inside a transaction and releases it. Each read binds a
 * RoomSQLiteQuery, turns cursor rows into place objects, and closes the cursor before releasing
 * the query.
 */
package app.place.db;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.viewbinding.ViewBindings;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import card.CardBinding;

import com.prinorel.sytenor.place_search.helper.RTDatabase;
import com.prinorel.sytenor.widgets.RTCurrencyTextView;
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout;
import com.prinorel.sytenor.widgets.RTMaterialButton;

import converters.RecentPlacesConverter;

import java.util.ArrayList;
import java.util.List;

import phonebooking.PhoneBookingDetailsBinding;
import com.prinorel.sytenor.databinding.PhoneBookingItemBinding;

public final class RecentPlacesDao {
    /**
     * Fields are typed Object because each constructor stores different things in them. The
     * database methods cast them to RTDatabase, PlaceSqlStatement, RecentPlaceInsertAdapter or
     * RecentPlacesConverter, so those methods work only on an instance built by the RTDatabase
     * constructor.
     */
    public final Object converter;
    public final Object database;
    public final Object deleteOldestStatement;
    public final Object deleteSearchedStatement;
    public final Object searchedInsertAdapter;
    public final Object travelledInsertAdapter;
    public final Object updateSearchedStatement;
    public final Object clearSearchedStatement;
    public final Object clearTravelledStatement;
    public final Object updateTravelledStatement;
    public final Object clearTravelledAllStatement;

    /**
     * The insert adapters get this DAO so their bind can reach the converter. Kinds 0 and 1 select
     * the searched and travelled tables. Each PlaceSqlStatement gets its own kind, 2 through 8,
     * and is kept for the life of the DAO, so Room can hand out the same compiled statement again
     * between uses.
     */
    public RecentPlacesDao(RTDatabase rTDatabase) {
        RecentPlacesConverter recentPlacesConverter = new RecentPlacesConverter(7);
        this.converter = recentPlacesConverter;
        this.database = rTDatabase;
        this.searchedInsertAdapter = new RecentPlaceInsertAdapter(this, rTDatabase, 0);
        this.travelledInsertAdapter = new RecentPlaceInsertAdapter(this, rTDatabase, 1);
        // SharedSQLiteStatement compiles its SQL lazily on first acquire, so nothing touches the
        // database here.
        this.updateSearchedStatement = new PlaceSqlStatement(rTDatabase, 2);
        this.deleteSearchedStatement = new PlaceSqlStatement(rTDatabase, 3);
        this.deleteOldestStatement = new PlaceSqlStatement(rTDatabase, 4);
        this.clearSearchedStatement = new PlaceSqlStatement(rTDatabase, 5);
        this.clearTravelledStatement = new PlaceSqlStatement(rTDatabase, 6);
        this.updateTravelledStatement = new PlaceSqlStatement(rTDatabase, 7);
        this.clearTravelledAllStatement = new PlaceSqlStatement(rTDatabase, 8);
    }

    /**
     * Called by bind and bindPanel. It stores the root and child views in argument order, so the
     * field names do not describe their contents. For example, database holds the root view.
     */
    public RecentPlacesDao(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5, View view6, View view7, View view8, Object obj, View view9) {
        this.database = viewGroup;
        this.searchedInsertAdapter = view;
        this.converter = view2;
        this.travelledInsertAdapter = view3;
        this.updateSearchedStatement = view4;
        this.deleteSearchedStatement = view5;
        this.deleteOldestStatement = view6;
        this.clearSearchedStatement = view7;
        this.clearTravelledStatement = view8;
        this.updateTravelledStatement = obj;
        this.clearTravelledAllStatement = view9;
    }

    // The root layout is not stored.
    public RecentPlacesDao(ConstraintLayout constraintLayout, buttons.ButtonsBinding buttonsBinding, ImageView imageView, PhoneBookingDetailsBinding phoneBookingDetailsBinding, CardBinding cardBinding, PhoneBookingItemBinding phoneBookingItemBinding, PhoneBookingToolbarBinding phoneBookingToolbarBinding, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        // The binding objects and text views go into the same fields in argument order. Neither
        // bind nor bindPanel uses this constructor; both pass eleven arguments to the View-taking
        // one.
        this.database = buttonsBinding;
        this.searchedInsertAdapter = imageView;
        this.converter = phoneBookingDetailsBinding;
        this.travelledInsertAdapter = cardBinding;
        this.updateSearchedStatement = phoneBookingItemBinding;
        this.deleteSearchedStatement = phoneBookingToolbarBinding;
        this.deleteOldestStatement = textView;
        this.clearSearchedStatement = textView2;
        this.clearTravelledStatement = textView3;
        this.updateTravelledStatement = textView4;
        this.clearTravelledAllStatement = textView5;
    }

    public static RecentPlacesDao bind(View view) {
        // i always holds the ID of the lookup in progress. When a required child is missing, the
        // exception at the end names that ID's resource.
        int i = 2131362051;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362051);
        if (constraintLayout != null) {
            i = 2131362052;
            // Some children, like this one, are only checked for presence and not kept. A missing
            // one still fails the whole bind.
            if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362052)) != null) {
                i = 2131362099;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362099);
                if (constraintLayout2 != null) {
                    // The root itself is used as the CardView. A root of any other type throws
                    // ClassCastException here.
                    CardView cardView = (CardView) view;
                    i = 2131362523;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362523);
                    if (imageView != null) {
                        i = 2131363240;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363240);
                        if (textView != null) {
                            i = 2131363244;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363244);
                            if (textView2 != null) {
                                i = 2131363245;
                                if (((TextView) ViewBindings.findChildViewById(view, 2131363245)) != null) {
                                    i = 2131363260;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131363260);
                                    if (textView3 != null) {
                                        i = 2131363461;
                                        RTCurrencyTextView rTCurrencyTextView2 = (RTCurrencyTextView) ViewBindings.findChildViewById(view, 2131363461);
                                        if (rTCurrencyTextView2 != null) {
                                            i = 2131363462;
                                            if (((TextView) ViewBindings.findChildViewById(view, 2131363462)) != null) {
                                                i = 2131363463;
                                                RTCurrencyTextView rTCurrencyTextView3 = (RTCurrencyTextView) ViewBindings.findChildViewById(view, 2131363463);
                                                if (rTCurrencyTextView3 != null) {
                                                    i = 2131363464;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131363464);
                                                    if (textView4 != null) {
                                                        i = 2131363691;
                                                        View dividerView = ViewBindings.findChildViewById(view, 2131363691);
                                                        if (dividerView != null) {
                                                            i = 2131363695;
                                                            if (ViewBindings.findChildViewById(view, 2131363695) != null) {
                                                                i = 2131363728;
                                                                if (ViewBindings.findChildViewById(view, 2131363728) != null) {
                                                                    // The arguments match the View-taking constructor.
                                                                    // The card ends up in database, the two kept layouts
                                                                    // in searchedInsertAdapter and converter, textView4
                                                                    // in updateTravelledStatement, and the divider in
                                                                    // clearTravelledAllStatement.
                                                                    return new RecentPlacesDao(cardView, constraintLayout, constraintLayout2, imageView, textView, textView2, textView3, rTCurrencyTextView2, rTCurrencyTextView3, textView4, dividerView);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null, after falling out of the nested checks. The
        // message uses the resource name of the ID last stored in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Same lookup pattern as bind, but for a layout whose root must be an
     * RTElevatedConstraintLayout and whose first required child is the button.
     */
    public static RecentPlacesDao bindPanel(View view) {
        int i = 2131361959;
        RTMaterialButton rTMaterialButton = (RTMaterialButton) ViewBindings.findChildViewById(view, 2131361959);
        if (rTMaterialButton != null) {
            RTElevatedConstraintLayout rTElevatedConstraintLayout = (RTElevatedConstraintLayout) view;
            i = 2131362406;
            Group group = (Group) ViewBindings.findChildViewById(view, 2131362406);
            if (group != null) {
                i = 2131362421;
                Group group2 = (Group) ViewBindings.findChildViewById(view, 2131362421);
                if (group2 != null) {
                    i = 2131362504;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362504);
                    if (imageView != null) {
                        i = 2131362853;
                        // The scroll container is required but not stored.
                        if (((NestedScrollView) ViewBindings.findChildViewById(view, 2131362853)) != null) {
                            i = 2131363020;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131363020);
                            if (recyclerView != null) {
                                i = 2131363393;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363393);
                                if (textView != null) {
                                    i = 2131363412;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363412);
                                    if (textView2 != null) {
                                        i = 2131363583;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131363583);
                                        if (textView3 != null) {
                                            i = 2131363716;
                                            View view2 = ViewBindings.findChildViewById(view, 2131363716);
                                            if (view2 != null) {
                                                // The root is passed twice, so it lands in both
                                                // database and converter. The button goes to
                                                // searchedInsertAdapter, the recycler view to
                                                // deleteOldestStatement, and the last view to
                                                // clearTravelledAllStatement.
                                                return new RecentPlacesDao(rTElevatedConstraintLayout, rTMaterialButton, rTElevatedConstraintLayout, group, group2, imageView, recyclerView, textView, textView2, textView3, view2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Runs the statement held in clearSearchedStatement, with no parameters, inside its own
     * transaction.
     */
    public void clearSearched() {
        RTDatabase rTDatabase = (RTDatabase) this.database;
        // Room check that throws if this blocking call is made from inside a suspending
        // transaction, rather than letting it run.
        rTDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement placeSqlStatement = (PlaceSqlStatement) this.clearSearchedStatement;
        // acquire hands out the shared compiled statement. The outer finally has to release it, or
        // later callers would not get the shared one back.
        SupportSQLiteStatement acquire = placeSqlStatement.acquire();
        try {
            rTDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Marking success before endTransaction is what commits. If executeUpdateDelete
                // throws, endTransaction runs without success being marked and the change is
                // rolled back.
                rTDatabase.setTransactionSuccessful();
            } finally {
                rTDatabase.endTransaction();
            }
        } finally {
            placeSqlStatement.release(acquire);
        }
    }

    /**
     * Same acquire, transaction and release flow as clearSearched, using the statement stored in
     * clearTravelledAllStatement.
     */
    public void clearTravelled() {
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement placeSqlStatement = (PlaceSqlStatement) this.clearTravelledAllStatement;
        SupportSQLiteStatement acquire = placeSqlStatement.acquire();
        try {
            rTDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                rTDatabase.setTransactionSuccessful();
            } finally {
                rTDatabase.endTransaction();
            }
        } finally {
            placeSqlStatement.release(acquire);
        }
    }

    /**
     * Both delete methods share deleteBefore and differ only in which stored statement they pass.
     */
    public void deleteSearchedBefore(long createdBefore) {
        deleteBefore((PlaceSqlStatement) this.deleteOldestStatement, createdBefore);
    }

    public void deleteTravelledBefore(long createdBefore) {
        deleteBefore((PlaceSqlStatement) this.updateTravelledStatement, createdBefore);
    }

    /**
     * createdBefore fills the statement's single parameter at position 1. The statement's own SQL
     * decides how that value filters rows.
     */
    private void deleteBefore(PlaceSqlStatement placeSqlStatement, long createdBefore) {
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = placeSqlStatement.acquire();
        acquire.bindLong(1, createdBefore);
        try {
            rTDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                rTDatabase.setTransactionSuccessful();
            } finally {
                rTDatabase.endTransaction();
            }
        } finally {
            placeSqlStatement.release(acquire);
        }
    }

    /**
     * Arguments bind in SQL order: latitude, longitude, name, description. Matching uses =, and in
     * SQL a comparison with NULL is never true. So a null for any argument gives an empty list,
     * not the rows where that column is null.
     */
    public ArrayList findSearchedPlaces(String str, String str2, String str3, String str4) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from RTRecentSearchedPlaces WHERE latitude= ? AND longitude= ? AND name= ? AND description= ?", 4);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        if (str3 == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, str3);
        }
        if (str4 == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, str4);
        }
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        Cursor query = rTDatabase.query(acquire, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the SELECT * column
            // order does not matter. A missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "latitude");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "longitude");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "address_components");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "id");
            // The list is presized to the row count, and each cursor row becomes one
            // RecentSearchedPlace.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                long j = query.getLong(columnIndexOrThrow5);
                long j2 = query.getLong(columnIndexOrThrow6);
                String string5 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                ((RecentPlacesConverter) this.converter).getClass();
                // Stored component text is turned back into a list by the converter, mirroring
                // serializeComponents on insert.
                RecentSearchedPlace recentSearchedPlace = new RecentSearchedPlace(string, string2, string3, string4, j, j2, RecentPlacesConverter.toAddressComponents(string5));
                // id is not a constructor argument, so it is set after construction from the id
                // column.
                recentSearchedPlace.id = query.getInt(columnIndexOrThrow8);
                arrayList.add(recentSearchedPlace);
            }
            return arrayList;
        } finally {
            // Closing the cursor before releasing the query returns the RoomSQLiteQuery to Room's
            // pool only once it is no longer in use, on both success and failure.
            query.close();
            acquire.release();
        }
    }

    /**
     * The insert adapter compiles and runs the INSERT OR ABORT for the searched table. A key clash
     * throws, setTransactionSuccessful is then skipped, and the transaction rolls back.
     */
    public void insertSearchedPlace(RecentSearchedPlace recentSearchedPlace) {
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        rTDatabase.beginTransaction();
        try {
            ((RecentPlaceInsertAdapter) this.searchedInsertAdapter).insert(recentSearchedPlace);
            rTDatabase.setTransactionSuccessful();
        } finally {
            rTDatabase.endTransaction();
        }
    }

    /**
     * Position 1 takes the long j. Positions 2 to 6 take the four strings and then the serialized
     * list, in that order. They must line up with the placeholders of the statement kept in
     * updateSearchedStatement.
     */
    public void updateSearchedPlace(String str, String str2, String str3, String str4, long j, List list) {
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement placeSqlStatement = (PlaceSqlStatement) this.updateSearchedStatement;
        SupportSQLiteStatement acquire = placeSqlStatement.acquire();
        acquire.bindLong(1, j);
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        if (str2 == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, str2);
        }
        if (str3 == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, str3);
        }
        if (str4 == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindString(5, str4);
        }
        ((RecentPlacesConverter) this.converter).getClass();
        // The list is serialized the same way the insert adapter does it. A null result is bound
        // as NULL at position 6.
        String serialized = RecentPlacesConverter.serializeComponents(list);
        if (serialized == null) {
            acquire.bindNull(6);
        } else {
            acquire.bindString(6, serialized);
        }
        try {
            rTDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                rTDatabase.setTransactionSuccessful();
            } finally {
                rTDatabase.endTransaction();
            }
        } finally {
            placeSqlStatement.release(acquire);
        }
    }

    // The recent places at these coordinates, latest first (RecentPlacesLoader's look-up).
    public List<RecentTravelledPlace> getRecentTravelledPlace(String latitude, String longitude) {
        List<RecentTravelledPlace> places = new ArrayList<>();
        // findAt returns each row as eight values in a fixed order. The indexes used here must
        // keep matching the order findAt fills them.
        for (Object[] row : findAt("SELECT * FROM RTRecentTravelledPlaces WHERE latitude= ? AND longitude= ? ORDER BY updated_time DESC", latitude, longitude)) {
            // Indexes 4 and 5 hold boxed Long values and index 7 a boxed Integer, as findAt stores
            // them.
            RecentTravelledPlace place = new RecentTravelledPlace((String) row[0], (String) row[1], (String) row[2], (String) row[3], (Long) row[4], (Long) row[5], (List) row[6]);
            place.id = (Integer) row[7];
            places.add(place);
        }
        return places;
    }

    /**
     * Same as getRecentTravelledPlace but reads the searched table. Rows are ordered by
     * updated_time from newest to oldest, so element 0 is the most recently updated. An empty list
     * means no row at those coordinates.
     */
    public List<RecentSearchedPlace> getRecentSearchedPlace(String latitude, String longitude) {
        List<RecentSearchedPlace> places = new ArrayList<>();
        for (Object[] row : findAt("SELECT * FROM RTRecentSearchedPlaces WHERE latitude= ? AND longitude= ? ORDER BY updated_time DESC", latitude, longitude)) {
            RecentSearchedPlace place = new RecentSearchedPlace((String) row[0], (String) row[1], (String) row[2], (String) row[3], (Long) row[4], (Long) row[5], (List) row[6]);
            place.id = (Integer) row[7];
            places.add(place);
        }
        return places;
    }

    /**
     * Shared reader for both coordinate look-ups. It binds latitude and longitude to the two
     * placeholders of sql, so sql must have exactly two. A null coordinate makes the = comparison
     * never true, so no rows come back.
     */
    private List<Object[]> findAt(String sql, String latitude, String longitude) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 2);
        if (latitude == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, latitude);
        }
        if (longitude == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, longitude);
        }
        RTDatabase rTDatabase = (RTDatabase) this.database;
        rTDatabase.assertNotSuspendingTransaction();
        Cursor query = rTDatabase.query(acquire, null);
        try {
            // Row layout: 0 name, 1 description, 2 latitude, 3 longitude, 4 created_time, 5
            // updated_time, 6 address component list, 7 id. Only the first four are read in the
            // loop below.
            String[] columns = {"name", "description", "latitude", "longitude"};
            List<Object[]> rows = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Object[] row = new Object[8];
                for (int i = 0; i < 4; i++) {
                    // Column indexes are looked up by name again on every row, so the column order
                    // of SELECT * does not matter. A missing column throws
                    // IllegalArgumentException.
                    int index = CursorUtil.getColumnIndexOrThrow(query, columns[i]);
                    row[i] = query.isNull(index) ? null : query.getString(index);
                }
                row[4] = query.getLong(CursorUtil.getColumnIndexOrThrow(query, "created_time"));
                row[5] = query.getLong(CursorUtil.getColumnIndexOrThrow(query, "updated_time"));
                int componentsIndex = CursorUtil.getColumnIndexOrThrow(query, "address_components");
                // Converted with the static toAddressComponents directly, without going through
                // the converter field. Stored NULL is passed in as null.
                row[6] = RecentPlacesConverter.toAddressComponents(query.isNull(componentsIndex) ? null : query.getString(componentsIndex));
                row[7] = query.getInt(CursorUtil.getColumnIndexOrThrow(query, "id"));
                rows.add(row);
            }
            return rows;
        } finally {
            // The cursor and the query are freed even if a conversion throws partway through the
            // rows.
            query.close();
            acquire.release();
        }
    }
}
