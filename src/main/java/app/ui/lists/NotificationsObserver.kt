package app.ui.lists

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.hideView
import app.analytics.showView
import app.compat.ResourceHelper

/**
 * Observer for the states shown by [NotificationsFragment].
 * [action] selects the state: 0 loading, 1 error message, 2 API errors,
 * 3 network error, anything else the notifications list.
 */
class NotificationsObserver(
    val fragment: NotificationsFragment,
    val action: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val loading = value as Boolean?
                if (fragment.isRefreshing && !loading!!) {
                    fragment.binding!!.refreshLayout.stopRefreshing()
                } else if (!fragment.isRefreshing) {
                    fragment.showLoading(loading!!)
                }
            }
            1 -> {
                fragment.showErrorMessage(value as String?)
                NotificationsFragment.onLoadFinished(fragment)
            }
            2 -> {
                fragment.showApiErrors(value as List<*>)
                NotificationsFragment.onLoadFinished(fragment)
            }
            3 -> {
                value as Boolean
                fragment.showNetworkError()
                NotificationsFragment.onLoadFinished(fragment)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val notifications = (value as List<Any?>?)!!
                val binding = fragment.binding!!
                val hasNotifications = notifications.isNotEmpty()
                val emptyLayout = binding.emptyLayout
                val rvNotifications = binding.rvNotifications
                if (hasNotifications) {
                    emptyLayout.root.hideView()
                    rvNotifications.showView()
                    val adapter = fragment.notificationsAdapter
                    if (adapter == null) {
                        fragment.notificationsAdapter = ItemListAdapter(notifications, fragment)
                        rvNotifications.layoutManager = LinearLayoutManager(rvNotifications.context)
                        rvNotifications.itemAnimator = DefaultItemAnimator()
                        val divider = DividerItemDecoration(rvNotifications.context, DividerItemDecoration.VERTICAL)
                        // Divider drawable between notification rows
                        val drawable = ResourceHelper.getDrawable(rvNotifications.context, 2131231655)
                        if (drawable != null) {
                            divider.setDrawable(drawable)
                        }
                        rvNotifications.addItemDecoration(divider)
                        rvNotifications.adapter = fragment.notificationsAdapter
                    } else {
                        adapter.items = notifications
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    emptyLayout.root.showView()
                    rvNotifications.hideView()
                }
            }
        }
    }
}
