/*
 * Holds one row's binding for CallRequestAdapter and routes a tap anywhere on the row's container
 * to a ClickActionHandler that is tied to the adapter and to this holder.
 */
package app.booking;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.ui.ClickActionHandler;
import binding.ViewModelLazy;
import app.contactsupport.CallRequestAdapter;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public final ViewModelLazy binding;

    public final CallRequestAdapter presenter;

    public ListItemViewHolder(CallRequestAdapter presenter, ViewModelLazy binding) {
        super((ConstraintLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;
        // The handler keeps references to both the adapter and this holder, along with the literal
        // arguments, for use when the row is tapped.
        ClickActionHandler clickActionHandler = new ClickActionHandler(presenter, this, 8, false);
        ((ConstraintLayout)binding.container).setOnClickListener(clickActionHandler);
    }
}
