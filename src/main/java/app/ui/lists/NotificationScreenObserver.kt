package app.ui.lists

/** The notifications screen is [GeneralNotificationFragment]; its states are shown by [NotificationsObserver]. */
typealias NotificationsFragment = GeneralNotificationFragment

typealias NotificationScreenObserver = NotificationsObserver
