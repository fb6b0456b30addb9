package app.booking;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.x0_2;

import helpsupport.HelpSupportBinding;

public final class CabDetailViewHolder extends x0_2 {

    public final HelpSupportBinding binding;

    public final RideListAdapter presenter;

    public CabDetailViewHolder(final RideListAdapter presenter, HelpSupportBinding binding) {
        super((ConstraintLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;
        CabItemClickListener cabItemClickListener = new CabItemClickListener(presenter, this);
        ((ConstraintLayout) binding.container).setOnClickListener(cabItemClickListener);
        CabItemClickListener cabItemClickListener1 = new CabItemClickListener(this, presenter);
        ((ImageView) binding.icon).setOnClickListener(cabItemClickListener1);

    }

}
