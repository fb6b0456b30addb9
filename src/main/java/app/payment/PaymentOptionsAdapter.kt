/*
 * Drives four different lists through one RecyclerView adapter. The constructor that is called
 * fixes viewType, and with it the row layout, the view holder class and the bind branch used for
 * every row. The type argument Android passes to onCreateViewHolder is ignored, so all rows of one
 * adapter share one layout. Rows are read from items and cast to the model the chosen branch
 * expects, and holders receive this adapter so their click listeners can reach it. context is set
 * only when the adapter is attached to a RecyclerView, so binding or copyCouponCode before that
 * fails on the uninitialized lateinit.
 */
package app.payment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideView
import app.analytics.logFirebaseEvent
import app.analytics.roundOff
import app.analytics.setViewVisibleFlag
import app.analytics.showView
import app.bindings.ItemViewBookingBinding
import app.booking.ui.ClickActionHandler
import app.booking3.formatDate
import androidx.viewbinding.ViewBindings
import app.listeners.NotificationsClickListener
import app.notifications.GarvoViaCallback
import app.offers.OfferClickListener
import app.offers.OfferViewHolder
import profile.ProfileOptionClickListener
import profile.RTProfileSettingModel as ProfileSettingItem
import app.profile.ProfileViewHolder
import app.calvelor.ui.BankAccountClickListener
import app.calvelor.ui.BankAccountViewHolder
import app.views.NoteBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import com.prinorel.sytenor.widgets.RTImageView
import com.prinorel.sytenor.widgets.RTMaterialButton
import profile.ProfileSettingCallback

/**
 * Adapter shared by several lists; [viewType] selects the layout and the binding that is used.
 */
class PaymentOptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region adapter variables and initializers

    lateinit var items: List<Any?>

    /**
     * Stored untyped; its real type depends on the constructor: a (PaymentDetails) -> Unit lambda,
     * a GarvoViaCallback, a nullable ProfileSettingCallback, or null for the no-argument
     * constructor.
     */
    var callback: Any? = null
    /**
     * Taken from the RecyclerView in onAttachedToRecyclerView and read by the bind branches, the
     * profile rows' colour lookups and copyCouponCode for clipboard access.
     */
    lateinit var context: Context

    /**
     * Set once per constructor and never changed: 0 payment options, 1 notification offers, 2
     * refund bank accounts, 3 profile settings; it controls onCreateViewHolder, getItemId and
     * onBindViewHolder.
     */
    val viewType: Int

    /**
     * Leaves items unset, so the caller must assign items before the RecyclerView asks for
     * getItemCount, or the lateinit access throws; rows are bound as refund bank accounts.
     */
    constructor() : super() {
        viewType = 2
    }

    /**
     * The callback's function type is what separates this overload from the two List ones;
     * viewType 0 has no case of its own, so rows go through the else branches of
     * onCreateViewHolder and onBindViewHolder.
     */
    constructor(items: ArrayList<Any?>, callback: (PaymentDetails) -> Unit) : super() {
        viewType = 0
        this.items = items
        this.callback = callback
    }

    /**
     * Rows must be RTNotificationsOffersResponse objects, since onBindViewHolder casts each one to
     * that type.
     */
    constructor(offers: List<Any?>, garvoViaCallback: GarvoViaCallback) : super() {
        viewType = 1
        this.items = offers
        this.callback = garvoViaCallback
    }

    /**
     * this is the profile settings xml view type and has been set to value of '3'
     */
    constructor(profileSettings: List<Any?>, callback: ProfileSettingCallback?) : super() {
        // Rows must be profile setting items; a null callback is accepted and stored as it is.
        viewType = 3
        this.items = profileSettings
        this.callback = callback
    }

    //endregion

    //region adapter callbacks

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Must run before any bind, since the bind branches and copyCouponCode read this lateinit
        // field.
        context = recyclerView.context
    }

    // Each view type inflates its layout and looks up the required child views;
    // a missing one fails with the resource name of that view.
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Switches on the adapter's fixed viewType rather than the type parameter, so every row of
        // one adapter gets the same layout.
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notification_offer, parent, false)
                // missingId is moved forward before each lookup, so when a check fails the
                // exception names that first absent view; for example, with ivOfferImage present
                // but layoutCoupon absent, the message names layoutCoupon.
                var missingId = R.id.ivOfferImage
                val offerImage = ViewBindings.findChildViewById<View>(view, R.id.ivOfferImage) as RTImageView?
                if (offerImage != null) {
                    missingId = R.id.layoutCoupon
                    val couponView = ViewBindings.findChildViewById<View>(view, R.id.layoutCoupon)
                    if (couponView != null) {
                        // The coupon block is a nested layout bound on its own, and
                        // onBindViewHolder later reads it back as extraView.
                        val couponHolder = ItemViewBookingBinding.bind(couponView)
                        missingId = R.id.guidelineStart
                        // Both guidelines are only checked for presence; neither is passed to the
                        // binding.
                        if (ViewBindings.findChildViewById<View>(view, R.id.guidelineStart) as Guideline? != null) {
                            missingId = R.id.guidelineEnd
                            if (ViewBindings.findChildViewById<View>(view, R.id.guidelineEnd) as Guideline? != null) {
                                missingId = R.id.tvOfferDate
                                val offerDate = ViewBindings.findChildViewById<View>(view, R.id.tvOfferDate) as TextView?
                                if (offerDate != null) {
                                    missingId = R.id.tvOfferDescription
                                    val offerDescription =
                                        ViewBindings.findChildViewById<View>(view, R.id.tvOfferDescription) as TextView?
                                    if (offerDescription != null) {
                                        missingId = R.id.tvOfferTitle
                                        val offerTitle =
                                            ViewBindings.findChildViewById<View>(view, R.id.tvOfferTitle) as TextView?
                                        if (offerTitle != null) {
                                            return OfferViewHolder(
                                                this,
                                                NoteBinding(
                                                    view as ConstraintLayout,
                                                    offerImage,
                                                    couponHolder,
                                                    offerDate,
                                                    offerDescription,
                                                    offerTitle
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns missingId into
                // its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_refund_bank_account, parent, false)
                var missingId = R.id.ivDelete
                val deleteIcon = ViewBindings.findChildViewById<View>(view, R.id.ivDelete) as ImageView?
                if (deleteIcon != null) {
                    missingId = R.id.tvAccountHolderName
                    val accountHolderName =
                        ViewBindings.findChildViewById<View>(view, R.id.tvAccountHolderName) as TextView?
                    if (accountHolderName != null) {
                        missingId = R.id.tvAccountNumber
                        val accountNumber = ViewBindings.findChildViewById<View>(view, R.id.tvAccountNumber) as TextView?
                        if (accountNumber != null) {
                            missingId = R.id.tvBankName
                            val bankName = ViewBindings.findChildViewById<View>(view, R.id.tvBankName) as TextView?
                            if (bankName != null) {
                                missingId = R.id.tvIfscCode
                                val ifscCode = ViewBindings.findChildViewById<View>(view, R.id.tvIfscCode) as TextView?
                                if (ifscCode != null) {
                                    missingId = R.id.viewDivider
                                    // The divider only has to exist; it is not passed to the
                                    // binding, so bind code cannot reach it.
                                    if (ViewBindings.findChildViewById<View>(view, R.id.viewDivider) != null) {
                                        return BankAccountViewHolder(
                                            this,
                                            NoteBinding(
                                                view as CardView,
                                                deleteIcon,
                                                accountHolderName,
                                                accountNumber,
                                                bankName,
                                                ifscCode
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_setting, parent, false)
                // The root is cast before any lookup, so a root that is not a ConstraintLayout
                // throws ClassCastException instead of the missing-view message.
                val layout = view as ConstraintLayout
                var missingId = R.id.ivNextArrow
                val nextArrow = ViewBindings.findChildViewById<View>(view, R.id.ivNextArrow) as ImageView?
                if (nextArrow != null) {
                    missingId = R.id.ivOptionIcon
                    val optionIcon = ViewBindings.findChildViewById<View>(view, R.id.ivOptionIcon) as ImageView?
                    if (optionIcon != null) {
                        missingId = R.id.tvOptionDescription
                        val optionDescription =
                            ViewBindings.findChildViewById<View>(view, R.id.tvOptionDescription) as TextView?
                        if (optionDescription != null) {
                            missingId = R.id.tvOptionTitle
                            val optionTitle = ViewBindings.findChildViewById<View>(view, R.id.tvOptionTitle) as TextView?
                            if (optionTitle != null) {
                                // The root layout fills two binding slots; in onBindViewHolder
                                // mainView is cast to ConstraintLayout and receives the row click.
                                return ProfileViewHolder(
                                    this,
                                    NoteBinding(layout, layout, nextArrow, optionIcon, optionDescription, optionTitle)
                                )
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payment_option, parent, false)
                val layout = view as ConstraintLayout
                var missingId = R.id.ivArrow
                // ivArrow is required but only checked, never stored; the root again fills two
                // slots and is read back as primaryView for the background and the click.
                if (ViewBindings.findChildViewById<View>(view, R.id.ivArrow) as ImageView? != null) {
                    missingId = R.id.ivWalletIcon
                    val walletIcon = ViewBindings.findChildViewById<View>(view, R.id.ivWalletIcon) as ImageView?
                    if (walletIcon != null) {
                        missingId = R.id.tvPaymentName
                        val paymentName = ViewBindings.findChildViewById<View>(view, R.id.tvPaymentName) as TextView?
                        if (paymentName != null) {
                            missingId = R.id.tvWalletBalance
                            val walletBalance = ViewBindings.findChildViewById<View>(view, R.id.tvWalletBalance) as TextView?
                            if (walletBalance != null) {
                                return OptionViewHolder(
                                    ItemViewBookingBinding(layout, layout, walletIcon, paymentName, walletBalance, 16)
                                )
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only payment option rows report an id, and it equals the position; other view types fall
     * back to the RecyclerView default.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            0 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder and the row to the types its constructor expects, so items
        // of the wrong class fail with ClassCastException here.
        when (viewType) {
            1 -> {
                holder as OfferViewHolder
                val offer = items[position] as RTNotificationsOffersResponse
                // Both dates below are passed to the formatDate extension with the input pattern
                // yyyy-MM-dd HH:mm:ss and the output pattern MMM dd, yyyy.
                with(holder.binding) {

                    //banner image
                    val imageUrl = offer.image
                    // Hidden when the URL is null or empty, so a recycled row does not show the
                    // previous offer's banner.
                    if (!imageUrl.isNullOrEmpty()) {
                        (mainView as RTImageView).showView()
                        RTImageView.loadImageWithDefaults(
                            mainView as RTImageView, imageUrl = imageUrl
                        )
                    } else {
                        (mainView as RTImageView).hideView()
                    }

                    //title and description
                    (titleText as TextView).text = offer.notificationTitle
                    (subtitleText as TextView).text = offer.notificationContent
                    (detailView as TextView).text =
                        offer.createdAt.formatDate("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")

                    //coupon code
                    val couponHolder = extraView as ItemViewBookingBinding
                    // Three coupon states: no code hides the code, button and label; a copied code
                    // hides the button and shows the label; an uncopied code shows the button and
                    // hides the label. isCopied is toggled by copyCouponCode.
                    if (offer.couponCode.isNullOrEmpty().not()) {
                        (couponHolder.valueText as TextView).text = offer.couponCode
                        (couponHolder.valueText as TextView).showView()
                        if (offer.isCopied) {
                            (couponHolder.actionButton as RTMaterialButton).hideView()
                            (couponHolder.labelText as TextView).showView()
                        } else {
                            (couponHolder.actionButton as RTMaterialButton).showView()
                            (couponHolder.labelText as TextView).hideView()
                        }
                    } else {
                        (couponHolder.valueText as TextView).hideView()
                        (couponHolder.actionButton as RTMaterialButton).hideView()
                        (couponHolder.labelText as TextView).hideView()
                    }

                    // Listeners are set again on every bind so a recycled row acts on its current
                    // offer; the code text, the button and the whole row each pass a different
                    // integer to their listener.
                    with(couponHolder) {
                        (primaryView as TextView).text = offer.cityName
                        (secondaryView as TextView).text =
                            offer.expiresAt
                                .formatDate("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")
                        (valueText as TextView).setOnClickListener(
                            OfferClickListener(
                                holder.adapter,
                                offer,
                                0
                            )
                        )
                        (actionButton as RTMaterialButton).setOnClickListener(
                            OfferClickListener(
                                holder.adapter,
                                offer,
                                1
                            )
                        )
                    }
                    (root as ConstraintLayout).setOnClickListener(
                        NotificationsClickListener(
                            offer,
                            holder.adapter,
                            offer,
                            5
                        )
                    )
                }
            }

            2 -> {
                holder as BankAccountViewHolder
                // Reads the row through holder.adapterPosition rather than the position argument.
                val bankAccount = items[holder.adapterPosition] as RTCalveLorRefundBankAccounts
                val binding = holder.binding
                // Inside this block context is the adapter's field, and the this passed to each
                // BankAccountClickListener is the adapter, not the holder.
                with(holder.adapter) {
                    (binding.detailView as TextView).text =
                        context.getString(R.string.brand_acc_no_placeholder, bankAccount.accountNumber)
                    (binding.extraView as TextView).text = bankAccount.name
                    (binding.titleText as TextView).text =
                        context.getString(R.string.ifsc_with_placeholder, bankAccount.ifsc)
                    (binding.subtitleText as TextView).apply {
                        // The bank name line is shown only when the name is neither null nor
                        // blank; the account number and IFSC above are inserted into string
                        // templates.
                        setViewVisibleFlag(!bankAccount.bankName.isNullOrBlank())
                        text = bankAccount.bankName
                    }

                    (binding.mainView as ImageView).setOnClickListener(
                        BankAccountClickListener(
                            this,
                            bankAccount,
                            0
                        )
                    )
                    (binding.root as CardView).setOnClickListener(
                        BankAccountClickListener(
                            this,
                            bankAccount,
                            1
                        )
                    )
                }
            }

            3 -> {
                holder as ProfileViewHolder
                val item = items[position] as ProfileSettingItem
                with(holder.binding) {
                    // Rows at positions 1 and 2 get a grey title and a gone extraView, and every
                    // other row gets black and visible. Both branches set both properties, so a
                    // recycled row does not keep the other styling.
                    if (position == 1 || position == 2) {
                        (titleText as TextView).setTextColor(
                            ContextCompat.getColor(
                                holder.adapter.context,
                                R.color.grey_500
                            )
                        )
                        (extraView as ImageView).visibility = View.GONE
                    } else {
                        (titleText as TextView).setTextColor(
                            ContextCompat.getColor(
                                holder.adapter.context,
                                R.color.black
                            )
                        )
                        (extraView as ImageView).visibility = View.VISIBLE
                    }
                    (detailView as ImageView).setImageResource(item.icon)
                    (titleText as TextView).text = item.profileSettingTitle
                    (subtitleText as TextView).apply {
                        // A null description hides the line; an empty but non-null one stays
                        // visible with no text.
                        item.profileSettingDesc?.let {
                            visibility = View.VISIBLE
                            text = item.profileSettingDesc
                        } ?: run {
                            visibility = View.GONE
                        }
                    }
                    (mainView as ConstraintLayout).setOnClickListener(
                        ProfileOptionClickListener(
                            holder.adapter,
                            position
                        )
                    )
                }
            }

            else -> {
                holder as OptionViewHolder
                // The row is bound only when bindingAdapterPosition is below items.size; otherwise
                // the holder keeps its old content.
                val absoluteAdapterPosition = holder.bindingAdapterPosition
                if (absoluteAdapterPosition < items.size) {
                    val item = items[absoluteAdapterPosition] as PaymentDetails
                    // Background shape follows the row's place in the list. One item gets
                    // corner_background; otherwise position 0 gets the top shape, the last row the
                    // bottom one and the rest the centre one. With three items: 0 top, 1 centre, 2
                    // bottom.
                    with(holder.binding) {
                        (primaryView as ConstraintLayout).setBackgroundResource(if (items.size == 1) R.drawable.corner_background else if (absoluteAdapterPosition == 0) R.drawable.top_corner_background else if (absoluteAdapterPosition == items.size - 1) R.drawable.bottom_corner_background else R.drawable.center_corner_background)
                        (secondaryView as ImageView).setImageDrawable(item.walletIcon?.let {
                            // A null walletIcon gives a null drawable, which clears the image. The
                            // label uses pay_from_wallet only when paymentMethodType is exactly
                            // calvelor, and the balance text shows availableBalance through
                            // roundOff, or 0.0 when it is null.
                            ContextCompat.getDrawable(
                                context,
                                it
                            )
                        })
                        (labelText as TextView).text =
                            if (item.paymentMethodType == "calvelor") context.getString(
                                R.string.pay_from_wallet,
                            ) else context.getString(R.string.uber_wallet)
                        (valueText as TextView).text = if (true) context.getString(
                            R.string.available_balance,
                            item.availableBalance?.roundOff() ?: "0.0"
                        ) else context.getString(R.string.available_balance_empty)
                        (primaryView as ConstraintLayout).setOnClickListener(
                            ClickActionHandler(10, this@PaymentOptionsAdapter, item)
                        )
                    }
                }
            }
        }
    }

    //endregion

    //region custom classes and functions

    /**
     * Copies the offer's coupon code to the clipboard and shows the copied state of the offer
     * for 3 seconds.
     */
    fun copyCouponCode(item: RTNotificationsOffersResponse) {
        // Needs context from attachment. Logs an analytics event, copies the code as plain text,
        // then sets isCopied and rebinds every row so the offer's coupon branch shows its copied
        // state.
        logFirebaseEvent("COPIED_COUPON_CODE")
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", item.couponCode))
        item.isCopied = true
        notifyDataSetChanged()

        // Delay for 3 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread after 3000 ms, clearing the flag on the same offer object
            // and rebinding again, which brings the action button back.
            item.isCopied = false
            notifyDataSetChanged()
        }, 3000) // 3000 milliseconds = 3 seconds
    }

    //endregion


}
