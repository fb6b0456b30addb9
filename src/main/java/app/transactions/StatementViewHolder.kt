package app.transactions

import androidx.recyclerview.widget.RecyclerView

// Row of a statement in the transaction history list.
class StatementViewHolder(val binding: StatementItemBinding) : RecyclerView.ViewHolder(binding.a)
