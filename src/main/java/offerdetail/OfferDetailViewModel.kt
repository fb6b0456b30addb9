package offerdetail

import androidx.lifecycle.ViewModel
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

// Holds the offer that the offer detail screen shows, and whether its coupon block is shown.
class OfferDetailViewModel : ViewModel() {
    var notificationsOffersResponse: RTNotificationsOffersResponse? = null
    var isCouponDetail: Boolean = false
}
