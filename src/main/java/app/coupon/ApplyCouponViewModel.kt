/*
 * Holds the coupon dialog's state in a view model: the cab type, the applied code, the selected
 * position, plus two LiveData the fragment observes, the validation response and a loading flag.
 */
package app.coupon

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking.confirm.LocalBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTValidateCouponResponse

class ApplyCouponViewModel(application: Application) : LocalBookingViewModel(application) {

    override var cabType: String? = null
    var appliedCouponCode: String? = null
    var selectedPosition: Int = 0
    /**
     * Created on first access. A value posted here makes the fragment apply the coupon and close.
     */
    val couponListLiveData: MutableLiveData<RTValidateCouponResponse?> by lazy { MutableLiveData<RTValidateCouponResponse?>() }
    /**
     * true marks validation as in progress, and the fragment shows its loading state.
     */
    val validationLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

}
