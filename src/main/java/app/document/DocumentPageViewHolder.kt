package app.document

import androidx.recyclerview.widget.RecyclerView
import binding.DocumentBinding

// One document page of DocumentPagesAdapter
class DocumentPageViewHolder(val binding: DocumentBinding) : RecyclerView.ViewHolder(binding.root)
