package shared

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a paged list. */
class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)
