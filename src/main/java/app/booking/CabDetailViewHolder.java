/*
 * Binds one cab row and gives two click targets, the row container and the ivElmeVo image, each
 * its own CabItemClickListener built from the adapter and this holder.
 */
package app.booking;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cabitem.CabDetailItemBinding;

public final class CabDetailViewHolder extends RecyclerView.ViewHolder {

    public final CabDetailItemBinding binding;

    public final RideListAdapter presenter;

    public CabDetailViewHolder(final RideListAdapter presenter, CabDetailItemBinding binding) {
        super((ConstraintLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;
        CabItemClickListener cabItemClickListener = new CabItemClickListener(presenter, this);
        ((ConstraintLayout) binding.clCabItem).setOnClickListener(cabItemClickListener);
        // The holder and adapter are passed in swapped order here, so by their types this picks a
        // different CabItemClickListener constructor than the one used for the row.
        CabItemClickListener cabItemClickListener1 = new CabItemClickListener(this, presenter);
        ((ImageView) binding.ivElmeVo).setOnClickListener(cabItemClickListener1);

    }

}
