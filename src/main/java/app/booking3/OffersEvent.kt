package app.booking3

/** A new offer arrived by push notification. */
class OffersEvent
