/*
 * Adapts a mixed list for a RecyclerView: String entries become date-header rows, RTStatement
 * entries become statement cards, and one extra footer row can follow them. getItemViewType picks
 * the row kind from the position and the entry type, onCreateViewHolder inflates and checks the
 * matching layout, and onBindViewHolder fills the row from the entry. Statement rows derive their
 * amount text, colour, background and icon from status and transactionFor, and report clicks
 * through onItemClick. context is captured in onAttachedToRecyclerView, so binding and
 * resolveColor rely on the adapter being attached first.
 */
package app.transactions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AppUtils
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.showView
import app.booking3.FooterViewHolder
import viewbinding.FooterBinding
import app.transactions.HeaderBinding as ImageViewBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTStatement
import app.transactions.StatementItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransactionAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as Any because headers (String) and statements (RTStatement) share one list; an entry
     * of any other type is left unbound.
     */
    var statements: List<Any> = emptyList()
    var onItemClick: ((RTStatement) -> Unit)? = null
    /**
     * resolveColor and the label lookups during binding throw if they run before
     * onAttachedToRecyclerView assigns this.
     */
    private lateinit var context:
            Context
    /**
     * Adds one trailing row to getItemCount, but only when the list is non-empty.
     */
    var showFooter = false
    public override fun onAttachedToRecyclerView(
        recyclerView:
        RecyclerView,
    ) {
        super.onAttachedToRecyclerView(
            recyclerView,
        )
        context =
            recyclerView.context
    }
    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater =
            LayoutInflater.from(
                parent.context,
            )
        // View types: 1 is the footer, 2 a date header, and anything else, including the default
        // that getItemViewType returns, a statement card.
        return when (
            viewType
        ) {
            // footer row
            1 -> {
                FooterViewHolder(
                    FooterBinding.inflate(
                        inflater,
                        parent,
                    ).root,
                )
            }

            // date header row
            2 -> {
                val view = inflater.inflate(2131558769, parent, false)
                // The header layout must contain this title child; if it is absent, the exception
                // message carries the child's resource name.
                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363399)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131363399),
                    )
                val layout = view as ConstraintLayout
                HeaderViewHolder(
                    ImageViewBinding(23, layout, titleView),
                )
            }

            else -> {
                val view = inflater.inflate(R.layout.list_item_transaction, parent, false)
                val cardView = view as CardView
                // missingId always holds the ID being looked up, so when a lookup fails the
                // exception below names exactly the absent child.
                var missingId = 2131362609
                val failedIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362609)
                if (failedIcon != null) {
                    missingId = 2131362657
                    // This child is only checked for presence and is not passed on.
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362657) != null) {
                        missingId = 2131362669
                        val logoView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362669)
                        if (logoView != null) {
                            missingId = 2131363617
                            val amountView = ViewBindings.findChildViewById<TextView>(view, 2131363617)
                            if (amountView != null) {
                                missingId = 2131363621
                                val idView = ViewBindings.findChildViewById<TextView>(view, 2131363621)
                                if (idView != null) {
                                    missingId = 2131363624
                                    val timeView = ViewBindings.findChildViewById<TextView>(view, 2131363624)
                                    if (timeView != null) {
                                        missingId = 2131363625
                                        val typeView = ViewBindings.findChildViewById<TextView>(view, 2131363625)
                                        if (typeView != null) {
                                            // All seven children were found; the card fills the
                                            // first two slots and the looked-up views follow in
                                            // order.
                                            return StatementViewHolder(
                                                StatementItemBinding(
                                                    cardView,
                                                    cardView,
                                                    failedIcon,
                                                    logoView,
                                                    amountView,
                                                    idView,
                                                    timeView,
                                                    typeView,
                                                ),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup above returned null, with missingId naming that
                // child.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
            }
        }
    }
    public override fun getItemCount(): Int {
        // An empty list yields zero rows even when showFooter is true; 5 entries give 6 rows with
        // the footer and 5 without it.
        return if (isNonEmptyList(statements)) {

            if (showFooter) {
                statements.size + 1
            } else {
                statements.size
            }
        } else {
            0
        }
    }
    /**
     * The position equal to statements.size is the footer slot, and a String entry is a header.
     * Otherwise the default from super is returned, and both the create and bind paths treat it as
     * a statement.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == statements.size -> {
                1
            }

            statements[position] is String -> {
                2
            }

            else -> {
                super.getItemViewType(position)
            }
        }
    }
    public override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Uses bindingAdapterPosition instead of the position argument; positions at or beyond
        // statements.size bind no entry.
        val pos = holder.bindingAdapterPosition
        if (pos < statements.size) {
            val item = statements[pos]
            // A header holder binds only a String entry and leaves any other entry unbound.
            if (holder.itemViewType == 2) {
                val headerHolder = holder as HeaderViewHolder
                if (item is String) {
                    with(receiver = headerHolder.binding) {
                        (childView as TextView).text = item
                    }
                }
            } else {
                val itemHolder = holder as StatementViewHolder
                if (item is RTStatement) {
                    // Both are set by the status branches below; statuses other than complete and
                    // failed set 0, which clears the icon view's background and image.
                    var backgroundResId: Int? = null
                    var logoResId: Int? = null
                    with(receiver = itemHolder.binding) {
                        item.let { statement ->
                            val formattedAmt = AppUtils.formatRwAmount(statement.amount)

                            // c is hidden for every statement and shown again only in the failed
                            // branch.
                            hideView(c as AppCompatImageView)
                            val amountView = e as TextView

                            // On complete, trip_deductions and withdrawal show as a deduction and
                            // every other type as an addition. failed uses its own colour and
                            // text. Any other status shows the plain amount in the type label's
                            // colour.
                            when (statement.status) {
                                "complete" -> {
                                    val type = statement.transactionFor
                                    if (type == "trip_deductions" || type == "withdrawal") {
                                        amountView.setTextColor(resolveColor(R.color.cancellationColor))
                                        amountView.text =
                                            amountView.context.getString(
                                                R.string.transaction_response_deducted,
                                                formattedAmt,
                                            )
                                        backgroundResId =
                                            R.drawable.background_light
                                                .toInt()
                                        logoResId =
                                            R.drawable.rt_fail_small
                                    } else {
                                        amountView.setTextColor(resolveColor(R.color.text_green))
                                        amountView.text =
                                            amountView.context.getString(
                                                R.string.transaction_response_added,
                                                formattedAmt,
                                            )
                                        backgroundResId =
                                            R.drawable.background_dark
                                                .toInt()

                                        logoResId =
                                            R.drawable.rt_fail_small_add
                                                .toInt()
                                    }
                                }

                                "failed" -> {
                                    showView(c as AppCompatImageView)
                                    amountView.setTextColor(resolveColor(R.color.badgeColor))
                                    amountView.text =
                                        amountView.context.getString(
                                            R.string.transaction_response_failed,
                                            formattedAmt,
                                        )
                                    backgroundResId =
                                        R.drawable.background_medium
                                            .toInt()

                                    logoResId =
                                        R.drawable.rt_fail_big
                                }

                                else -> {
                                    amountView.setTextColor((h as TextView).textColors)
                                    amountView.text = formattedAmt
                                    backgroundResId = 0
                                    logoResId = 0
                                }
                            }

                            (d as AppCompatImageView).apply {
                                // Applied only when a status branch above chose a resource.
                                backgroundResId?.let { setBackgroundResource(it) }
                                logoResId?.let { setImageResource(it) }
                            }

                            (h as TextView).text =
                                when (
                                    statement.transactionFor
                                ) {
                                    "recharge" -> context.getString(R.string.transaction_recharge)

                                    "withdrawal" -> context.getString(R.string.transaction_withdrawal)

                                    "complaint_refund", "refund" -> {
                                        // complaint_refund and refund share one label; an unknown
                                        // or null transactionFor falls through to the default
                                        // label.
                                        context.getString(R.string.transaction_refund)
                                    }

                                    "trip_deductions" -> context.getString(R.string.transaction_deductions)

                                    "reversal" -> context.getString(R.string.transaction_reversals)

                                    else -> context.getString(R.string.transaction_calvelor)
                                }

                            (f as TextView).apply {
                                // When the id is null, the default label is shown in its place.
                                if (item.id != null) {
                                    text = statement.id
                                } else {
                                    text = context.getString(R.string.transaction_calvelor)
                                }
                            }

                            // createdAt is read as seconds and multiplied by 1000 for Date's
                            // milliseconds, so 90 becomes 90000 ms; a null value becomes 0.
                            val createdAt = item.createdAt
                            val temp = createdAt ?: 0L
                            val date = Date(temp * 1000)
                            // Twelve-hour time with AM/PM markers, fixed to English so that the
                            // markers do not follow the device language; the device's default time
                            // zone is used.
                            val pattern = "hh:mm aa"
                            (g as TextView).text = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

                            (b as CardView).setOnClickListener {
                                // The lambda captures the statement from this bind, so a recycled
                                // card reports the statement it currently shows.
                                onItemClick?.invoke(statement)
                            }
                        }
                    }
                }
            }
        } else if (
            pos ==
            statements.size
        ) {
            // At the footer position the view type is read and nothing is bound.
            holder.itemViewType
        }
    }
    /**
     * Resolves the colour with the attached context's theme, so theme-dependent colour resources
     * follow the current theme.
     */
    fun resolveColor(
        colorRes: Int,
    ): Int {
        return ResourcesCompat.getColor(
            context.resources,
            colorRes,
            context.theme,
        )
    }
}
