package app.place.db;

import J0.j_2;

import com.prinorel.sytenor.place_search.helper.RTDatabase;

public final class RecentPlaceInsertAdapter extends E0.d_2 {

    public final int tableKind;

    public final RecentPlacesDao dao;

    public RecentPlaceInsertAdapter(RecentPlacesDao dao, RTDatabase database, int i) {
        super(database);
        this.tableKind = i;
        this.dao = dao;
    }

    @Override
    public final String l() {
        switch (this.tableKind) {
            case 0:
                return "INSERT OR ABORT INTO `RTRecentSearchedPlaces` (`name`,`description`,`latitude`,`longitude`,`created_time`,`updated_time`,`address_components`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            default:
                return "INSERT OR ABORT INTO `RTRecentTravelledPlaces` (`name`,`description`,`latitude`,`longitude`,`created_time`,`updated_time`,`address_components`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
        }
    }

    @Override
    public final void q(j_2 supportSqliteStatement, Object obj) {
        if (this.tableKind != 0) {
            RecentTravelledPlace recentTravelledPlace = (RecentTravelledPlace) obj;
            String str = recentTravelledPlace.name;
            if (str == null) {
                supportSqliteStatement.z(1);
            } else {
                supportSqliteStatement.n(1, str);
            }
            String str2 = recentTravelledPlace.description;
            if (str2 == null) {
                supportSqliteStatement.z(2);
            } else {
                supportSqliteStatement.n(2, str2);
            }
            String str3 = recentTravelledPlace.latitude;
            if (str3 == null) {
                supportSqliteStatement.z(3);
            } else {
                supportSqliteStatement.n(3, str3);
            }
            String str4 = recentTravelledPlace.longitude;
            if (str4 == null) {
                supportSqliteStatement.z(4);
            } else {
                supportSqliteStatement.n(4, str4);
            }
            supportSqliteStatement.L(5, recentTravelledPlace.createdTime);
            supportSqliteStatement.L(6, recentTravelledPlace.updatedTime);
            ((converters.RecentPlacesConverter) this.dao.converter).getClass();
            String serialized = converters.RecentPlacesConverter.serializeComponents(recentTravelledPlace.addressComponents);
            if (serialized == null) {
                supportSqliteStatement.z(7);
            } else {
                supportSqliteStatement.n(7, serialized);
            }
            supportSqliteStatement.L(8, recentTravelledPlace.rowId);
            return;
        }

        RecentSearchedPlace recentSearchedPlace = (RecentSearchedPlace) obj;
        String str5 = recentSearchedPlace.name;
        if (str5 == null) {
            supportSqliteStatement.z(1);
        } else {
            supportSqliteStatement.n(1, str5);
        }
        String str6 = recentSearchedPlace.description;
        if (str6 == null) {
            supportSqliteStatement.z(2);
        } else {
            supportSqliteStatement.n(2, str6);
        }
        String str7 = recentSearchedPlace.latitude;
        if (str7 == null) {
            supportSqliteStatement.z(3);
        } else {
            supportSqliteStatement.n(3, str7);
        }
        String str8 = recentSearchedPlace.longitude;
        if (str8 == null) {
            supportSqliteStatement.z(4);
        } else {
            supportSqliteStatement.n(4, str8);
        }
        supportSqliteStatement.L(5, recentSearchedPlace.createdTime);
        supportSqliteStatement.L(6, recentSearchedPlace.updatedTime);
        ((converters.RecentPlacesConverter) this.dao.converter).getClass();
        String serialized2 = converters.RecentPlacesConverter.serializeComponents(recentSearchedPlace.addressComponents);
        if (serialized2 == null) {
            supportSqliteStatement.z(7);
        } else {
            supportSqliteStatement.n(7, serialized2);
        }
        supportSqliteStatement.L(8, recentSearchedPlace.rowId);
    }
}
