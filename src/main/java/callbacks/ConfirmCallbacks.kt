package callbacks

import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon

/** Implemented by the outstation review screen: told the result of the coupon sheet. */
interface ConfirmCallbacks {
    fun onCouponValidated(coupon: RTValidateCoupon?)
}
