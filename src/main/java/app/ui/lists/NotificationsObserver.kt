/*
 * Turns values emitted for a NotificationsFragment into UI changes, with one observer instance per
 * state and the action fixed at construction deciding how the untyped value is cast and handled.
 * Loading updates respect a pending refresh, the three error paths each show their message and
 * then switch the fragment to its empty view, and a list value reveals either the rows or the
 * empty layout. The list path creates and configures the fragment's ItemListAdapter the first time
 * and afterwards swaps its items in place.
 */
package app.ui.lists

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.hideView
import app.analytics.showView
import androidx.appcompat.content.res.AppCompatResources

/**
 * Observer for the states shown by [NotificationsFragment].
 * [action] selects the state: 0 loading, 1 error message, 2 API errors,
 * 3 network error, anything else the notifications list.
 */
class NotificationsObserver(
    val fragment: NotificationsFragment,
    val action: Int
) : (Any?) -> Unit {

    /**
     * The casts are unchecked, so each observer must be fed the value type its action expects or
     * invoke throws.
     */
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // With pendingRefresh true, false stops the refresh indicator and true is ignored;
                // with pendingRefresh false the value goes straight to setLoading. A null value
                // throws through !! in both cases.
                val loading = value as Boolean?
                if (fragment.pendingRefresh && !loading!!) {
                    fragment.binding!!.swipeRefresh.stopRefreshIfNeeded()
                } else if (!fragment.pendingRefresh) {
                    fragment.setLoading(loading!!)
                }
            }
            1 -> {
                fragment.showErrorMessage(value as String?)
                NotificationsFragment.setEmptyView(fragment)
            }
            2 -> {
                fragment.showApiErrors(value as List<*>)
                NotificationsFragment.setEmptyView(fragment)
            }
            3 -> {
                // The cast only requires a non-null Boolean; its truth isn't read, so true and
                // false both show the network error.
                value as Boolean
                fragment.showNetworkError()
                NotificationsFragment.setEmptyView(fragment)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val notifications = (value as List<Any?>?)!!
                val binding = fragment.binding!!
                val hasNotifications = notifications.isNotEmpty()
                val emptyLayout = binding.content
                val rvNotifications = binding.rvNotifications
                if (hasNotifications) {
                    emptyLayout.root.hideView()
                    rvNotifications.showView()
                    val adapter = fragment.adapter
                    // Rebuilds when either the fragment or the RecyclerView lacks an adapter; only
                    // when both have one is the existing adapter updated in place.
                    if (adapter == null || rvNotifications.adapter == null) {
                        fragment.adapter = ItemListAdapter(notifications, fragment)
                        rvNotifications.layoutManager = LinearLayoutManager(rvNotifications.context)
                        rvNotifications.itemAnimator = DefaultItemAnimator()
                        val divider = DividerItemDecoration(rvNotifications.context, DividerItemDecoration.VERTICAL)
                        // Divider drawable between notification rows
                        val drawable = AppCompatResources.getDrawable(rvNotifications.context, 2131231655)
                        if (drawable != null) {
                            divider.setDrawable(drawable)
                        }
                        rvNotifications.addItemDecoration(divider)
                        rvNotifications.adapter = fragment.adapter
                    } else {
                        // Swapping items and then calling notifyDataSetChanged redraws every row,
                        // since the adapter doesn't notify itself.
                        adapter.items = notifications
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // An empty list shows the empty layout and hides the rows, but leaves the
                    // adapter's previous items in place.
                    emptyLayout.root.showView()
                    rvNotifications.hideView()
                }
            }
        }
    }
}
