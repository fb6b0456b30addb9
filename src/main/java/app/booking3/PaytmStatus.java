/*
 * Lists four Paytm results: success, error, expired and low balance.
 */
package app.booking3;

public enum PaytmStatus {SUCCESS, ERROR, EXPIRED, LOW_BALANCE}
