package handlers

import app.analytics.VehicleUiUtils
import app.rating.RatingViewModel
import com.prinorel.sytenor.repository.network.responses.RTRatingQuestionResponse

/**
 * Applies the loaded rating questions (kind 11) to [RatingViewModel]: the driver questions by rating
 * into ratingLabels, and the cab (or auto) questions by rating into cachedLabels.
 */
class ValueHandler(private val viewModel: RatingViewModel, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val response = value as RTRatingQuestionResponse? ?: return
        viewModel.ratingLabels = (response.driver ?: emptyMap()) as Map<Any, Any>
        val vehicleQuestions = if (VehicleUiUtils.isAutoCategory(viewModel.cabType)) response.auto else response.cab
        viewModel.cachedLabels = (vehicleQuestions ?: emptyMap()) as Map<Any, Any>
    }
}
