/*
 * Applies one schema change chosen by variant. Variant 0 adds address_components to both
 * recent-place tables, variant 1 creates the RTPlace table, and any other value adds suburb_id to
 * RTPlace. The start and end versions are passed to Room's Migration so Room can pick this step
 * when upgrading between those versions. The suburb_id change needs RTPlace to exist already, so
 * it must cover a later version than the step that creates it.
 */
package app.place.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PlaceMigration extends Migration {
    // Selects which schema change this migration applies
    public final int variant;
    public final int startVersion;
    public final int endVersion;

    public PlaceMigration(int startVersion, int endVersion, int variant){
        super(startVersion, endVersion);
        this.variant = variant;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database){
        switch (variant) {
            case 0: {
                // DEFAULT '' gives existing rows an empty string instead of NULL in the new
                // column.
                database.execSQL("ALTER TABLE `RTRecentSearchedPlaces` ADD COLUMN `address_components` TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE `RTRecentTravelledPlaces` ADD COLUMN `address_components` TEXT DEFAULT ''");
                return;
            }
            case 1: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `RTPlace` (`id` INTEGER, `city_id` INTEGER, `nick_name` TEXT NOT NULL, `area` TEXT NOT NULL, `place_name` TEXT NOT NULL, `pincode` TEXT, `latitude` TEXT, `longitude` TEXT, `address_fetched_from` TEXT, PRIMARY KEY(`id`))");
                return;
            }
            // Any variant other than 0 or 1, for example 2, runs this branch.
            default: {
                database.execSQL("ALTER TABLE `RTPlace` ADD COLUMN `suburb_id` INTEGER DEFAULT NULL");
                return;
            }
        }
    }
}
