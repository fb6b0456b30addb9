package tasks

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.prinorel.sytenor.databinding.RatingFragmentBinding
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.prinorel.sytenor.repository.network.responses.RTPlace

/**
 * A deferred refresh picked by [kind]:
 * 1 gives the map its scroll gestures back once a touch has settled (RTMapView),
 * 3 leaves the add-Paytm screen after its refresh event (PaytmFragmentLambda),
 * 4, 8 and 11 redraw a list adapter after its more-pages flag changed,
 * 6 scrolls the rating screen down to the cab-rating questions just shown,
 * 7 stores the fetched favourite places in the place database (run on its own thread).
 */
class RecyclerRefreshTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> (target as GoogleMap).uiSettings.isScrollGesturesEnabled = true
            3 -> (target as Fragment).activity?.onBackPressedDispatcher?.onBackPressed()
            6 -> (target as RatingFragmentBinding).scrollView.fullScroll(View.FOCUS_DOWN)
            7 -> {
                val dao = RTDatabase.getInstance().recentTravelledPlaceDao()
                dao.deleteAll()
                for (place in target as List<*>) {
                    dao.insert(place as RTPlace)
                }
            }
            else -> (target as RecyclerView.Adapter<*>).notifyDataSetChanged()
        }
    }
}
