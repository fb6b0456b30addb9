/*
 * Bridges listener callbacks to a coroutine waiting on the deferred: success completes it with
 * Unit, while each of the three error callbacks completes it with a failure.
 */
package app.analytics

import com.prinorel.sytenor.R
import kotlinx.coroutines.CompletableDeferred
import results.SilentResultListener as ClickListener

/** Adapter to convert callback-based API to a CompletableDeferred result */
class ResultCallbackAdapter(private val continuation: CompletableDeferred<Result<Unit>>) : ClickListener {
    /**
     * CompletableDeferred accepts only its first completion, so whichever callback fires first
     * fixes the result.
     */
    override fun onSuccess( data: Any? ) {
        // Complete the deferred with a successful result
        continuation.complete(Result.success(Unit))
    }

    override fun onError(errorMessage: String?) {
        continuation.complete(Result.failure(Exception(errorMessage)))
    }

    fun onUnknownError() {
        continuation.complete(Result.failure(Exception(AnalyticsManager.appContext.getString(R.string.unknownError))))
    }

    override fun onErrors( errors: ArrayList<*> ) {
        continuation.complete(Result.failure(Exception(AnalyticsManager.appContext.getString(R.string.something_went_wrong))))
    }
}
