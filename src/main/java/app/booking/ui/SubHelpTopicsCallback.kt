package app.booking.ui

/**
 * The sub help topics list's owner (SubHelpTopicsFragment): SupportItemAdapter's type 0 rows hand their
 * tap to ClickActionHandler kind 0, which opens the topic's details through this owner.
 */
interface SubHelpTopicsCallback
