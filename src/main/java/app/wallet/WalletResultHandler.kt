/*
 * Callback that forwards a value to the wallet fragment based on type. 0 sets the loading state, 1
 * shows an error message, 2 shows a list of API errors and 3 shows a network error. Any other type
 * reports that the wallet was removed and goes back.
 */
package app.wallet

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.repository.network.error.RTErrorResponse

class WalletResultHandler(
    private val walletFragment: WalletFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (this.type) {
            0 -> {
                // A null obj throws NullPointerException here because of the non-null assertion.
                walletFragment.setLoading((obj as Boolean?)!!)
            }
            1 -> {
                this.walletFragment.showErrorMessage(obj as String?)
            }
            2 -> {
                // The cast is unchecked, so a wrong element type only fails later when an element
                // is read.
                this.walletFragment.showApiErrors(obj as List<RTErrorResponse>)
            }
            3 -> {
                this.walletFragment.showNetworkError()
            }
            else -> {
                // The success result is an empty Bundle under key_remove_wallet_success, set
                // before the activity goes back.
                this.walletFragment.setFragmentResult(
                    "key_remove_wallet_success",
                    Bundle(0)
                )
                (this.walletFragment.requireAppContext() as RTActivity).navigateBack()
            }
        }
    }
}
