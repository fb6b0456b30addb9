/*
 * Lists three screens: the menu, booking confirmation and the running booking.
 */
package app.booking3;

public enum BookingScreen {MENU, CONFIRM_BOOKING, RUNNING_BOOKING}
