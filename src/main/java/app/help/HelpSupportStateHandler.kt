/*
 * Applies one kind of Help and Support UI state to the owning fragment. Each instance is bound to
 * a single action type; when invoked with the latest emitted value, it casts that value to the
 * type the action expects and updates the fragment. The success path fills three sections
 * (booking, ticket and help topics), shows or hides each group, then decides the empty view from
 * the same response. It reads and writes the fragment's binding and adapter, and it asserts the
 * binding is non-null, so it must only run while the fragment's view exists.
 */
package app.help

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppUtils.getStatusStyle
import app.analytics.hideView as gone
import app.analytics.isNonEmptyList
import app.analytics.showView
import app.analytics.showView as visible
import app.booking3.formatDescription
import app.ui.lists.ItemListAdapter
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpAndSupportResponse

class HelpSupportStateHandler(private val owner : HelpSupportFragment, private val actionType: Int) : (Any?) -> Unit{
    companion object {
        const val ON_LOADING = 0
        const val ON_ERROR = 1
        const val ON_API_ERROR = 2
        const val ON_FAILURE = 3
        const val ON_SUCCESS = 4
        const val ON_EMPTY = 5
    }

    override fun invoke(latestState: Any?) {
        when(actionType) {
            // Loading expects a Boolean; any other value throws on the cast.
            ON_LOADING -> { owner.setLoading(isLoading = latestState as Boolean) }
            ON_SUCCESS -> {
                with(latestState as RTHelpAndSupportResponse) {
                    with(owner.binding!!) {
                        // Each section is shown when its part of the response is present, and the
                        // elvis branch hides it when that part is null.
                        bookings?.run {
                            with(groupBookingDetails) {
                                visible()
                                with(rideDetails) {
                                    setRideDetails(latestState.bookings!!)
                                }
                            }
                        } ?: with(groupBookingDetails) {
                            gone()
                        }
                        complaints?.run {
                            with(groupTicketDetails) {
                                visible()
                                with(ticketItemBinding) {
                                    // For a complaint number of 512 the label reads #512.
                                    val message = "#"+this@run.getComplaintNumber()
                                    ticketNumber.text = message
                                    val cleanedDescription = formatDescription(this@run.description)
                                    ticketDescription.text = cleanedDescription
                                    // The returned triple is applied as background, text colour
                                    // and label text, in that order.
                                    val response = getStatusStyle(owner.requireContext(), this@run.getStatus())

                                    with(ticketStatus) {
                                        text = response.third
                                        background = response.first
                                        setTextColor(response.second)
                                    }
                                }
                            }
                        } ?: with(groupTicketDetails) {
                            gone()
                        }
                        // Inside apply, this@apply is the help topics list; it is dereferenced
                        // with !! only after the non-empty check.
                        helpTopics.apply {
                            owner.binding!!.run {
                                if (this@apply.isNonEmptyList()) {
                                    with(groupHelpTopicDetails) {
                                        visible()
                                        // The first non-empty result creates the adapter and
                                        // attaches it to the recycler with a vertical linear
                                        // layout. Later results reuse that adapter, replace its
                                        // items and redraw the whole list.
                                        owner.adapter?.run {
                                            this.items = this@apply!!
                                            this.notifyDataSetChanged()
                                        } ?: kotlin.run {
                                            owner.adapter = ItemListAdapter(
                                                this@apply!!,
                                                owner
                                            )
                                            helpTopicsRecycler.apply {
                                                layoutManager = LinearLayoutManager(context)
                                                adapter = owner.adapter
                                            }
                                        }
                                    }
                                } else {
                                    with(groupHelpTopicDetails) {
                                        gone()
                                    }
                                }
                            }
                        }
                        with(emptyStateBinding.root) {
                            // This is recomputed from the response rather than from the group
                            // visibilities. It is shown only with no bookings, no complaints and
                            // no non-empty topic list; otherwise it is hidden.
                            visibility = if (latestState.bookings == null && latestState.complaints == null && !latestState.helpTopics.isNonEmptyList())
                                View.VISIBLE
                            else
                                View.GONE
                        }
                    }
                }
            }
            ON_EMPTY -> {
                with(owner.binding!!) {
                    try {
                        // This branch can only show the empty view, and only when all three groups
                        // are already GONE; it never hides it.
                        if (groupBookingDetails.visibility == View.GONE && groupTicketDetails.visibility == View.GONE && groupHelpTopicDetails.visibility == View.GONE
                        ) {
                            showView(emptyStateBinding.root)
                        }
                    } catch (ex: Exception) {
                        // Failures here are reported to the crash reporter and logged instead of
                        // propagating to the caller.
                        val message = "setEmptyView: Caught exception: ${ex.message}"
                        RTApplication.instance.crashlytics?.recordException(ex)
                        Log.e(owner.logTag, message)
                    }
                }
            }
            ON_FAILURE -> { owner.showNetworkError() }
            ON_ERROR -> { owner.showErrorMessage(latestState as String) }
            // The cast checks only that the value is a List; element types are not verified at
            // runtime.
            ON_API_ERROR -> { owner.showApiErrors(latestState as List<RTErrorResponse>) }
            else -> {}
        }
    }
}
