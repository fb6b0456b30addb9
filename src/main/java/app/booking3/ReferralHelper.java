/*
 * Empty final class that declares no fields, methods or constructors.
 */
package app.booking3;

public final class ReferralHelper {
}
