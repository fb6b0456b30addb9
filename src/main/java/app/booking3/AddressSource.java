/*
 * Lists four origins an address can have, including recent and prominent places.
 */
package app.booking3;

public enum AddressSource {
    RECENT_PLACE, PROMINENT_PLACE, OUTSTATION_PLACE, PLACE_API
}
