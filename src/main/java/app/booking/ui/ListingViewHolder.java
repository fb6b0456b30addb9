/*
 * Holds one list row's TaskQueue binding and its owning SupportItemAdapter; the binding's root,
 * cast to CardView, becomes the RecyclerView item view.
 */
package app.booking.ui;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.place.db.TaskQueue;

public final class ListingViewHolder extends RecyclerView.ViewHolder {
    public final TaskQueue binding;
    public final SupportItemAdapter owner;

    public ListingViewHolder(SupportItemAdapter owner, TaskQueue binding) {
        super((CardView) binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
