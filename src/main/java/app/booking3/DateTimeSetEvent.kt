package app.booking3

/** The date, and the time when one was picked, chosen in the date-time picker. */
class DateTimeSetEvent(val year: Int, val month: Int, val day: Int, val hour: Int?, val min: Int?)
