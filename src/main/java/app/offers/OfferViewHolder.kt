package app.offers

import androidx.recyclerview.widget.RecyclerView
import app.payment.PaymentOptionsAdapter
import app.views.NoteBinding

// Row of an offer in the offers list.
class OfferViewHolder(val adapter: PaymentOptionsAdapter, val binding: NoteBinding) :
    RecyclerView.ViewHolder(binding.root)
