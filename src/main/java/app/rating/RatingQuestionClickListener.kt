/*
 * Flips a rating question's checked flag when the item is clicked, then refreshes the whole
 * adapter.
 */
package app.rating

import app.tour.TourRatingAdapter as RatingQuestionsAdapter
import android.view.View
import com.prinorel.sytenor.repository.network.responses.RatingQuestion

class RatingQuestionClickListener(
    val question: RatingQuestion,
    val selected: Boolean,
    val adapter: RatingQuestionsAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        // selected is captured when the listener is built, so a click sets the opposite of that
        // captured value, not of the current one.
        question.isChecked = (selected.not())
        adapter.notifyDataSetChanged()
    }
}
