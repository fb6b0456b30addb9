/*
 * Address roles whose lowercase value strings match the ones NearbyCabsAnalytics compares against.
 */
package app.booking3;

public enum AddressType {
    PICKUP("pickup"),
    DROPOFF("dropoff"),
    STOP("stop");

    public final String value;

    AddressType(String str) {
        this.value = str;
    }
}
