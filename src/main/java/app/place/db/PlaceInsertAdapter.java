package app.place.db;

import J0.j_2;

import com.prinorel.sytenor.place_search.helper.RTDatabase;
import com.prinorel.sytenor.repository.network.responses.RTPlace;

public final class PlaceInsertAdapter extends E0.d_2 {
    public PlaceInsertAdapter(RTDatabase database){
        super(database);
    }

    @Override
    public final String l() {
        return "INSERT OR REPLACE INTO `RTPlace` (`id`,`city_id`,`nick_name`,`area`,`place_name`,`pincode`,`latitude`,`longitude`,`address_fetched_from`,`suburb_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the place's fields to the insert statement's parameters, nulls where absent
    @Override
    public final void q(j_2 statement, Object entity){
        RTPlace place = (RTPlace) entity;
        if (place.getId() == null) {
            statement.z(1);
        } else {
            statement.L(1, place.getId().intValue());
        }
        if (place.getCityId() == null) {
            statement.z(2);
        } else {
            statement.L(2, place.getCityId().intValue());
        }
        statement.n(3, place.getNickName());
        statement.n(4, place.getArea());
        statement.n(5, place.getPlaceName());
        if (place.getPincode() == null) {
            statement.z(6);
        } else {
            statement.n(6, place.getPincode());
        }
        if (place.getLatitude() == null) {
            statement.z(7);
        } else {
            statement.n(7, place.getLatitude());
        }
        if (place.getLongitude() == null) {
            statement.z(8);
        } else {
            statement.n(8, place.getLongitude());
        }
        if (place.getAddressFetchedFrom() == null) {
            statement.z(9);
        } else {
            statement.n(9, place.getAddressFetchedFrom());
        }
        if (place.getSuburbId() == null) {
            statement.z(10);
        } else {
            statement.L(10, place.getSuburbId().intValue());
        }
    }
}
