package app.ui.observers

import androidx.recyclerview.widget.RecyclerView
import app.analytics.isNonEmptyList
import app.model.BoxedId
import app.places.PlaceSearchAdapter
import app.tabs.TabsMediator
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPlace

class AdapterDataObserver : RecyclerView.AdapterDataObserver {
    val target: Any
    val kind: Int

    constructor(target: Any, kind: Int) : super() { this.kind = kind; this.target = target }

    override fun onChanged() {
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
            else -> {
                // Drop the section headers whose sections have no places left.
                val adapter = target as PlaceSearchAdapter
                val data = adapter.displayItems
                val rtPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    !place.type.equals("recent_place", ignoreCase = true) &&
                    !place.type.equals("prominent_place", ignoreCase = true) &&
                    !place.type.equals("outstation_place", ignoreCase = true) &&
                    !place.type.equals("google_place", ignoreCase = true)
                }
                if (rtPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.header_maybe }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                val recentPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("recent_place", ignoreCase = true)
                }
                if (recentPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.p_recent_places }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                val prominentPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("prominent_place", ignoreCase = true)
                }
                if (prominentPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.p_popular_locations }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                val outstationPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("outstation_place", ignoreCase = true)
                }
                if (outstationPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.p_outstation_locations }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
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
