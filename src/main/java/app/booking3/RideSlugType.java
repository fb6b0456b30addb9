/*
 * Three slug kinds as plain constants with no associated string values.
 */
package app.booking3;

public enum RideSlugType {
    RIDE_NOW_SLUG,
    RIDE_NOW_AND_RIDE_LATER_SLUG,
    RIDE_OUTSTATION_SLUG
}
