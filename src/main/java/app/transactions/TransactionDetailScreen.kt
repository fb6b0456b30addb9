/*
 * Shows one transaction statement that arrives as JSON. onCreate parses it from the fragment
 * arguments and picks the action bar title. onCreateView inflates the layout and builds the
 * binding from views looked up one by one. onViewCreated then fills that binding from the parsed
 * statement. The statement and binding fields are shared across these lifecycle steps, so the code
 * relies on the framework calling onCreate, then onCreateView, then onViewCreated. The binding is
 * dropped in onDestroyView, and a screen view is logged on every resume.
 */
package app.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import app.analytics.AppUtils.formatRwAmount
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.showGroup
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.databinding.TransactionDetailScreenBinding
import app.ui.click.ScreenClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTStatement
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransactionDetailScreen : ContactDialerFragment() {
    /**
     * Set only between onCreateView and onDestroyView, and null outside that span.
     */
    private var binding: TransactionDetailScreenBinding? = null
    /**
     * Stays null when the arguments are missing or hold no parseable statement; onViewCreated then
     * leaves every detail view at its layout default.
     */
    var statement: RTStatement? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This key must match the one the history list uses when it serializes the tapped
            // statement.
            val jsonString = it.getString("bundle_key_transaction_details")
            // Gson returns null for a null string, so a missing key skips both the field
            // assignment and the title.
            Gson().fromJson(jsonString, RTStatement::class.java)?.also { statement ->
                this.statement = statement
                ContactDialerFragment.setToolbarTitle(this@TransactionDetailScreen, 
                    when {
                        // Maps transactionFor to the action bar title; any other value, for
                        // example "trip_deductions", falls through to the N_A string.
                        statement.transactionFor == "recharge" -> requireContext().getString(R.string.deposit)
                        statement.transactionFor == "withdrawal" -> requireContext().getString(R.string.withdrawal)
                        statement.transactionFor == "reversal" -> requireContext().getString(R.string.reversal)
                        statement.transactionFor == "complaint_refund" || statement.transactionFor == "refund" -> requireContext().getString(R.string.refund)
                        else -> requireContext().getString(R.string.N_A)
                    }
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_transaction_detail, container, false)

        // Every view of the layout is required; the first missing one is reported
        fun missing(id: Int): Nothing {
            // Turns the numeric id into its full resource name so the exception message names the
            // missing view.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Views that are not kept in the binding are still looked up, so a layout lacking them
        // fails here rather than later.
        ViewBindings.findChildViewById<CardView>(view, R.id.cv_amount) ?: missing(R.id.cv_amount)
        ViewBindings.findChildViewById<CardView>(view, R.id.cv_details) ?: missing(R.id.cv_details)
        val groupBookingDetails = ViewBindings.findChildViewById<Group>(view, R.id.group_booking_details)
            ?: missing(R.id.group_booking_details)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_center) ?: missing(R.id.guideline_center)
        val ivPaymentFailed = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_payment_failed)
            ?: missing(R.id.iv_payment_failed)
        val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon)
            ?: missing(R.id.iv_icon)
        val tvDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tv_description)
            ?: missing(R.id.tv_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_description_label) ?: missing(R.id.tv_description_label)
        val tvAmount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_amount)
            ?: missing(R.id.tv_amount)
        val tvDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_date)
            ?: missing(R.id.tv_date)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_date_label) ?: missing(R.id.tv_date_label)
        val tvReference = ViewBindings.findChildViewById<TextView>(view, R.id.tv_reference)
            ?: missing(R.id.tv_reference)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_reference_label) ?: missing(R.id.tv_reference_label)
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
            ?: missing(R.id.tv_title)
        val tvDetails = ViewBindings.findChildViewById<TextView>(view, R.id.tv_details)
            ?: missing(R.id.tv_details)
        ViewBindings.findChildViewById<View>(view, R.id.view_divider) ?: missing(R.id.view_divider)
        ViewBindings.findChildViewById<View>(view, R.id.view_separator) ?: missing(R.id.view_separator)

        // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
        // otherwise.
        val root = view as ConstraintLayout
        // The arguments follow the binding constructor's order; several of them share the TextView
        // type, so swapping two would compile yet fill the wrong properties.
        binding = TransactionDetailScreenBinding(
            root,
            groupBookingDetails,
            ivPaymentFailed,
            ivIcon,
            tvDescription,
            tvAmount,
            tvDate,
            tvReference,
            tvTitle,
            tvDetails
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment keeps no reference to a destroyed view hierarchy
        // while the fragment itself lives on.
        binding = null;
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen logs it again.
        trackFragmentScreen("TransactionDetailScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is non-null here because onCreateView assigned it just before this callback.
        val b = binding!!
        val statement = this.statement
        if (statement != null) {
            // Amount and icon
            val fmtAmount = formatRwAmount(statement.amount)
            b.ivPaymentFailed.hideView()
            
            // A failed status takes precedence over the transaction type when choosing the amount
            // colour and the icon.
            val isFailed = statement.status == "failed"
            // Both are assigned in every branch before the icon is set further down.
            var iconBgRes: Int
            var iconRes: Int
            
            if (isFailed) {
                b.ivPaymentFailed.showView()
                b.tvAmount.setTextColor(ResourcesCompat.getColor(resources, R.color.sign_out_icon_background, requireContext().theme))
                b.tvAmount.setText(b.tvAmount.context.getString(R.string.minus_with_amount, fmtAmount))
                
                iconBgRes = R.drawable.error_icon_accent_bg
                iconRes = R.drawable.x_icon
            } else {
                b.ivPaymentFailed.hideView()
                // Among successful transactions only withdrawals get the withdraw colour and icon;
                // recharge, reversal and refund all take the deposit style.
                if (statement.transactionFor == "withdrawal") {
                    b.tvAmount.setTextColor(ResourcesCompat.getColor(resources, R.color.secondary_terms_text_color, requireContext().theme))
                    b.tvAmount.setText(b.tvAmount.context.getString(R.string.minus_with_amount, fmtAmount))
                    
                    iconBgRes = R.drawable.withdraw_icon_accent_bg
                    iconRes = R.drawable.withdraw_icon
                } else {
                     b.tvAmount.setTextColor(ResourcesCompat.getColor(resources, R.color.success_color, requireContext().theme))
                    b.tvAmount.text = fmtAmount
                    
                    iconBgRes = R.drawable.deposite_icon_accent_bg
                    iconRes = R.drawable.deposite_icon
                }
                
                // Reached only for successful transactions, so a failed refund leaves the
                // description and the booking group as the layout defines them.
                val isRefund = statement.transactionFor == "complaint_refund" || statement.transactionFor == "refund"
                if(isRefund) {
                    // Shows the booking number when present, otherwise the N_A string.
                    statement.bookingNumber?.also {
                        b.tvDescription.text = it
                    } ?: b.tvDescription.setText(requireContext().getString(R.string.N_A))
                    
                    // The booking group appears only when the refund is tied to a booking id.
                    if (statement.bookingId != null) b.groupBookingDetails.showGroup() else b.groupBookingDetails.hideGroup()
                } else {
                    // Hidden for every successful transaction that is not a refund.
                    b.groupBookingDetails.hideGroup()
                }
            }
            b.ivIcon.setBackgroundResource(iconBgRes)
            b.ivIcon.setImageResource(iconRes)
            
            // Title
            var title: String
            // Failed transactions have titles only for recharge and withdrawal; a failed reversal
            // or refund gets N_A.
            if (statement.status == "failed") {
                when (statement.transactionFor) {
                    "recharge" -> title = getString(R.string.deposit_failed)
                    "withdrawal" -> title = getString(R.string.withdrawal_failed_dialog)
                    else -> title = getString(R.string.N_A)
                }
            } else {
                // Both refund kinds share the refund-issued title.
                when (statement.transactionFor) {
                    "recharge" -> title = getString(R.string.deposit_successfull)
                    "withdrawal" -> title = getString(R.string.withdraw_successfull)
                    "reversal" -> title = getString(R.string.reversal)
                    "complaint_refund" -> title = getString(R.string.refund_issued)
                    "refund" -> title = getString(R.string.refund_issued)
                    else -> title = getString(R.string.N_A)
                }
            }
            b.tvTitle.text = title
            
            // Transaction id
            val txnId = statement.id
            // A null id shows N_A instead of leaving the reference empty.
            if(txnId != null) b.tvReference.text = txnId else b.tvReference.setText(getString(R.string.N_A))
            
            // Date
            val txnDate = Date((statement.createdAt ?: 0L) * 1000)
            // Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device
            // locale, and hh gives a 12-hour clock.
            val dateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
            b.tvDate.text = dateFormat.format(txnDate)
        }
        
        // Attached even when no statement was parsed, so the details view stays clickable in that
        // case.
        b.tvDetails.setOnClickListener(ScreenClickListener(this, 3))
    }
}
