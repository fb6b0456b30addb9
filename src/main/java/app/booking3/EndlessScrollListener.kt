package app.booking3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolls down to its last row and more rows can be loaded.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    abstract fun canLoadMore(): Boolean

    abstract fun loadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (dy > 0 && itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1 && canLoadMore()) {
            loadMore()
        }
    }
}
