package app.booking;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.x0_2;

import content.ContentBinding;

public final class PolygonAddressViewHolder extends x0_2 {

    public final ContentBinding binding;

    public final PolygonAddressAdapter presenter;

    public PolygonAddressViewHolder(PolygonAddressAdapter presenter, ContentBinding binding) {
        super((ConstraintLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;

    }

}
