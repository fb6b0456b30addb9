package app.booking.ui

/** Posted to the list: kind 0 redraws [SupportItemAdapter] after its loading flag changed. */
class AdapterRunnable(private val adapter: SupportItemAdapter, private val kind: Int) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
