package app.transactions

import androidx.recyclerview.widget.RecyclerView

// Date header row of the transaction history list.
class HeaderViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
