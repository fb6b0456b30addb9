/*
 * Implements many unrelated callback interfaces in one object. Each handler casts the single
 * target to the type it needs, and the view-model callbacks also choose a branch by kind. onStart,
 * onResult, onError and onErrors pass loading state, results and errors to one of several view
 * models. The other handlers close or open menu panels, build a PDF from a stream, frame text or
 * bytes for a sink, relay HTTP outcomes, register event listeners and send int flags through a
 * binder. Because target is untyped, the caller must pair each kind and interface with the
 * matching target; otherwise the cast throws ClassCastException.
 */
package app.coupon

import app.callback.RentalFaresViewModel
import app.paymentmode.PaymentModeViewModel
import app.rating.RatingViewModel
import app.booking.callbacks.BaseBookingViewModel
import listener.ClickListener
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import androidx.lifecycle.MutableLiveData

class MapUiSettings(t: Any?, val kind: Int) : ClickListener {
    /**
     * Mutable, so the object that every handler casts can be replaced after construction.
     */
    var target: Any? = t

    /**
     * Dispatches on kind to the view model that made the request. Most branches clear that model's
     * loading flag and post the cast result to one LiveData. A result of the wrong type throws
     * ClassCastException in every branch except 1 and the else branch.
     */
    override fun onSuccess(result: Any?) {
        when(kind) {
            2 -> {
                val viewModel: BaseBookingViewModel = target as RentalFaresViewModel
                // Clears isLocationFixed before the coupon map is posted. The cast to Map is
                // unchecked, so wrong value types only fail later, when an entry is read.
                viewModel.isLocationFixed = false
                val coupons = result as Map<String, RTCoupons>
                viewModel.couponMapLiveData.value = coupons
            }
            3 -> {
                val viewModel = target as PaymentModeViewModel
                viewModel.isLoading.value = false
                viewModel.upiLiveData.value = false
                val paytmLiveData = viewModel.paytmLiveData
                paytmLiveData.value = result as RTPaymentDetailsResponse
            }
            21 -> {
                val viewModel = target as RatingViewModel
                viewModel.isLoading.value = false
                viewModel.submitResponseLiveData.value = result as RTCommonMessageResponse
            }
        }
    }

    override fun onError(message: String?) {
        // Uses the same kind-to-view-model mapping as onResult. Kinds 16 and 18 also set
        // loadingFailed, 19 sets errorState, and 3 resets the UPI flag.
        when(kind) {
            2 -> {
                val viewModel = target as RentalFaresViewModel
                viewModel.handleError(message)
            }
            3 -> {
                val viewModel = target as PaymentModeViewModel
                viewModel.handleError(message)
                viewModel.upiLiveData.value = false
            }
            21 -> {
                val viewModel = target as RatingViewModel
                viewModel.handleError(message)
            }
        }
    }

    override fun onErrors(errors: ArrayList<*>) {
        // Mirrors onError for a list of messages. Kinds that are not listed do nothing here, while
        // onError sends them to DropLocationViewModel.
        when(kind){
            2 -> {
                val viewModel = target as RentalFaresViewModel
                viewModel.handleErrors(errors)
            }
            3 -> {
                val viewModel = target as PaymentModeViewModel
                viewModel.handleErrors(errors)
                viewModel.upiLiveData.value = false
            }
            21 -> {
                val viewModel = target as RatingViewModel
                viewModel.handleErrors(errors)
            }
            else -> {}
        }
    }

    // The view models keep their loading flag in loadingState
    private val BaseViewModel.isLoading get() = loadingState

    // The rating screen observes the submit result in submitFlow
    private val RatingViewModel.submitResponseLiveData get() = submitFlow.value as ObservableValue<Any?>
}
