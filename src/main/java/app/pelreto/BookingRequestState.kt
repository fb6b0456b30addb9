/*
 * Holds one optional string per app-lifecycle and booking step (install, opening, registration,
 * login, home screen, booking confirmation, fare check, payment, cancellation, location
 * validation). It compares, hashes and prints these values by value, the way a data class would.
 * Three slots are var and can be reassigned after construction; the rest are fixed.
 */
package app.pelreto

/**
 * Every property defaults to null, so callers can name only the events they set, and null takes
 * part in equality like any other value.
 */
class BookingRequestState(
    var installationEvent: String? = null,
    val appOpeningEvent: String? = null,
    val registrationInitiatedEvent: String? = null,
    val registrationCompletedEvent: String? = null,
    val loggedInEvent: String? = null,
    val loggedOutEvent: String? = null,
    var homeScreenEvent: String? = null,
    val confirmLocalBookingScreenEvent: String? = null,
    val confirmRentalBookingScreenEvent: String? = null,
    var confirmBookingEvent: String? = null,
    val checkFareEvent: String? = null,
    val paymentMethodScreenEvent: String? = null,
    val bookingCancelEvent:String? = null,
    val validateLocationEvent:String? = null

) {
    /**
     * Equal only to another BookingRequestState whose fourteen properties all match pairwise; two
     * instances with every property null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingRequestState) return false

        if (installationEvent != other.installationEvent) return false
        if (appOpeningEvent != other.appOpeningEvent) return false
        if (registrationInitiatedEvent != other.registrationInitiatedEvent) return false
        if (registrationCompletedEvent != other.registrationCompletedEvent) return false
        if (loggedInEvent != other.loggedInEvent) return false
        if (loggedOutEvent != other.loggedOutEvent) return false
        if (homeScreenEvent != other.homeScreenEvent) return false
        if (confirmLocalBookingScreenEvent != other.confirmLocalBookingScreenEvent) return false
        if (confirmRentalBookingScreenEvent != other.confirmRentalBookingScreenEvent) return false
        if (confirmBookingEvent != other.confirmBookingEvent) return false
        if (checkFareEvent != other.checkFareEvent) return false
        if (paymentMethodScreenEvent != other.paymentMethodScreenEvent) return false
        if (bookingCancelEvent != other.bookingCancelEvent) return false
        if (validateLocationEvent != other.validateLocationEvent) return false

        return true
    }

    /**
     * Folds the fourteen properties in declaration order with multiplier 31, counting nulls as 0,
     * so it agrees with equals; all null gives 0. Because installationEvent, homeScreenEvent and
     * confirmBookingEvent are var, changing one after the object is put in a HashSet or used as a
     * HashMap key leaves it under the old hash, and lookups then miss it.
     */
    override fun hashCode(): Int {
        var result = installationEvent?.hashCode() ?: 0
        result = 31 * result + (appOpeningEvent?.hashCode() ?: 0)
        result = 31 * result + (registrationInitiatedEvent?.hashCode() ?: 0)
        result = 31 * result + (registrationCompletedEvent?.hashCode() ?: 0)
        result = 31 * result + (loggedInEvent?.hashCode() ?: 0)
        result = 31 * result + (loggedOutEvent?.hashCode() ?: 0)
        result = 31 * result + (homeScreenEvent?.hashCode() ?: 0)
        result = 31 * result + (confirmLocalBookingScreenEvent?.hashCode() ?: 0)
        result = 31 * result + (confirmRentalBookingScreenEvent?.hashCode() ?: 0)
        result = 31 * result + (confirmBookingEvent?.hashCode() ?: 0)
        result = 31 * result + (checkFareEvent?.hashCode() ?: 0)
        result = 31 * result + (paymentMethodScreenEvent?.hashCode() ?: 0)
        result = 31 * result + (bookingCancelEvent?.hashCode() ?: 0)
        result = 31 * result + (validateLocationEvent?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property as name=value under the label PelreTo; null values print as null.
     */
    override fun toString(): String {
        return "PelreTo(installationEvent=$installationEvent, appOpeningEvent=$appOpeningEvent, registrationInitiatedEvent=$registrationInitiatedEvent, registrationCompletedEvent=$registrationCompletedEvent, loggedInEvent=$loggedInEvent, loggedOutEvent=$loggedOutEvent, homeScreenEvent=$homeScreenEvent, confirmLocalBookingScreenEvent=$confirmLocalBookingScreenEvent, confirmRentalBookingScreenEvent=$confirmRentalBookingScreenEvent, confirmBookingEvent=$confirmBookingEvent, checkFareEvent=$checkFareEvent, paymentMethodScreenEvent=$paymentMethodScreenEvent, bookingCancelEvent=$bookingCancelEvent, validateLocationEvent=$validateLocationEvent)"
    }


}
