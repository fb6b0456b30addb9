package app.booking3

/** The date-time picker was closed without a choice. */
class DateTimeDismissedEvent
