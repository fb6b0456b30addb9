package app.directions

import app.booking.confirm.LocalBookingViewModel
import listener.ClickListener

/**
 * Reply to the confirm screen's route request (BaseBookingViewModel.fetchDirectionMatrix, [kind] 17):
 * the route response is published on routeLiveData; [includeStop] tells whether the stop was a waypoint.
 */
class DirectionMatrixCallback(
    private val kind: Int,
    private val viewModel: LocalBookingViewModel,
    private val includeStop: Boolean?,
) : ClickListener {

    override fun onSuccess(result: Any?) {
        viewModel.isAddressFetchStarted = false
        viewModel.routeLiveData.value = result
    }

    override fun onError(message: String?) {
        viewModel.isAddressFetchStarted = false
        viewModel.postMessage(message)
    }
}
