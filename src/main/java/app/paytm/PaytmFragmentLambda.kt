/*
 * One callback class serves every AddPaytmFragment LiveData observer. The type given at
 * construction picks which fragment method handles an emitted value. Each branch casts the value
 * to the type its observer emits, so a mismatched type number throws ClassCastException.
 */
package app.paytm

import android.os.Handler
import android.os.Looper
import com.paytm.pgsdk.PaytmOrder as MenuOrder
import com.paytm.pgsdk.PaytmPGService as MenuViewModel
import tasks.RecyclerRefreshTask

public class PaytmFragmentLambda(public val fragment: AddPaytmFragment, public val type: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                fragment.setLoading(value as Boolean);
            }
            1 -> {
                fragment.showErrorMessage(value as String);
            }
            2 -> {
                fragment.showApiErrors(value as List<Nothing>);
            }
            3 -> {
                fragment.showErrorMessage(value as String?);
            }
            4 -> {
                // The Boolean is cast but never read; any emission clears the error message.
                value as Boolean;
                fragment.showErrorMessage(null);
            }
            5 -> {
                val resId = (value as Number).toInt();
                fragment.showErrorMessage(fragment.getString(resId));
            }
            6 -> {
                // setOrder must run before startTransaction, and both use the same lazily built
                // MenuViewModel. The view model's paymentCallback is passed to startTransaction.
                val order = value as MenuOrder;
                (fragment.lazyTracker.value as MenuViewModel).setOrder(order);
                (fragment.lazyTracker.value as MenuViewModel).startTransaction(fragment.requireActivity(), fragment.viewModel.paymentCallback);
            }
            else -> {
                value as Boolean;
                // Any type outside 0 to 6 lands here: the refresh task for this fragment is posted
                // to the main thread and runs after 3000 ms.
                Handler(Looper.getMainLooper()).postDelayed(RecyclerRefreshTask(fragment, 3), 3000L);
            }
        }
    }
}
