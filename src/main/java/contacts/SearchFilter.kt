package contacts

import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.model.ContactDetail
import app.places.PlaceFilterTask
import app.places.PlaceSearchAdapter

/**
 * The filter behind a search box: kind 0 narrows the contact picker's contacts to those whose
 * name or number holds the text; kind 2 filters the place search list (PlaceFilterTask mode 0:
 * local places, then Places autocomplete from three letters on).
 */
class SearchFilter(private val adapter: RecyclerView.Adapter<*>, private val kind: Int) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        when (kind) {
            0 -> {
                val query = constraint?.toString()?.trim().orEmpty()
                val contacts = (adapter as ContactsAdapter).contacts
                val matches = if (query.isEmpty()) contacts else contacts.filter {
                    it.name?.contains(query, ignoreCase = true) == true || it.number?.contains(query) == true
                }
                results.values = matches
                results.count = matches.size
            }
            else -> {
                val placeAdapter = adapter as PlaceSearchAdapter
                placeAdapter.searchQuery = constraint
                PlaceFilterTask(placeAdapter, constraint, 0).run()
                results.values = placeAdapter.displayItems
                results.count = placeAdapter.displayItems.size
            }
        }
        return results
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        if (kind == 0) {
            (adapter as ContactsAdapter).filteredContacts = results?.values as? List<ContactDetail> ?: return
        }
        adapter.notifyDataSetChanged()
    }
}
