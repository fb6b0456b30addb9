package support.subissues

import androidx.recyclerview.widget.RecyclerView
import app.support.issues.SupportIssueAdapter
import com.prinorel.sytenor.databinding.ItemSupportIssueBinding

// A sub-issue row of SupportIssueAdapter
class SupportSubIssueViewHolder(val adapter: SupportIssueAdapter, val binding: ItemSupportIssueBinding) :
    RecyclerView.ViewHolder(binding.root)
