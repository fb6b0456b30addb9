/*
 * Reports one of three failure results for the sub help topics screen, with the failure type
 * chosen by `kind`. Every branch then syncs the adapter's refreshing state with the view model,
 * and this is skipped when no adapter exists yet.
 */
package app.booking.ui

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards a result to the fragment, then updates the adapter's refreshing state
 * from the view model.
 */
class StateUpdateLambda(val owner: SubHelpTopicsFragment, val source: SubHelpTopicsViewModel, val kind: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    override operator fun invoke(o1: Any?) {
        val fragment = owner
        when (kind) {
            0 -> {
                // Kind 0 takes a message string, kind 1 a list of API errors. Any other kind takes
                // a Boolean that is checked by the cast but otherwise ignored, and shows a network
                // error.
                val message = o1 as String
                fragment.showErrorMessage(message)
                fragment.adapter?.updateRefreshing(source.isRefreshing)
                return
            }
            1 -> {
                val apiErrors = o1 as List<*>
                fragment.showApiErrors(apiErrors)
                fragment.adapter?.updateRefreshing(source.isRefreshing)
                return
            }
            else -> {
                o1 as Boolean
                fragment.showNetworkError()
                fragment.adapter?.updateRefreshing(source.isRefreshing)
                return
            }
        }
    }
}
