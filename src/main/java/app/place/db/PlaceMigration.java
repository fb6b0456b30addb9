package app.place.db;

public final class PlaceMigration {
    // Selects which schema change this migration applies
    public final int variant;
    public final int startVersion;
    public final int endVersion;

    public PlaceMigration(int startVersion, int endVersion, int variant){
        this.variant = variant;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public final void migrate(J0.c_2 database){
        switch (variant) {
            case 0: {
                database.o("ALTER TABLE `RTRecentSearchedPlaces` ADD COLUMN `address_components` TEXT DEFAULT ''");
                database.o("ALTER TABLE `RTRecentTravelledPlaces` ADD COLUMN `address_components` TEXT DEFAULT ''");
                return;
            }
            case 1: {
                database.o("CREATE TABLE IF NOT EXISTS `RTPlace` (`id` INTEGER, `city_id` INTEGER, `nick_name` TEXT NOT NULL, `area` TEXT NOT NULL, `place_name` TEXT NOT NULL, `pincode` TEXT, `latitude` TEXT, `longitude` TEXT, `address_fetched_from` TEXT, PRIMARY KEY(`id`))");
                return;
            }
            default: {
                database.o("ALTER TABLE `RTPlace` ADD COLUMN `suburb_id` INTEGER DEFAULT NULL");
                return;
            }
        }
    }
}
