/*
 * Two trip kinds, ONE_WAY and ROUND, with no associated data.
 */
package app.booking3;

public enum TripType {
    ONE_WAY,
    ROUND
}
