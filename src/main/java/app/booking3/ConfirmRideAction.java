/*
 * Lists the two possible answers, YES and NO, for confirming a ride.
 */
package app.booking3;

public enum ConfirmRideAction {
    YES, NO
}
