package app.contactsupport

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.ListItemCallreasonBinding

// A call-request reason row of CallRequestAdapter
internal class CallRequestViewHolder(val adapter: CallRequestAdapter, val binding: ListItemCallreasonBinding) :
    RecyclerView.ViewHolder(binding.root)
