/*
 * Loads a user's booking history page by page from the user service, merges each page into one
 * sorted list with no repeated ids and hands that list to a subclass through submitBookings.
 * fetchBookings starts a load or a refresh, and fetchBookingsPage follows nextPageKey. Both send
 * their responses through bookingsListener into handleBookingsResponse, which updates nextPageKey,
 * hasMorePages and the loading and empty-status LiveData. The refreshing flag set by fetchBookings
 * is what tells handleBookingsResponse to drop the accumulated list. groupByMonth separately turns
 * a booking list into month headers, each followed by that month's bookings.
 */
package app.bookingcancel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.ResponseErrorCallback
import app.network2.NetworkState
import listener.ClickListener
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import app.booking3.BookingHelper
import app.model.HeaderItem
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.responses.RTBookingHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import comparators.BookingComparator

abstract class BookingHistoryViewModel(app: Application) : BaseViewModel(app)
{
    /**
     * Built on first access; bookingsData casts its value to a MutableLiveData of lists, so any
     * other type from the factory throws there.
     */
    val repositoryLazy = lazy(BookingHistoryFactoryLambda.repositoryFactory)
    val statusLazy = lazy(BookingHistoryFactoryLambda.statusFactory)
    /**
     * Accumulated bookings across pages. It is replaced by a new list on refresh and after every
     * de-duplication, so a reference taken earlier goes stale.
     */
    var bookings = ArrayList<Any>()
    /**
     * Next-page URL from the last response; while it is null, fetchBookingsPage sends nothing.
     */
    var nextPageKey: String? = null
    var refreshing = false
    var hasMorePages = false

    abstract fun submitBookings(items: ArrayList<Any>)

    fun fetchBookings(pageKey: String?, refresh: Boolean)
    {
        // A refresh leaves loadingState untouched; a normal load raises it and
        // handleBookingsResponse lowers it again. A null pageKey is sent as an empty string.
        if (!refresh)
        {
            loadingState.value = true
        }
        refreshing = refresh
        val callback = ResponseErrorCallback(bookingsListener, 4)
        NetworkState.enqueueCall(NetworkClients.userService().getBookings(pageKey ?: "", ""), callback)
    }

    fun fetchBookingsPage(pageKey: String?)
    {
        val nextPage = nextPageKey
        if (nextPage != null)
        {
            // Cleared while the page request is in flight; handleBookingsResponse sets it again
            // from the new nextPageUrl.
            hasMorePages = false
            val callback = ResponseErrorCallback(bookingsListener, 5)
            // nextPageKey is the request target; pageKey only fills the second argument, with null
            // sent as an empty string.
            NetworkState.enqueueCall(NetworkClients.userService().getBookingHistoryByUrl(nextPage, pageKey ?: ""), callback)
        }
    }

    // Hands a bookings page to handleBookingsResponse; failures go to the screen's message events.
    private val bookingsListener = object : ClickListener {
        // The cast assumes every request using this listener delivers an RTBookingHistoryResponse;
        // any other result type throws here.
        override fun onSuccess(result: Any?) = handleBookingsResponse(result as RTBookingHistoryResponse)
        override fun onError(message: String?) = handleError(message)
        override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
    }

    fun handleBookingsResponse(apiResponse: RTBookingHistoryResponse)
    {
        val bookingsPage = apiResponse.bookings
        if (bookingsPage != null)
        {
            nextPageKey = bookingsPage.nextPageUrl
            // nextPageKey keeps the raw value even when blank, while hasMorePages treats a null or
            // blank URL as the last page.
            hasMorePages = !bookingsPage.nextPageUrl.isNullOrBlank()

            val bookingsResponse = bookingsPage.dataList
            // Computed before the list is cleared. It is true only when a refresh replaces
            // bookings already held, so the empty branch below can still push the now-empty list.
            val droppedOnRefresh = refreshing && bookings.isNotEmpty()
            if (refreshing)
            {
                bookings = ArrayList()
                refreshing = false
            }
            if (bookingsResponse.isNonEmptyList())
            {
                bookings.addAll(bookingsResponse!!)
                if (bookings.size > 1)
                {
                    bookings.sortWith(BookingComparator(8))
                }

                val noDuplicateBookings = ArrayList<Any>()
                val booked = HashSet<Any?>()
                for (booking in bookings)
                {
                    // Keeps the first booking for each id in sorted order, so when pages overlap,
                    // the copy that sorts earlier wins. Example: held ids 1 and 2 plus a page with
                    // ids 2 and 3 give four items and leave three. Every element must be an
                    // RTBookingResponse or the cast throws.
                    if (booked.add((booking as RTBookingResponse).id)) noDuplicateBookings.add(booking)
                }

                bookings = noDuplicateBookings.toMutableList() as ArrayList<Any>

                submitBookings(bookings)
            } else
            {
                if (droppedOnRefresh) submitBookings(bookings)
                // An empty page sets the empty flag even when earlier pages filled the list;
                // isEmptyData returns this same LiveData.
                getStatusLiveData().value = true
            }
        } else getStatusLiveData().value = true

        // Reached on every path, ending any loading state that fetchBookings raised.
        loadingState.value = false
    }

    companion object
    {
        @JvmStatic
        fun groupByMonth(list: List<RTBookingResponse>): ArrayList<Any>
        {
            val groupedTransactions = ArrayList<Any>()
            val groupedMap = LinkedHashMap<String, ArrayList<RTBookingResponse>>()

            for (transaction in list)
            {
                // Months become keys by reformatting pickUpDatetime. The LinkedHashMap keeps
                // months in order of first appearance, so bookings in months M1, M2, M1 yield
                // header M1, first, third, header M2, second.
                val key = BookingHelper.formatDate(transaction.pickUpDatetime, "yyyy-MM-dd HH:mm:ss", "MMMM yyyy")
                val group = groupedMap.getOrPut(key) { arrayListOf() }
                group.add(transaction)
            }

            for ((month, transactions) in groupedMap)
            {
                groupedTransactions.add(HeaderItem(month)) // Add header as a separator
                groupedTransactions.addAll(transactions)  // Add grouped transactions
            }

            return groupedTransactions
        }
    }

    /**
     * Same object as isEmptyData; the cast assumes the status factory builds a MutableLiveData of
     * Boolean.
     */
    fun getStatusLiveData(): MutableLiveData<Boolean> = statusLazy.value as MutableLiveData<Boolean>

    val bookingsData: MutableLiveData<List<Any?>>
        get() = repositoryLazy.value as MutableLiveData<List<Any?>>

    val isEmptyData: MutableLiveData<Boolean>
        get() = getStatusLiveData()
}
