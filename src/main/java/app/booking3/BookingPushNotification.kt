package app.booking3

/** A booking push notification handed to the open screen. */
class BookingPushNotification(
    val type: String?,
    val bookingId: String?,
    val bookingNo: String?,
    val cabType: String?,
    val tripFare: String?,
    val driverName: String?,
    val driverPhoto: String?,
    val paymentMode: String?,
    val upiPaymentRefundMessage: String?,
    val upiTransactionExpiredAt: String?,
    val notificationContent: String?,
    val notificationSendAt: String?,
    val onlineAmount: String?,
    val cashAmount: String?,
    val driverMobileNo: String? = null
)
