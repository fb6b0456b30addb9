package app.bookingcancel

/** The history tabs' view models extend, and the history fragment observes, [BookingHistoryViewModel]. */
typealias BaseBookingHistoryViewModel = BookingHistoryViewModel

typealias BookingViewModel = BookingHistoryViewModel
