// Cases and members of BookingUiLambda that are library internals merged in by the shrinker (case 2 is a coroutine main-dispatcher cancel hook, case 19 a future completer's callback; they use library-internal classes that can't be had here); nothing in the program creates these cases; kept word for word; not in the build.
package app.booking.ui

import asyncjobs.DeferredResult
import futures.FutureCompleter
import java.util.concurrent.CancellationException
import mainthread.HandlerDispatcher

class BookingUiLambda_rest(
    val caseIndex: Int,
    val target: Any?,
    val capture: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val captured = capture
        val owner = target
        return when (caseIndex) {

            2 -> {
                (owner as HandlerDispatcher).handler.removeCallbacks(captured as Runnable)
                Unit
            }
            19 -> this.onFutureComplete(arg)
        }
    }

    private fun onFutureComplete(arg: Any?): Any? {
        val throwable = arg as Throwable?
        @Suppress("UNCHECKED_CAST")
        val completer = target as FutureCompleter<Any?>
        if (throwable != null) {
            if (throwable is CancellationException) {
                completer.attemptedSetting = true
                val future = completer.future
                if (future != null && future.delegate.cancel(true)) {
                    completer.tag = null
                    completer.future = null
                    completer.cancellationFuture = null
                }
            } else {
                completer.attemptedSetting = true
                val future = completer.future
                if (future != null && future.delegate.setException(throwable)) {
                    completer.tag = null
                    completer.future = null
                    completer.cancellationFuture = null
                }
            }
        } else {
            val result = (capture as DeferredResult<*>).completed
            completer.attemptedSetting = true
            val future = completer.future
            if (future != null && future.delegate.set(result)) {
                completer.tag = null
                completer.future = null
                completer.cancellationFuture = null
            }
        }
        return Unit
    }
}
