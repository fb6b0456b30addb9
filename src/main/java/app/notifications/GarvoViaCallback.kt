package app.notifications

import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

/** Opens the detail of a notification row picked in the notifications list. */
interface GarvoViaCallback {
    fun openNotificationDetail(data: RTNotificationsOffersResponse)
}
