package app.tour

import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageViewBinding

// A guided-tour page of TourRatingAdapter
class TourImageViewHolder(val adapter: TourRatingAdapter, val binding: ImageViewBinding) :
    RecyclerView.ViewHolder(binding.root)
