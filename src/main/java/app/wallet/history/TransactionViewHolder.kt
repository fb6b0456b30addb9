package app.wallet.history

import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonsBinding

// Row of a statement in the red-wallet history list.
internal class TransactionViewHolder(val adapter: TransactionHistoryAdapter, val binding: ButtonsBinding) :
    RecyclerView.ViewHolder(binding.root)
