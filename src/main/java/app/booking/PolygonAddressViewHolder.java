/*
 * Holds one row's binding for PolygonAddressAdapter and exposes the adapter through getAdapter;
 * unlike the other holders here, it attaches no click listener.
 */
package app.booking;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import content.ContentBinding;

public final class PolygonAddressViewHolder extends RecyclerView.ViewHolder {

    public final ContentBinding binding;

    public final PolygonAddressAdapter presenter;

    public PolygonAddressViewHolder(PolygonAddressAdapter presenter, ContentBinding binding) {
        super((ConstraintLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;

    }

    public PolygonAddressAdapter getAdapter() {
        return presenter;
    }

}
