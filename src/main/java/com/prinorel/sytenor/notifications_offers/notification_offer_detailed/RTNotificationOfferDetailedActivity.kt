/*
 * Shows one notification offer passed in as JSON through the intent extras and, when the extras
 * ask for it, a coupon block with a code the user can copy. onCreate inflates the layout and
 * checks each required child view in a fixed order. It then builds the binding, reads the extras
 * into the view model and fills the views from the decoded offer. copyCouponCode and
 * updateCopyButtons share the binding and the offer's isCopied flag. A copy sets the flag and
 * swaps the copy button for the copied label, and a main-thread timer swaps them back after three
 * seconds.
 */
package com.prinorel.sytenor.notifications_offers.notification_offer_detailed

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import app.analytics.hideView as gone
import app.analytics.hideGroup
import app.analytics.logFirebaseEvent as logEvent
import app.analytics.showGroup
import app.analytics.trackActivityScreen as trackScreenView
import app.analytics.showView as visible

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.widgets.RTImageView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import couponbinding.CouponDetailBinding

import app.booking3.formatDate as getDate

import offerbinding.NotificationOfferDetailedBinding

import offerdetail.OfferDetailViewModel

import app.network.ToolbarBinding

import androidx.viewbinding.ViewBindings

class RTNotificationOfferDetailedActivity : RTActivity() {

    /**
     * Obtained through the viewModels delegate, so the decoded offer and the coupon flag belong to
     * this activity's ViewModelStore and outlive a configuration change that recreates the
     * activity.
     */
    private val viewModel by viewModels<OfferDetailViewModel>()
    /**
     * Assigned in onCreate only after every required view was found; getToolbar, copyCouponCode
     * and updateCopyButtons all read it, so calling any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationOfferDetailedBinding: NotificationOfferDetailedBinding

    /**
     * Gives RTActivity the included toolbar; it is valid only once onCreate has assigned the
     * binding, which happens before setupToolbar is called.
     */
    override fun getToolbar(): ToolbarBinding {
        return notificationOfferDetailedBinding.includeToolbar
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so every child can be checked before the view becomes the
        // content view.
        val view = layoutInflater.inflate(2131558557, null, false)
        // missingViewId moves to each next id just before that view is looked up, so when a lookup
        // returns null, the exception at the end names that view; if the group lookup fails, for
        // example, the group's id is the one left and reported.
        var missingViewId = 2131361881
        // The app bar is only checked for presence and is not kept in the binding; the two
        // guidelines below are checked the same way.
        if ((ViewBindings.findChildViewById<View>(view, 2131361881) as AppBarLayout?) != null) {
            missingViewId = 2131362408
            val groupView = ViewBindings.findChildViewById<View>(view, 2131362408) as Group?
            if (groupView != null) {
                missingViewId = 2131362487
                val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487) as View?
                if (toolbarView != null) {
                    // The included toolbar and coupon layouts get their own bindings from their
                    // root views, and these nest inside the screen binding.
                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                    missingViewId = 2131362607
                    val imageView = ViewBindings.findChildViewById<View>(view, 2131362607) as RTImageView?
                    if (imageView != null) {
                        missingViewId = 2131362712
                        val couponView = ViewBindings.findChildViewById<View>(view, 2131362712) as View?
                        if (couponView != null) {
                            val couponBinding = CouponDetailBinding.bind(couponView)
                            missingViewId = 2131362880
                            if ((ViewBindings.findChildViewById<View>(view, 2131362880) as Guideline?) != null) {
                                missingViewId = 2131362881
                                if ((ViewBindings.findChildViewById<View>(view, 2131362881) as Guideline?) != null) {
                                    missingViewId = 2131363433
                                    val creationDateView = ViewBindings.findChildViewById<View>(view, 2131363433) as TextView?
                                    if (creationDateView != null) {
                                        missingViewId = 2131363434
                                        val startDateView = ViewBindings.findChildViewById<View>(view, 2131363434) as TextView?
                                        if (startDateView != null) {
                                            missingViewId = 2131363435
                                            val titleView = ViewBindings.findChildViewById<View>(view, 2131363435) as TextView?
                                            if (titleView != null) {
                                                val root = view as ConstraintLayout
                                                val bind = NotificationOfferDetailedBinding(
                                                    root,
                                                    groupView,
                                                    toolbarBinding,
                                                    imageView,
                                                    couponBinding,
                                                    creationDateView,
                                                    startDateView,
                                                    titleView
                                                )
                                                // The root becomes the content view just before the
                                                // binding is assigned; nothing between the two steps
                                                // reads the binding.
                                                setContentView(root)
                                                notificationOfferDetailedBinding = bind
                                                val offerViewModel = viewModel
                                                val extras = intent.extras
                                                // Without extras, the view model keeps whatever it
                                                // already holds; if it has no offer, none of the
                                                // views below are filled.
                                                if (extras != null) {
                                                    // Gson returns null for a null string, so a missing
                                                    // offer key leaves notificationsOffersResponse null
                                                    // and skips the whole block that fills the views.
                                                    offerViewModel.notificationsOffersResponse = Gson().fromJson(
                                                        extras.getString("bundle_key_notification_offer_data"),
                                                        RTNotificationsOffersResponse::class.java
                                                    )
                                                    // getBoolean gives false when the key is absent,
                                                    // which takes the branch that hides the coupon
                                                    // group.
                                                    offerViewModel.isCouponDetail = extras.getBoolean("show_offer_detail")
                                                }
                                                val title: String = getString(R.string.offers)
                                                setupToolbar(title, true)
                                                viewModel.notificationsOffersResponse?.let { offerData ->
                                                    with(notificationOfferDetailedBinding) {
                                                        offerTitleTv.text = offerData.notificationTitle
                                                        // Both date views are filled by getDate, which takes
                                                        // a timestamp in the first pattern and shows it in
                                                        // the second, month abbreviation, day and year.
                                                        offerCreationDate.text =
                                                            offerData.createdAt.getDate("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")
                                                        offerStartDate.text =
                                                            offerData.createdAt.getDate("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")
                                                        val notificationOfferImage = offerData.image
                                                        ivNotificationOfferDetailedImage.run {
                                                            // isNullOrBlank treats null, empty and
                                                            // whitespace-only image values alike, so the image
                                                            // view is hidden instead of being asked to load
                                                            // nothing.
                                                            if (!notificationOfferImage.isNullOrBlank()) {
                                                                visible()
                                                                RTImageView.loadImageWithCallback(this, notificationOfferImage)
                                                            } else
                                                                gone()
                                                        }
                                                        if (viewModel.isCouponDetail) {
                                                            groupOffer.showGroup()
                                                            with(couponDetailInclude) {
                                                                // An empty or missing code hides both the code and
                                                                // the copy button and leaves the copied label as it
                                                                // is; otherwise the offer's isCopied flag decides
                                                                // whether the button or the copied label shows.
                                                                offerData.couponCode.let {
                                                                    if (it.isNullOrEmpty()) {
                                                                        tvOfferCode.gone()
                                                                        btnOfferCopyCode.gone()
                                                                    } else {
                                                                        tvOfferCode.text = offerData.couponCode
                                                                        tvOfferCode.visible()
                                                                        updateCopyButtons(offerData.isCopied)
                                                                    }
                                                                }
                                                                couponTitle.text = offerData.notificationContent
                                                                val couponEndDate =
                                                                    offerData.expiresAt.getDate("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")
                                                                validTillDate.text = couponEndDate
                                                                // Tapping the code text and tapping the button both
                                                                // copy; each tap posts its own reset timer, and none
                                                                // of those timers is cancelled.
                                                                tvOfferCode.setOnClickListener {
                                                                    copyCouponCode(couponData = offerData)
                                                                }
                                                                btnOfferCopyCode.setOnClickListener {
                                                                    copyCouponCode(offerData)
                                                                }
                                                            }
                                                        } else {
                                                            groupOffer.hideGroup()
                                                        }
                                                    }
                                                }
                                                return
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
        // Reached only when one of the lookups returned null; getResourceName turns the last id
        // tried into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }


    /**
     * Logs the event, puts the offer's coupon code on the primary clip with the label text, marks
     * the offer as copied and shows the copied label. After 3000 ms on the main looper, the flag
     * and the views revert. Because the offer object itself is changed, anything that later
     * rebinds that same object sees the current flag.
     */
    fun copyCouponCode(couponData: RTNotificationsOffersResponse) {
        // Put the text in the clipboard
        logEvent("COPIED_COUPON_CODE")
        val textToCopy = couponData.couponCode
        val clipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("text", textToCopy)
        clipboardManager.setPrimaryClip(clipData)
        couponData.isCopied = true
        updateCopyButtons(true)

        // Each copy posts a separate reset, so two copies made one second apart give two resets,
        // the first landing three seconds after the first copy.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            couponData.isCopied = false
            updateCopyButtons(false)
        }, 3000)
    }

    /**
     * Shows exactly one of the copy button and the copied label; tvOfferCode visibility is not
     * touched here.
     */
    fun updateCopyButtons(isCouponCopied: Boolean) = with(notificationOfferDetailedBinding.couponDetailInclude) {
        if(isCouponCopied){
            btnOfferCopyCode.gone()
            tvOfferCopied.visible()
        }
        else{
            btnOfferCopyCode.visible()
            tvOfferCopied.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from elsewhere reports the screen
        // view again.
        trackScreenView("NotificationDetailScreen")
    }
}
