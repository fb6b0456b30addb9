package app.rating

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ToolbarBinding
import app.tour.TourRatingAdapter

/** Row of a rating question in [TourRatingAdapter]; [binding] holds the row layout and its question text. */
class RatingViewHolder(val adapter: TourRatingAdapter, val binding: ToolbarBinding) :
    RecyclerView.ViewHolder(binding.`object` as View)
