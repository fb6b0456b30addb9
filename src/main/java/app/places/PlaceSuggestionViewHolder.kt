package app.places

import androidx.recyclerview.widget.RecyclerView
import layouts.ButtonsBinding

// A place row of the place list, with the adapter its clicks report to.
class PlaceSuggestionViewHolder(val adapter: PlaceSearchAdapter, val binding: ButtonsBinding) : RecyclerView.ViewHolder(binding.root)
