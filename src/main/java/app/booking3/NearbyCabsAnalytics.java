/*
 * Turns an address-selection choice into one fixed Firebase event name and logs it through
 * RTExtensionsKt.logFirebaseEvent, and separately logs a push-registration failure. Both methods
 * are static and keep no state, so calls need no order or setup.
 */
package app.booking3;

import app.analytics.RTExtensionsKt;

import java.util.Set;

public final class NearbyCabsAnalytics {
    public static String screenName = "NearByCabsScreen";

    /**
     * The type picks the prefix (pickup gives PICK_UP, stop gives STOP_OFF, dropoff gives
     * DROP_OFF) and the id picks the suffix, both compared ignoring case; an unmatched or null
     * type logs nothing. Example: type "DropOff" with id "recent_place" logs
     * DROP_OFF_RECENTLY_USED_ADDRESS_SELECTED.
     */
    public static void trackAddressSelected(String type, String id) {
        AddressType pickupType = AddressType.PICKUP;
        Set<?> set = RTExtensionsKt.trackedFragmentClasses;
        if ("pickup".equalsIgnoreCase(type)) {
            if ("prominent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("PICK_UP_PROMINENT_ADDRESS_SELECTED");
            } else if ("recent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("PICK_UP_RECENTLY_USED_ADDRESS_SELECTED");
            } else if ("outstation_place".equalsIgnoreCase(id)) {
                // outstation_place is reported as POPULAR rather than OUTSTATION; the stop and
                // dropoff branches use the same mapping.
                RTExtensionsKt.logFirebaseEvent("PICK_UP_POPULAR_ADDRESS_SELECTED");
            } else if ("google_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("PICK_UP_GMS_ADDRESS_SELECTED");
            } else {
                // Any id not matched above, null included, is logged as FAVOURITE.
                RTExtensionsKt.logFirebaseEvent("PICK_UP_FAVOURITE_ADDRESS_SELECTED");
            }
        } else if ("stop".equalsIgnoreCase(type)) {
            if ("prominent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("STOP_OFF_PROMINENT_ADDRESS_SELECTED");
            } else if ("recent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("STOP_OFF_RECENTLY_USED_ADDRESS_SELECTED");
            } else if ("outstation_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("STOP_OFF_POPULAR_ADDRESS_SELECTED");
            } else if ("google_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("STOP_OFF_GMS_ADDRESS_SELECTED");
            } else {
                RTExtensionsKt.logFirebaseEvent("STOP_OFF_FAVOURITE_ADDRESS_SELECTED");
            }
        } else if ("dropoff".equalsIgnoreCase(type)) {
            if ("prominent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("DROP_OFF_PROMINENT_ADDRESS_SELECTED");
            } else if ("recent_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("DROP_OFF_RECENTLY_USED_ADDRESS_SELECTED");
            } else if ("outstation_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("DROP_OFF_POPULAR_ADDRESS_SELECTED");
            } else if ("google_place".equalsIgnoreCase(id)) {
                RTExtensionsKt.logFirebaseEvent("DROP_OFF_GMS_ADDRESS_SELECTED");
            } else {
                RTExtensionsKt.logFirebaseEvent("DROP_OFF_FAVOURITE_ADDRESS_SELECTED");
            }
        }
    }

    /**
     * Logs one fixed event name and takes no parameters.
     */
    public static void trackPushRegisterFailed() {
        RTExtensionsKt.logFirebaseEvent("PUSH_NOTIFICATION_REGISTER_FAILED");
    }
}
