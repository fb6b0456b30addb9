package app.ui.lists

import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.databinding.ItemNotificationLayoutBinding

/** Notification row of [ItemListAdapter]. */
class NotificationViewHolder(val adapter: ItemListAdapter, val binding: ItemNotificationLayoutBinding) :
    RecyclerView.ViewHolder(binding.root)
