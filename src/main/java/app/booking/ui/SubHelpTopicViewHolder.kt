package app.booking.ui

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.ItemSupportIssueBinding

/** One sub help topic row of [SupportItemAdapter] (type 0): the topic's card with its title. */
class SubHelpTopicViewHolder(val adapter: SupportItemAdapter, val binding: ItemSupportIssueBinding) :
    RecyclerView.ViewHolder(binding.root)
