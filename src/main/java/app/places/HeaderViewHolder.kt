package app.places

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindings.HeaderBinding

// A section header row of the place list.
class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: HeaderBinding
}
