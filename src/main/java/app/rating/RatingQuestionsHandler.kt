package app.rating

import androidx.lifecycle.MutableLiveData
import results.RatingQuestionsListener

/** Result of the rating-questions request (kind 14): ends loading and hands the response to [RatingViewModel.stateLiveData]. */
class RatingQuestionsHandler(private val viewModel: RatingViewModel, private val kind: Int) : RatingQuestionsListener {
    override fun onSuccess(result: Any?) {
        viewModel.loadingState.postValue(false)
        @Suppress("UNCHECKED_CAST")
        (viewModel.stateLiveData.value as MutableLiveData<Any?>).postValue(result)
    }

    override fun onError(message: String?) {
        viewModel.postMessage(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        viewModel.postApiErrors(errors)
    }
}
