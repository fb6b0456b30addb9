/*
 * Waits 3000 ms, then runs FetchPaymentDetailsAction for the fragment on the main dispatcher, so
 * the fetch starts no sooner than three seconds after invocation.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class WalletLoadCoroutine internal constructor(private val fragment: RechargeWalletFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(3000L)
        withContext(Dispatchers.Main) { FetchPaymentDetailsAction(fragment)() }
    }
}
