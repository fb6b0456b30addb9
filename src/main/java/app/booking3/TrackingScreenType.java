/*
 * Three tracking screen kinds as plain constants with no fields.
 */
package app.booking3;

public enum TrackingScreenType {
    CAB_TRACKING_TYPE,
    CONFIRM_BOOKING_TYPE,
    PRE_ASSIGN_CAB_TRACKING
}
