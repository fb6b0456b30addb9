/*
 * RecyclerView row holder that keeps its ButtonsBinding and owning SupportItemAdapter; the
 * binding's root must be a ConstraintLayout, because the constructor casts it.
 */
package app.support;

import app.booking.ui.SupportItemAdapter;
import binding.ButtonsBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintViewHolder extends RecyclerView.ViewHolder {

    public final static int TYPE_ITEM = 0;
    public final ButtonsBinding binding;
    public final SupportItemAdapter owner;

    public ConstraintViewHolder(SupportItemAdapter owner, ButtonsBinding itemView) {
        super((ConstraintLayout) itemView.root);
        this.owner = owner;
        binding = itemView;
    }
}
