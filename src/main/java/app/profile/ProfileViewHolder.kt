package app.profile

import androidx.recyclerview.widget.RecyclerView
import app.payment.PaymentOptionsAdapter
import app.views.NoteBinding

// Row of a setting in the profile screen's list.
class ProfileViewHolder(val adapter: PaymentOptionsAdapter, val binding: NoteBinding) :
    RecyclerView.ViewHolder(binding.root)
