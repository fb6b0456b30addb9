package results

import listener.ClickListener

// Listener of the rating-questions request (ResponseErrorCallback picks its error key by it).
interface RatingQuestionsListener : ClickListener
