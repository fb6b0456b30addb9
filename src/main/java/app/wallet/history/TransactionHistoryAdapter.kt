/*
 * Binds statements to RecyclerView rows with an optional trailing footer row. Position
 * statements.size gets view type 1, which inflates a footer holder and binds nothing; other
 * positions get a transaction row. getItemCount adds the footer slot only when showFooter is true
 * and the list is not empty. Rows are bound with the Context taken from the attached RecyclerView,
 * so onAttachedToRecyclerView has to run before any row is bound.
 */
package app.wallet.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.booking3.FooterViewHolder
import app.booking3.formatDate
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTStatement
import databinding.ButtonsBinding
import viewbinding.FooterBinding

internal class TransactionHistoryAdapter(
    var statements: List<RTStatement>,
    var showFooter: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * With 3 statements and showFooter true, positions 0 to 2 are rows and position 3 gets type 1;
     * other positions get 0 from super.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == statements.size) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    private lateinit var context: Context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> { // footer
                val binding1 = FooterBinding.inflate(inflater, parent)
                FooterViewHolder(binding1.root)
            }

            else -> {
                val itemView1 = inflater.inflate(R.layout.content_transaction_item, parent, false)
                TransactionViewHolder(this, ButtonsBinding.bind(itemView1))
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val adapterPosition = holder.bindingAdapterPosition
        when (holder.itemViewType) {
            1 -> {
            }

            else -> {
                val dateFormat = "MMM dd,yyyy"
                val transactionHistoryViewHolder = holder as TransactionViewHolder
                val item = statements[adapterPosition]
                val binding = transactionHistoryViewHolder.binding
                binding.sourceView.text = item.source
                // createdAt is taken as seconds and multiplied by 1000, so 1000000 becomes
                // 1000000000 ms; a null createdAt shows the epoch. English month names are used
                // whatever the device locale.
                binding.dateView.text = java.text.SimpleDateFormat(dateFormat, java.util.Locale.ENGLISH).format(java.util.Date((item.createdAt ?: 0L) * 1000))
                binding.descriptionView.text = item.description
                // A non-zero debit, with null counted as 0, shows the row as a red cancellation
                // fee; otherwise it is a green payment using credit.
                if ((item.debit ?: 0) != 0) {
                    binding.tvRwTransferType.text = context.getString(R.string.CancellationFee)
                    binding.tvRwTransferType.setTextColor(
                        context.getColor(R.color.rt_red_700)
                    )
                    binding.tvRwTransferType.background = context.getDrawable(
                        R.drawable.bg_cancellation
                    )

                    // Amounts are divided by 100, so a debit of 1250 passes 12.5 to getAmountText.
                    binding.amountView.text = AppUtils.getAmountText(item.debit?.toDouble()?.div(100), 2)
                    binding.amountView.setTextColor(context.getColor(R.color.rt_red_700))
                    binding.iconBackground.background = context.getDrawable(
                        R.drawable.bg_transaction_type_debit
                    )
                } else {
                    binding.tvRwTransferType.text = context.getString(R.string.Payment)
                    binding.tvRwTransferType.setTextColor(
                        context.getColor(R.color.rt_green_700)
                    )
                    binding.tvRwTransferType.background = context.getDrawable(
                        R.drawable.bg_transaction_type_credit
                    )

                    // A null credit passes null to getAmountText.
                    binding.amountView.text = AppUtils.getAmountText(item.credit?.toDouble()?.div(100), 2)
                    binding.amountView.setTextColor(context.getColor(R.color.rt_green_700))
                    binding.iconBackground.background = context.getDrawable(
                        R.drawable.bg_transaction_type_credit_round
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows at all, footer included.
        return if (isNonEmptyList(statements)) {
            if (showFooter) statements.size + 1 else statements.size
        } else 0
    }
}
