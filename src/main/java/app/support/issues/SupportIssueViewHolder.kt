package app.support.issues

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.ItemSupportIssueBinding

// An issue row of SupportIssueAdapter
class SupportIssueViewHolder(val adapter: SupportIssueAdapter, val binding: ItemSupportIssueBinding) :
    RecyclerView.ViewHolder(binding.root)
