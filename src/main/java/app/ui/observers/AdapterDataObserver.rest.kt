// Cases of AdapterDataObserver that are library internals merged in by the shrinker (ViewPager2's
// FragmentStateAdapter data observer, Material's TabLayoutMediator observer, RecyclerView's own data
// observer); they use library-internal classes and members that can't be had here. Kept word for word;
// not in the build.
package app.ui.observers

import androidx.recyclerview.widget.RecyclerView
import app.tabs.TabsMediator

class AdapterDataObserver_rest(val target: Any, val kind: Int) {
    fun onChanged() {
        when (kind) {
            0 -> (target as AlertButtonClickEvent).update(true)
            1 -> (target as TabsMediator).populateTabs()
            2 -> {
                val rv = target as RecyclerView
                rv.assertNotInLayoutOrScroll(null)
                rv.mState.mStructureChanged = true
                rv.processDataSetCompletelyChanged(true)
                if (!rv.mAdapterHelper.hasPendingUpdates()) rv.requestLayout()
            }
        }
    }
    override fun onItemRangeChanged(start: Int, count: Int) {
        when (kind) {
            0 -> this.onChanged()
            1 -> (target as TabsMediator).populateTabs()
            else -> {}
        }
    }
    override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) {
        when (kind) {
            0 -> this.onChanged()
            1 -> (target as TabsMediator).populateTabs()
            2 -> {
                val rv = target as RecyclerView
                rv.assertNotInLayoutOrScroll(null)
                val u = rv.mAdapterHelper
                if (count >= 1) {
                    @Suppress("UNCHECKED_CAST")
                    val list = u.pendingUpdates as ArrayList<Any?>
                    list.add(u.obtainUpdateOp(payload, 4, start, count))
                    u.existingUpdateTypes = u.existingUpdateTypes or 4
                    if (list.size == 1) triggerUpdateProcessor()
                }
            }
            else -> super.onItemRangeChanged(start, count, payload)
        }
    }
    override fun onItemRangeInserted(start: Int, count: Int) {
        when (kind) {
            0 -> this.onChanged()
            1 -> (target as TabsMediator).populateTabs()
            2 -> {
                val rv = target as RecyclerView
                rv.assertNotInLayoutOrScroll(null)
                val u = rv.mAdapterHelper
                if (count >= 1) {
                    @Suppress("UNCHECKED_CAST")
                    val list = u.pendingUpdates as ArrayList<Any?>
                    list.add(u.obtainUpdateOp(null, 1, start, count))
                    u.existingUpdateTypes = u.existingUpdateTypes or 1
                    if (list.size == 1) triggerUpdateProcessor()
                }
            }
            else -> {}
        }
    }
    override fun onItemRangeMoved(from: Int, to: Int, itemCount: Int) {
        when (kind) {
            0 -> this.onChanged()
            1 -> (target as TabsMediator).populateTabs()
            2 -> {
                val rv = target as RecyclerView
                rv.assertNotInLayoutOrScroll(null)
                val u = rv.mAdapterHelper
                if (from != to) {
                    @Suppress("UNCHECKED_CAST")
                    val list = u.pendingUpdates as ArrayList<Any?>
                    list.add(u.obtainUpdateOp(null, 8, from, to))
                    u.existingUpdateTypes = u.existingUpdateTypes or 8
                    if (list.size == 1) triggerUpdateProcessor()
                }
            }
            else -> {}
        }
    }
    override fun onItemRangeRemoved(start: Int, count: Int) {
        when (kind) {
            0 -> this.onChanged()
            1 -> (target as TabsMediator).populateTabs()
            2 -> {
                val rv = target as RecyclerView
                rv.assertNotInLayoutOrScroll(null)
                val u = rv.mAdapterHelper
                if (count >= 1) {
                    @Suppress("UNCHECKED_CAST")
                    val list = u.pendingUpdates as ArrayList<Any?>
                    list.add(u.obtainUpdateOp(null, 2, start, count))
                    u.existingUpdateTypes = u.existingUpdateTypes or 2
                    if (list.size == 1) triggerUpdateProcessor()
                }
            }
            else -> {}
        }
    }
    override fun onStateRestorationPolicyChanged() {
        if (kind == 2) {
            val rv = target as RecyclerView
            if (rv.mPendingSavedState != null) {
                val lm = rv.mAdapter
                if (lm != null && lm.canRestoreState()) rv.requestLayout()
            }
        }
    }

    fun triggerUpdateProcessor() {
        val postUpdatesOnAnimation = RecyclerView.POST_UPDATES_ON_ANIMATION
        val rv = target as RecyclerView
        if (postUpdatesOnAnimation && rv.mHasFixedSize && rv.mIsAttached) {
            val view = rv
            view.postOnAnimation(view.mUpdateChildViewsRunnable)
        } else {
            rv.mAdapterUpdateDuringMeasure = true
            rv.requestLayout()
        }
    }
}
