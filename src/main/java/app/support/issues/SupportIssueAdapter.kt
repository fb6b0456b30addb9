/*
 * Feeds a RecyclerView with support issues and adds a footer row while more pages remain. The
 * adapterType given at construction picks one of two modes. TYPE_ISSUE builds
 * SupportIssueViewHolder rows. Any other value builds SupportSubIssueViewHolder rows with the
 * right arrow hidden. Otherwise both modes count, type and bind rows the same way. The attached
 * RecyclerView is kept so setHasMorePage can post a RecyclerRefreshTask to it, so that call relies
 * on onAttachedToRecyclerView having run first.
 */
package app.support.issues

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.booking.ui.ClickActionHandler
import app.booking3.FooterViewHolder
import com.prinorel.sytenor.databinding.ItemSupportIssueBinding as TaskQueue
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import viewbinding.FooterBinding
import support.subissues.SupportSubIssueViewHolder
import support.listeners.IssueScreenListener
import app.core.AppContainer
import tasks.RecyclerRefreshTask

class SupportIssueAdapter(
    var issues: List<RTSupportIssue>,
    private var hasMorePage: Boolean,
    val callback: IssueScreenListener,
    private val adapterType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only in onAttachedToRecyclerView. Reading it before then throws, and setHasMorePage
     * catches that.
     */
    private lateinit var recyclerView: RecyclerView


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (adapterType) {
            TYPE_ISSUE -> {
                super.onAttachedToRecyclerView(recyclerView)
                this.recyclerView = recyclerView
            }

            else -> {
                super.onAttachedToRecyclerView(recyclerView)
                this.recyclerView = recyclerView
            }
        }
    }


    /**
     * Item rows take the base adapter's default view type, 0. Only the slot just past the last
     * issue is the footer, so with 5 issues, position 5 yields TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        return when (adapterType) {
            TYPE_ISSUE -> {
                if (position == issues.size) TYPE_FOOTER else super.getItemViewType(position)
            }

            else -> {
                if (position == issues.size) TYPE_FOOTER else super.getItemViewType(position)
            }
        }

    }

    /**
     * Both modes inflate the same row binding and differ only in the holder class that wraps it.
     * Each holder is given this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (adapterType) {
            TYPE_ISSUE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                return if (viewType == TYPE_FOOTER) {
                    FooterViewHolder(FooterBinding.inflate(layoutInflater, parent).root)
                } else {
                    SupportIssueViewHolder(this, TaskQueue.inflate(layoutInflater, parent))

                }
            }
            else -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                return if (viewType == TYPE_FOOTER) {
                    FooterViewHolder(FooterBinding.inflate(layoutInflater, parent).root)
                } else {
                    SupportSubIssueViewHolder(this, TaskQueue.inflate(layoutInflater, parent))

                }
            }
        }

    }


    override fun getItemCount(): Int {
        // One extra row for the footer while more pages can be loaded
        return when (adapterType) {
            TYPE_ISSUE -> {
                // An empty list shows no rows at all, not even the footer, whatever hasMorePage
                // says. With 5 issues and more pages, the count is 6.
                if (issues.isNonEmptyList()) if (hasMorePage) issues.size + 1 else issues.size else 0
            }

            else -> {
                if (issues.isNonEmptyList()) if (hasMorePage) issues.size + 1 else issues.size else 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            TYPE_ISSUE -> {
                // Uses the holder's binding-adapter position rather than the position argument.
                // Footer rows return before indexing, so issues[itemPosition] only sees item
                // slots.
                val itemPosition = holder.bindingAdapterPosition
                val itemViewType = holder.itemViewType
                if (itemViewType == TYPE_FOOTER) {
                    return
                }
                val issue = issues[itemPosition]
                val viewHolder: SupportIssueViewHolder =
                    holder as SupportIssueViewHolder
                viewHolder.binding.textView.text = issue.name
                // The click on the card is handed to ClickActionHandler along with the bound issue
                // and the holder's adapter.
                viewHolder.binding.cardView.setOnClickListener(
                    ClickActionHandler(
                        24,
                        issue,
                        viewHolder.adapter
                    )
                )
            }

            else -> {
                val itemPosition = holder.bindingAdapterPosition
                val itemViewType = holder.itemViewType
                if (itemViewType == TYPE_FOOTER) {
                    return
                }
                val issue = issues[itemPosition]
                val viewHolder: SupportSubIssueViewHolder =
                    holder as SupportSubIssueViewHolder
                viewHolder.binding.ivHelpSupportArrowRight.hideView()
                viewHolder.binding.textView.text = issue.name
                viewHolder.binding.cardView.setOnClickListener(
                    ClickActionHandler(
                        26,
                        issue,
                        viewHolder.adapter
                    )
                )
            }
        }
    }

    fun setHasMorePage(value: Boolean) {
        try {
            when (adapterType) {
                TYPE_ISSUE -> {
                    // The flag is stored before the RecyclerView is touched, so getItemCount sees
                    // the new value even if posting fails.
                    hasMorePage = value
                    // The refresh goes onto the view's message queue instead of running inside the
                    // caller's current call.
                    recyclerView.post(RecyclerRefreshTask(this, 8))
                }

                else -> {
                    hasMorePage = value
                    recyclerView.post(RecyclerRefreshTask(this, 11))
                }

            }

        } catch (exception: Exception) {
            val message =
                "setHasMorePage: Caught Exception: ${exception.message}"
            // Failures are sent to crash reporting when it is present, and logged under a tag that
            // names the active mode. They are not rethrown, so callers never see them.
            AppContainer.getInstance().crashlytics?.recordException(exception)
            Log.e(
                if (adapterType == TYPE_ISSUE) "RTSupportIssuesAdapter" else "RTSupportSubIssuesAdapter",
                message
            )
        }

    }

    companion object {
        /**
         * Adapter modes passed as adapterType. TYPE_FOOTER is compared only against view types, so
         * sharing the value 1 with TYPE_SUB_ISSUE does not mix the two.
         */
        const val TYPE_ISSUE = 0
        const val TYPE_SUB_ISSUE = 1
        private const val TYPE_FOOTER = 1
    }
}
