package app.rating

import adapters.RatingQuestionsAdapter
import android.view.View
import com.prinorel.sytenor.repository.network.responses.RatingQuestion

class RatingQuestionClickListener(
    val question: RatingQuestion,
    val selected: Boolean,
    val adapter: RatingQuestionsAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        question.checked = (selected.not())
        adapter.notifyDataSetChanged()
    }
}
