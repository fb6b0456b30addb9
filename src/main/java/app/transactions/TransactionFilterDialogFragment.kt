/*
 * Shows a small popup at the top end of the screen where the user picks one of four transaction
 * filters: all transactions, recharge, trip deductions or refund. The saved choice is read from
 * shared preferences and marked by showing one view after resetFilterIcons hides all four. Each
 * label gets a FilterClickListener with an index from 0 to 3. A click sets selectedFilter, sends
 * it through notifySelectedFilter as a fragment result and dismisses. onDismiss then writes
 * selectedFilter back to the same preference key that the initializer reads.
 */
package app.transactions

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.hideView
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking3.BaseDialogFragment
import app.booking3.PreferenceStore
import bundles.BundleBuilder
import com.prinorel.sytenor.common.RTActivity
import app.transactions.TransactionFilterBinding
import app.core.AppContainer
import androidx.fragment.app.setFragmentResult

/**
A DialogFragment to allow the user to select a transaction type and apply it to their filter
 */
class TransactionFilterDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every binding!! below assumes the view
     * currently exists.
     */
    private var binding: TransactionFilterBinding? = null
    /**
     * The selectedFilter initializer below reads this during construction, so it is resolved at
     * that point.
     */
    private val preferences: PreferenceStore by lazy { AppContainer.getApplication().preferences }
    /**
     * Starts as the saved value, or null if nothing was saved. onDismiss saves whatever it holds
     * at that time.
     */
    var selectedFilter: String? = preferences.prefs.getString("selected_filter_rw_transactions", null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558737, container, false)
        // Same pattern as the lookups: missingId tracks the lookup in progress, so the thrown
        // message names the first of the eleven views that is absent.
        var missingId = 2131362505
        val allTransactionsIcon = AppContainer.findChildViewById<View>(view, 2131362505) as ImageView?
        if (allTransactionsIcon != null) {
            missingId = 2131362633
            val rechargeIcon = AppContainer.findChildViewById<View>(view, 2131362633) as ImageView?
            if (rechargeIcon != null) {
                missingId = 2131362637
                val refundIcon = AppContainer.findChildViewById<View>(view, 2131362637) as ImageView?
                if (refundIcon != null) {
                    missingId = 2131362661
                    val tripDeductionsIcon = AppContainer.findChildViewById<View>(view, 2131362661) as ImageView?
                    if (tripDeductionsIcon != null) {
                        missingId = 2131363200
                        val allTransactionsLabel = AppContainer.findChildViewById<View>(view, 2131363200) as TextView?
                        if (allTransactionsLabel != null) {
                            missingId = 2131363515
                            val rechargeLabel = AppContainer.findChildViewById<View>(view, 2131363515) as TextView?
                            if (rechargeLabel != null) {
                                missingId = 2131363521
                                val refundLabel = AppContainer.findChildViewById<View>(view, 2131363521) as TextView?
                                if (refundLabel != null) {
                                    missingId = 2131363626
                                    val tripDeductionsLabel =
                                        AppContainer.findChildViewById<View>(view, 2131363626) as TextView?
                                    if (tripDeductionsLabel != null) {
                                        missingId = 2131363733
                                        if (AppContainer.findChildViewById<View>(view, 2131363733) != null) {
                                            missingId = 2131363735
                                            if (AppContainer.findChildViewById<View>(view, 2131363735) != null) {
                                                missingId = 2131363756
                                                if (AppContainer.findChildViewById<View>(view, 2131363756) != null) {
                                                    // The last three views are only checked for
                                                    // presence. The binding receives the layout plus the
                                                    // eight icon and label views.
                                                    val layout = view as ConstraintLayout
                                                    binding = TransactionFilterBinding(
                                                        layout, allTransactionsIcon, rechargeIcon, refundIcon,
                                                        tripDeductionsIcon, allTransactionsLabel, rechargeLabel,
                                                        refundLabel, tripDeductionsLabel
                                                    )
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Maps a saved filter string to the view to show. Null or any unrecognised string takes the
     * last branch, the same view that FilterClickListener shows for "all_transactions".
     */
    private fun showSelectedFilter(selectedFilter: String?) {
        binding!!.apply {
            if (selectedFilter == "recharge") {
                (b as ImageView).showView()
            } else if (selectedFilter == "trip_deductions") {
                (d as ImageView).showView()
            } else if (selectedFilter == "refund") {
                (c as ImageView).showView()
            } else {
                (a as ImageView).showView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(screenName = "TransactionFilterScreen")
    }

    /**
     * Runs after a filter click and also after a cancel, so a cancel rewrites the earlier value
     * unchanged. apply() writes asynchronously.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        preferences.editor.putString("selected_filter_rw_transactions", selectedFilter).apply()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.let { popupWindow ->
            val params = popupWindow.attributes?.apply {
                // Anchors the popup to the top end corner, so y below counts down from the top
                // edge.
                gravity = Gravity.END or Gravity.TOP
            }

            // Vertical offset in pixels: the action bar height minus a dimension resource
            // truncated to Int, for example 168 - 24 = 144. The host must be an RTActivity with an
            // action bar, or the cast or !! throws.
            params?.y = (activity as RTActivity).supportActionBar!!.height -
                    resources.getDimension(2131166047).toInt()

            popupWindow.apply {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Writes back the attributes whose gravity and y were changed above.
                attributes = params
                // A dim amount of 0 leaves the screen behind the popup undimmed.
                val dimAmount = 0f
                setDimAmount(dimAmount)
            }
            // Back or an outside touch dismisses the popup, and that path still passes through
            // onDismiss.
            isCancelable = true
        }
        // Indices 0 to 3 choose the branch in FilterClickListener: 0 all transactions, 1 recharge,
        // 2 trip deductions, 3 refund.
        binding!!.apply {
            (e as TextView).setOnClickListener(FilterClickListener(this@TransactionFilterDialogFragment, this, 0))
            (f as TextView).setOnClickListener(FilterClickListener(this@TransactionFilterDialogFragment, this, 1))
            (h as TextView).setOnClickListener(FilterClickListener(this@TransactionFilterDialogFragment, this, 2))
            (g as TextView).setOnClickListener(FilterClickListener(this@TransactionFilterDialogFragment, this, 3))
        }
        // Hides every marker first so only the saved choice is shown. The saved value is read from
        // preferences here, not from selectedFilter.
        resetFilterIcons()
        showSelectedFilter(preferences.prefs.getString("selected_filter_rw_transactions", null))
    }

    /**
     * Hides all four markers, and callers then show exactly one. It needs a live binding, so it
     * may only run while the view exists.
     */
    fun resetFilterIcons() {
        binding!!.apply {
            (b as ImageView).hideView()
            (d as ImageView).hideView()
            (a as ImageView).hideView()
            (c as ImageView).hideView()
        }
    }

    companion object {
        /**
         * Passes the selected transaction type to the fragment result listener
         */
        @JvmStatic
        fun notifySelectedFilter(fragment: TransactionFilterDialogFragment, transactionType: String?) {
            // The result is delivered under this request key to any listener registered for it.
            // The bundle holds the filter string, for example "refund".
            fragment.setFragmentResult(
                "result_listener_transaction_type",
                BundleBuilder.bundleOf(Pair("bundle_key_pass_transaction_type", transactionType))
            )
        }
    }
}
