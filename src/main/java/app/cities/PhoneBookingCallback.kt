package app.cities

// The phone-booking screen, which lists the cities that take bookings by phone and dials the one picked.
interface PhoneBookingCallback
