/*
 * Two plain constants that separate an accurate location from an inaccurate one.
 */
package app.booking3;

public enum LocationAccuracyType {
    TYPE_ACCURATE_LOCATION,
    TYPE_NOT_ACCURATE_LOCATION
}
