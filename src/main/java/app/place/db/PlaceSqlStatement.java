/*
 * Reusable Room statements for deleting and updating rows in RTPlace and the two recent-place
 * tables. queryType selects the SQL text. SharedSQLiteStatement compiles that text once and lends
 * the compiled statement to callers. Callers bind arguments in the order the placeholders appear.
 */
package app.place.db;

import androidx.room.SharedSQLiteStatement;

import com.prinorel.sytenor.place_search.helper.RTDatabase;

public final class PlaceSqlStatement extends SharedSQLiteStatement {
    // Selects which SQL statement this instance produces
    public final int queryType;

    public PlaceSqlStatement(RTDatabase database, int queryType){
        super(database);
        this.queryType = queryType;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0: {
                // IS rather than = means a null argument also matches a row whose id is NULL.
                return "DELETE FROM RTPlace WHERE id IS ?";
            }
            case 1: {
                return "DELETE FROM RTPlace";
            }
            case 2: {
                // Takes six arguments: the new updated_time first, then five values that must all
                // match the row.
                return "UPDATE RTRecentSearchedPlaces SET updated_time=? WHERE latitude= ? AND longitude= ? AND name= ? AND description= ? AND address_components = ?";
            }
            case 3: {
                // The delete ignores address_components, so rows that differ only in that column
                // are all removed.
                return "DELETE FROM RTRecentSearchedPlaces WHERE latitude= ? AND longitude= ? AND name= ? AND description= ?";
            }
            case 4: {
                return "DELETE FROM RTRecentSearchedPlaces where created_time < ?";
            }
            case 5: {
                return "DELETE FROM RTRecentSearchedPlaces";
            }
            case 6: {
                return "UPDATE RTRecentTravelledPlaces SET updated_time=? WHERE latitude= ? AND longitude= ? AND name= ? AND description= ? AND address_components = ?";
            }
            case 7: {
                return "DELETE FROM RTRecentTravelledPlaces where created_time < ?";
            }
            // Any queryType outside 0 to 7, such as 8, clears the whole travelled-places table.
            default: {
                return "DELETE FROM RTRecentTravelledPlaces";
            }
        }
    }
}
