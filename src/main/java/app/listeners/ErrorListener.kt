package app.listeners

import listener.ClickListener

/** The listener of a fire-and-forget request (the bid-booking timeout report): the answer is not used. */
class ErrorListener : ClickListener {
    override fun onSuccess(result: Any?) {}
}
