package app.places

import androidx.recyclerview.widget.RecyclerView

/**
 * Watches the place list's rows (kind 3: PlaceSearchAdapter): when the whole list changes the
 * icon colours start again from the first colour, as they do after each section header.
 */
class PlaceListObserver(private val adapter: PlaceSearchAdapter, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        adapter.colorCursor = -1
    }
}
