/*
 * Six LiveData observers that observeViewModel registers, each holding the
 * BaseBookingHistoryFragment and acting on its binding and adapter. The loading observer drives
 * the progress state and stops the refresh animation when loading ends. The message, API-error and
 * completion observers each switch off the footer loader before they show feedback.
 * BookingsDataObserver creates the adapter on the first data and replaces its list after that,
 * while EmptyDataObserver swaps the list for the empty view. They use binding!! and rely on being
 * tied to viewLifecycleOwner, so they fire only while the view exists.
 */
package app.bookingcancel

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideView
import app.analytics.showView
import com.prinorel.sytenor.common.RTApplication

class LoadingObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<Boolean> {
  override fun onChanged(isLoading: Boolean) {
    with(fragment) {
      setLoading(isLoading)
      if (!isLoading) {
        // The refresh spinner is stopped only when loading ends, so a refresh that is still
        // running keeps its animation.
        binding!!.srlRefreshLayout.stopRefreshIfNeeded()
      }
    }
  }
}

class MessageObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<Any?> {
  override fun onChanged(errorMessage: Any?) {
    with(fragment) {
      adapter?.setHasMorePage(false)
      // Each error or message path removes the footer loader first, so the list stops offering
      // another page.
      showErrorMessage(errorMessage as String?)
    }
  }
}

class ApiErrorsObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<Any?> {
  override fun onChanged(apiErrors: Any?) {
    with(fragment) {
      adapter?.setHasMorePage(false)
      showApiErrors(apiErrors as List<*>)
    }
  }
}

class CompletionObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<Any?> {
  override fun onChanged(isCompleted: Any?) {
    with(fragment) {
      adapter?.setHasMorePage(false)
      // The event's value is not read; any completion event shows the network error.
      showNetworkError()
    }
  }
}

class BookingsDataObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<List<Any?>> {
  override fun onChanged(bookings: List<Any?>) {
    with(fragment) {
      binding!!.layoutEmptyView.root.hideView()
      binding!!.rvBookingHistory.showView()
      val adapterInstance = adapter
      if (adapterInstance == null) {
        // On the first delivery the adapter is created with the subclass's paging flag and
        // installed with a new layout manager and animator.
        BookingHistoryAdapter(bookings, hasMorePages(), this)
            .let { adapter = it }
        binding!!.rvBookingHistory.apply {
          layoutManager = LinearLayoutManager(mContext)
          itemAnimator = DefaultItemAnimator()
          this.adapter = fragment.adapter
        }
      } else {
        // Update UI preferences like infinite loading and list
        adapterInstance.hasMorePage = hasMorePages()
        adapterInstance.bookings = bookings
        // The list is replaced as a whole, so the full data set is redrawn instead of individual
        // changes.
        adapterInstance.notifyDataSetChanged()
      }
    }
  }
}

class EmptyDataObserver(
  private val fragment: BaseBookingHistoryFragment
) : Observer<Boolean> {
  override fun onChanged(isEmptyData: Boolean) {
    with(fragment) {
      with(binding!!) {
        try {
          // The empty view is shown when the list is hidden, or when there is no adapter or no
          // bookings, because adapter?.bookings is null when adapter is null.
          if (rvBookingHistory.visibility == View.GONE || adapter?.bookings.isNullOrEmpty()) {
            rvBookingHistory.hideView()
            layoutEmptyView.root.showView()
          }
        } catch (e: Exception) {
          val errorMessage = "setEmptyView: Caught exception: ${e.message}"
          RTApplication.instance.crashlytics?.recordException(e)
          Log.e(logTag, errorMessage)
        }
      }
    }
  }
}
