package app.booking.viewmodel

/** The booking view model under the name the place geocoding reply (PaymentCountDownTimer) takes it by. */
typealias BookingViewModelImpl = app.booking.callbacks.BaseBookingViewModel
