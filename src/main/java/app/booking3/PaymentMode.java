/*
 * Lists nine payment modes, including single methods and combinations with cash.
 */
package app.booking3;

public enum PaymentMode {
    CASH, PAYTM, UPI, CALVELOR, ONLINE, ONLINE_AND_CASH, CREDIT, CALVELOR_AND_CASH, PAYTM_AND_CASH
}
