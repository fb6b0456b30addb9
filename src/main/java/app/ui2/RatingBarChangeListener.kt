package app.ui2

// Told the new star count whenever the emoji rating bar's rating changes.
interface RatingBarChangeListener {
    fun onRatingChanged(rating: Int)
}
