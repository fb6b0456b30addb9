package app.bookingtype

/** The host of CallRequestAdapter's booking-type list (its second mode); the adapter keeps it as its callBack. */
interface BookingTypeSelectionCallback
