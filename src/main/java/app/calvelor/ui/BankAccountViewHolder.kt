package app.calvelor.ui

import androidx.recyclerview.widget.RecyclerView
import app.payment.PaymentOptionsAdapter
import app.views.NoteBinding

// Row of a refund bank account in the bank list.
class BankAccountViewHolder(val adapter: PaymentOptionsAdapter, val binding: NoteBinding) :
    RecyclerView.ViewHolder(binding.root)
