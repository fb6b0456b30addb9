package app.help

import androidx.recyclerview.widget.RecyclerView
import app.ui.lists.ItemListAdapter
import com.prinorel.sytenor.databinding.ItemHelpSupportLayoutBinding

/** Row of the help-topic list (ItemListAdapter): the topic's card and name. */
class HelpTopicViewHolder(val adapter: ItemListAdapter, val binding: ItemHelpSupportLayoutBinding) :
    RecyclerView.ViewHolder(binding.root)
