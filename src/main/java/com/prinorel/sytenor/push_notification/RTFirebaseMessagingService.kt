/*
 * Turns each incoming push message into in-app events and, for some types, a system notification,
 * and keeps the server's copy of the device token current. onMessageReceived reads the data map
 * and picks one of two paths. When a type and a notification payload are present and
 * RTApplication.isSoundEnabled is false, it branches on the type, posts EventBus events and calls
 * showNotification for some types. Otherwise only "MANUAL" is handled: a notification that opens
 * the splash screen is built from the data fields. onNewToken either sends a changed token to
 * ProfileApi or keeps it locally until a session exists.
 */
package com.prinorel.sytenor.push_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import api.ProfileApi
import com.bumptech.glide.Glide
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.payment_method.calvelor_transactions.RTCalveLorTransactionsHistoryActivity
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest
import com.prinorel.sytenor.splash.RTSplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.booking3.BookingAssignedEvent
import app.booking3.BookingPushNotification
import app.booking3.BookingStartedEvent
import app.booking3.BookingStateHelper
import app.booking3.CallRequestResolvedEvent
import app.booking3.ComplaintEvent
import app.booking3.ManualNotificationEvent
import app.booking3.OffersEvent
import app.booking3.CalveLorEvent
import app.booking3.UserSession
import imaging.ImageTargetListener
import org.greenrobot.eventbus.EventBus

class RTFirebaseMessagingService : FirebaseMessagingService() {

    private val tag = RTFirebaseMessagingService::class.java.simpleName
    /**
     * Read once, when the service object is built; used for the badge flag and for the stored
     * device token.
     */
    private val preferences = RTApplication.instance.preferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        Log.i(tag, "remoteMessageData : $data")
        val type = data["type"]
        val title = data["title"]
        val notificationContent = data["notification_content"]
        val city = data["city_name"]
        val expiresAt = data["expires_at"]
        val imageUrl = data["image"]

        val bookingId = data["booking_id"]
        val bookingNo = data["booking_no"]
        val cabNumber = data["cab_number"]
        val cabType = data["cab_type"]
        val driverName = data["driver_name"]
        val driverPhoto = data["driver_photo"]
        val tripFare = data["trip_fare"]
        val complaintId = data["complaint_id"]
        val tripStatus = data["trip_status"]
        val paymentMode = data["payment_mode"]
        val importance = data["importance"]

        val upiTransactionExpiredAt = data["upi_payment_expired_at"]
        val upiPaymentRefundMessage = data["upi_amount_refund_message"]

        val notificationSendAt = data["notification_send_at"]
        val onlineAmount = data["online_amount"]
        val cashAmount = data["cash"]

        val notification = remoteMessage.notification

        // This path reads title and body from the notification payload. If the payload is missing
        // or sound is enabled, the data-only "MANUAL" path below is tried instead, and any other
        // type is dropped.
        if (type != null && notification != null && !RTApplication.isSoundEnabled) {
            // Title and body come from the notification payload here
            val contentMessage = notification.body
            val notificationTitle = notification.title
            when (type) {
                "MANUAL" -> {
                    val category = data["category"]
                    // A "MANUAL" message without a category does nothing on this path: no event
                    // and no notification.
                    if (category != null) {
                        when (category) {
                            "general" -> EventBus.getDefault().post(
                                ManualNotificationEvent(true)
                            )

                            "offers" -> EventBus.getDefault().post(OffersEvent())

                            else -> {
                                // Only categories other than "general" and "offers" set the badge
                                // flag and show a system notification; those two only post events.
                                preferences.editor.putBoolean("show_badge", true).apply()
                                showNotification(contentMessage, notificationTitle, imageUrl, false)
                            }
                        }
                    }
                }

                "USER_BLOCK", "USER_UNBLOCK" -> {
                    EventBus.getDefault().post(BookingStateHelper())
                    showNotification(contentMessage, notificationTitle, imageUrl, false)
                }

                "CASHBACK_OFFER" -> {
                    // The image URL is not passed, and the wallet redirect is set, so tapping
                    // opens the transactions history screen.
                    showNotification(contentMessage, notificationTitle, null, true)
                }

                "CALVELOR_BOOKING_CONVERTED_TO_PACKAGE_TRIP" -> {
                    val calveLorEvent = CalveLorEvent(notificationTitle, contentMessage, type)
                    EventBus.getDefault().post(calveLorEvent)
                }

                "RED_WALLET_LOW_BALANCE" -> {
                    val calveLorEvent = CalveLorEvent(notificationTitle, contentMessage, type)
                    EventBus.getDefault().post(calveLorEvent)
                }

                "COMPLAINT_CREATED", "COMPLAINT_CLOSED", "REFUND_INITIATED", "REFUND_COMPLETED" -> {
                    val complaintEvent = ComplaintEvent(complaintId, type, notificationTitle, contentMessage)
                    EventBus.getDefault().post(complaintEvent)
                }

                "CALL_REQUEST_RESOLVED" -> {
                    val callRequestResolvedEvent =
                        CallRequestResolvedEvent(notificationTitle, contentMessage, type, bookingId, tripStatus)
                    EventBus.getDefault().post(callRequestResolvedEvent)
                }

                else -> {
                    // These two checks ignore case, unlike the when labels above, which match
                    // exactly. Both fall through to the session check below, so a matching message
                    // posts its own event and may also post BookingPushNotification.
                    if ("TRIP_STARTED".equals(type, ignoreCase = true)) {
                        val bookingStartedEvent =
                            BookingStartedEvent(type, bookingId)
                        EventBus.getDefault().post(bookingStartedEvent)
                    } else if ("BOOKING_ASSIGNED".equals(type, ignoreCase = true)) {
                        val rideNowBookingId: String? = data["user_app_ride_now_booking_id"]
                        val rideNowBookingAssignedEvent: BookingAssignedEvent = BookingAssignedEvent(rideNowBookingId)
                        EventBus.getDefault().post(rideNowBookingAssignedEvent)
                    }

                    // Without a session token, booking-type messages only post the trip-started or
                    // assigned events above; no BookingPushNotification is posted and no
                    // notification is shown.
                    if (UserSession.hasToken()) {
                        val eventData = BookingPushNotification(
                            type = type,
                            bookingId = bookingId,
                            bookingNo = bookingNo,
                            cabType = cabType,
                            tripFare = tripFare,
                            driverName = driverName,
                            driverPhoto = driverPhoto,
                            paymentMode = paymentMode,
                            upiPaymentRefundMessage = upiPaymentRefundMessage,
                            upiTransactionExpiredAt = upiTransactionExpiredAt,
                            notificationContent = contentMessage,
                            notificationSendAt = notificationSendAt,
                            onlineAmount = onlineAmount,
                            cashAmount = cashAmount
                        )

                        EventBus.getDefault().post(eventData)
                        showNotification(contentMessage, notificationTitle, imageUrl, false)
                    }
                }
            }
        } else if (type == "MANUAL") {
            val category = data["category"]
            EventBus.getDefault()
                .post(ManualNotificationEvent(false))
            // The splash screen gets type and category as extras; a null category is stored as a
            // null value.
            val extras = bundleOf("type" to type, "category" to category)
            val rtNotificationIntent = Intent(this, RTSplashActivity::class.java)
            rtNotificationIntent.putExtras(extras)
            rtNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            rtNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val flags =
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                rtNotificationIntent,
                flags
            )

            val notificationBuilder = NotificationCompat.Builder(
                this,
                getString(R.string.default_notification_channel_id)
            )
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon_white_95_95)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setSound(
                RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            )
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentText(notificationContent)
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(notificationContent))
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorRedTheme))
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            notificationBuilder.setContentIntent(pendingIntent)

            // The millisecond clock is cut to Int, so ids can be negative and wrap around.
            // Notifications sent at different times get different ids and stack instead of
            // replacing each other.
            val notificationId = System.currentTimeMillis().toInt()
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)

            var importanceChannel =
                NotificationManager.IMPORTANCE_DEFAULT
            // The "importance" key only affects this path. "HIGH" or "High" also count, because
            // case is ignored; any other value or a missing key gives IMPORTANCE_DEFAULT.
            if ("high".equals(importance, ignoreCase = true)) {
                importanceChannel = NotificationManager.IMPORTANCE_HIGH
            }
            // This uses the same channel id as showNotification, which always asks for
            // IMPORTANCE_HIGH.
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.default_notification_channel_id),
                importanceChannel
            )
            notificationManager.createNotificationChannel(channel)

            // With an image, no notify call is made here: the builder, manager and id go to
            // ImageTargetListener along with the asynchronous Glide load. Without one, the
            // text-only notification is posted at once.
            if (imageUrl != null && !imageUrl.isBlank()) {
                Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(ImageTargetListener(notificationBuilder, notificationManager, notificationId))
            } else {
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
        }
    }

    /**
     * The token is compared ignoring case, so a new value that differs only in letter case counts
     * as unchanged and is neither sent nor stored.
     */
    override fun onNewToken(newToken: String) {
        val preferenceStore = UserSession.prefs
        val oldToken = preferenceStore.prefs.getString("device_token", null)
        // With a session, the token is stored as "device_token" only after ProfileApi's callback
        // runs, so if the update never calls back, the old value stays and a later onNewToken will
        // try again.
        if (!newToken.equals(oldToken, ignoreCase = true) && UserSession.hasToken()) {
            val deviceTokenRequest = RTUpdateDeviceTokenRequest(
                platform = "android",
                deviceToken = newToken
            )
            ProfileApi.updateDeviceToken(deviceTokenRequest) {
                preferences.editor.putString("device_token", newToken).apply()
            }
        } else if (!newToken.equals(oldToken, ignoreCase = true)) {
            // Without a session, the token is kept under a separate key, "generated_device_token",
            // and "device_token" is left as it was.
            preferenceStore.editor.putString("generated_device_token", newToken).apply()
        }
    }

    /**
     * Builds and posts a notification on the shared channel, optionally with an image and a tap
     * action that opens the wallet history. It always uses id 0, so each call replaces the
     * previous notification from this method.
     */
    private fun showNotification(
        contentMessage: String?,
        title: String?,
        imageUrl: String?,
        redirectToWallet: Boolean
    ) {
        val notificationBuilder = NotificationCompat.Builder(
            this@RTFirebaseMessagingService,
            getString(R.string.default_notification_channel_id)
        )

        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon_white_95_95)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentText(contentMessage)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(contentMessage))
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorRedTheme))

        // With redirectToWallet false, no content intent is set, so tapping only dismisses the
        // notification because of setAutoCancel.
        if (redirectToWallet) {
            val intentWallet = Intent(this, RTCalveLorTransactionsHistoryActivity::class.java)
            val flags =
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT
            val pendingIntent = PendingIntent.getActivity(
                this@RTFirebaseMessagingService,
                0,
                intentWallet,
                flags
            )
            notificationBuilder.setContentIntent(pendingIntent)
        }

        if (imageUrl != null && !imageUrl.isBlank()) {
            val futureTarget = Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .submit()

            try {
                // get() blocks the calling thread until Glide finishes or fails. On failure the
                // exception is logged and the notification keeps the BigTextStyle set above.
                val bitmap = futureTarget.get()
                notificationBuilder.setLargeIcon(bitmap)
                // BigPictureStyle replaces the BigTextStyle, so the expanded view shows the image
                // instead of the full text.
                notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
            } catch (e: Exception) {
                Log.e(tag, "Could not load notification image", e)
            }
            // Frees the Glide request and its bitmap after the builder has taken the image, and
            // also after a failed load.
            Glide.with(this).clear(futureTarget)
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationId = 0
        notificationManager.cancel(notificationId)
        val channel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            getString(R.string.default_notification_channel_id),
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

}
