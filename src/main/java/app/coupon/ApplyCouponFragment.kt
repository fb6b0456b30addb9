/*
 * Shows a coupon picker dialog with a code field, lets the user apply a coupon, and reports the
 * outcome to the parent fragment. onAttach takes the parent as the callback, and onCreate copies
 * the arguments (JSON coupon list, cab type, applied code) into the view model. onCreateView
 * builds the binding by hand, and onViewCreated fills the list or the plain-entry layout, wires
 * the listeners, registers a keyboard layout listener on the activity and observes the view
 * model's LiveData. A validation response hands the coupon to the callback and dismisses, and
 * onDestroy unregisters the keyboard listener. The binding is set only in onCreateView, and every
 * later use dereferences it with !!, so those calls must follow a successful onCreateView.
 */
package app.coupon

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideKeyboardFromFragment
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.analytics.trackedFragmentClasses
import app.booking.confirm.KeyboardVisibilityListener
import app.booking3.BaseDialogFragment
import app.callbacks.ResponseCallback
import com.prinorel.sytenor.common.callbacks.RTApplyCouponCallback
import app.place.db.ApplyCouponBinding
import androidx.core.content.ContextCompat
import app.ui.lists.FunctionObserver
import app.ui.popup.MultiTypeCallback
import app.ui2.ViewClickHandler
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCouponDetail
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTValidateCouponResponse
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.gson.Gson
import java.lang.ref.WeakReference
import util.text.TextHelpers

class ApplyCouponFragment : BaseDialogFragment() {

    /**
     * Stays null when any required view is missing, because onCreateView throws instead of
     * assigning it.
     */
    var binding: ApplyCouponBinding? = null
    val viewModel: ApplyCouponViewModel by viewModels()

    var couponAdapter: CouponAdapter? = null
    /**
     * first holds a WeakReference to the activity and second a WeakReference to the keyboard
     * listener. It is set in onViewCreated and read in onDestroy, and the weak references do not
     * keep either object from being collected.
     */
    var layoutListenerHolder: Pair<*, *>? = null

    /**
     * Null when the parent fragment is absent or does not implement RTApplyCouponCallback; every
     * use goes through ?. and is then skipped.
     */
    var callback: RTApplyCouponCallback? = null

    /**
     * Hides the keyboard before dismissing, so it needs the binding, which exists only after
     * onCreateView.
     */
    fun onCloseRequested() {
        hideKeyboardFromFragment(this, binding!!.etCouponCode)
        dismiss()
    }

    override fun onAttach(context: Context) {
        val methodName = "onAttach"
        super.onAttach(context)
        try {
            // A missing parent or a parent of the wrong type fails this cast; the failure is only
            // logged and callback stays null.
            callback = (parentFragment as RTApplyCouponCallback)
        } catch (e: ClassCastException) {
            TextHelpers.logError("$methodName: ClassCastException: ", e.message.toString(), "message", logTag)
        } catch (e: Exception) {
            TextHelpers.logError("$methodName: Exception: ", e.message.toString(), "message", logTag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, the view model keeps its defaults, so coupons stays unset
        // and the screen shows the plain-entry layout.
        arguments?.run {
            viewModel.apply {
                // Gson returns null for a null JSON string, which leaves coupons null and leads
                // onViewCreated to the empty-list branch.
                coupons = Gson().fromJson(getString("coupon_details"), RTCoupons::class.java)
                cabType = getString("bundle_key_cab_type")
                getString("bundle_key_package_type")
                // Later used to prefill the code field and to preselect the matching coupon in the
                // list.
                appliedCouponCode = getString("applied_coupon_code")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.apply_coupon,
            container,
            false
        )
        // i always holds the ID of the view being looked up, so when a lookup fails it names that
        // view in the exception below.
        var i = R.id.applyButton
        // Each lookup runs only if the previous view was found, so the first missing view stops
        // the chain.
        val applyButton = ViewBindings.findChildViewById<View>(view, i) as RTMaterialButton?
        if (applyButton != null) {
            i = R.id.btnResetCoupon
            val btnResetCoupon = ViewBindings.findChildViewById<View>(view, i) as RTMaterialButton?
            if (btnResetCoupon != null) {
                i = R.id.bulkCouponCodeLayout
                val loadingContainer = ViewBindings.findChildViewById<View>(view, i) as ConstraintLayout?
                if (loadingContainer != null) {
                    i = R.id.etCouponCode
                    val editText = ViewBindings.findChildViewById<View>(view, i) as RTEditText?
                    if (editText != null) {
                        i = R.id.ivDismissApplyCoupon
                        val dismissButton = ViewBindings.findChildViewById<View>(view, i) as ImageView?
                        if (dismissButton != null) {
                            i = R.id.loadingView
                            val loadingView = ViewBindings.findChildViewById<View>(view, i) as LottieAnimationView?
                            if (loadingView != null) {
                                i = R.id.rvCoupon
                                val rvCoupon = ViewBindings.findChildViewById<View>(view, i) as RecyclerView?
                                if (rvCoupon != null) {
                                    i = R.id.tvApplyCouponTitle
                                    val tvApplyTitle = ViewBindings.findChildViewById<View>(view, i) as TextView?
                                    if (tvApplyTitle != null) {
                                        i = R.id.tvCouponHint
                                        val tvCouponHint = ViewBindings.findChildViewById<View>(view, i) as TextView?
                                        if (tvCouponHint != null) {
                                            i = R.id.tvPickACouponTitle
                                            val tvPickTitle = ViewBindings.findChildViewById<View>(view, i) as TextView?
                                            if (tvPickTitle != null) {
                                                i = R.id.view
                                                // Required in the layout, but not kept in the binding
                                                if (ViewBindings.findChildViewById<View>(view, i) != null) {
                                                    // The layout root must be a ConstraintLayout; any
                                                    // other root type throws ClassCastException here.
                                                    val root = view as ConstraintLayout
                                                    binding = ApplyCouponBinding(
                                                        root,
                                                        applyButton,
                                                        btnResetCoupon,
                                                        loadingContainer,
                                                        editText,
                                                        dismissButton,
                                                        loadingView,
                                                        rvCoupon,
                                                        tvApplyTitle,
                                                        tvCouponHint,
                                                        tvPickTitle
                                                    )
                                                    return root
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
        // Reached only when some lookup returned null, and i is then that view's ID.
        val missingId: String = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the keyboard visibility listener
        layoutListenerHolder?.run {
            // Either weak reference may already be cleared, and in that case the removal is
            // skipped.
            val listener = (second as WeakReference<*>).get() as ViewTreeObserver.OnGlobalLayoutListener?
            val activityReference = first as WeakReference<*>
            val activity = activityReference.get() as Activity?
            if (activity != null && listener != null) {
                (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
            activityReference.clear()
            activityReference.clear()
        }
    }

    /**
     * Runs on every dismissal, including the one after a successful apply, so the parent gets
     * onDismissed after onCouponApplied.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismissed()
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("CouponCodeScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding!!.run {

            viewModel.run {

                val cabType = viewModel.cabType
                val config = trackedFragmentClasses
                // The match is case-insensitive: "Pink" or "PINK" picks the pink tint, while any
                // other value, including null, picks green.
                val color = if ("pink".equals(cabType, ignoreCase = true)) R.color.pink_dark_color else R.color.app_dark_green_color
                applyButton.backgroundTintList = ContextCompat.getColorStateList(requireAppContext(), color)
                btnResetCoupon.backgroundTintList = ContextCompat.getColorStateList(requireAppContext(), color)

                if (!appliedCouponCode.isNullOrBlank())
                    etCouponCode.setText(appliedCouponCode)

                // Unchecked cast; the result is null when the view model has no coupons object or
                // that object has no list.
                val coupons = viewModel.coupons?.coupons as MutableList<RTCouponDetail>?

                if (coupons.isNonEmptyList()) {
                    couponAdapter = CouponAdapter(coupons!!, viewModel.cabType.orEmpty(), MultiTypeCallback(binding!!, 29))
                    rvCoupon.showView()

                    tvCouponHint.showView()

                    // The count fills both the plural choice and its number; for example, 3
                    // coupons selects the plural form for 3 and formats it into
                    // apply_coupon_offers_msg.
                    tvCouponHint.text = getString(R.string.apply_coupon_offers_msg, requireAppContext().resources.getQuantityString(R.plurals.offers, coupons.size, coupons.size))

                    tvPickACouponTitle.showView()
                    btnResetCoupon.showView()
                    tvApplyCouponTitle.hideView()
                    ivDismissApplyCoupon.hideView()
                    rvCoupon.run {
                        isNestedScrollingEnabled = false
                        layoutManager = LinearLayoutManager(context)
                        adapter = couponAdapter
                    }

                    // This listener goes on the dialog's own root, apart from the keyboard
                    // listener added to the activity below, and onDestroy does not remove it.
                    binding!!.root.viewTreeObserver?.addOnGlobalLayoutListener(ApplyCouponLayoutListener(binding!!, this@ApplyCouponFragment))

                    // Only the first coupon whose code equals the applied code is selected. For
                    // example, with codes [A, B, C] and B applied, selectedPosition becomes 1 and
                    // the whole list rebinds. With no match, the adapter's selection is left as it
                    // was.
                    if (!viewModel.appliedCouponCode.isNullOrBlank()) {
                        for ((index, value) in coupons.withIndex()) {
                            if (viewModel.appliedCouponCode == value.couponCode) {
                                couponAdapter?.run {
                                    selectedPosition = index
                                    notifyDataSetChanged()
                                }
                                break
                            }
                        }
                    }
                } else {
                    rvCoupon.hideView()
                    tvCouponHint.hideView()
                    tvPickACouponTitle.hideView()
                    btnResetCoupon.hideView()
                    tvApplyCouponTitle.showView()
                    ivDismissApplyCoupon.showView()
                }

                etCouponCode.setAfterTextChangeListener(ResponseCallback(viewModel, 26))

                applyButton.setOnClickListener(
                    ViewClickHandler(
                        10,
                        this@ApplyCouponFragment,
                        viewModel
                    )
                )

                btnResetCoupon.setOnClickListener(CouponClickListener(this@ApplyCouponFragment, binding!!, 0))

                ivDismissApplyCoupon.setOnClickListener(CouponClickListener(this@ApplyCouponFragment, binding!!, 1))

                // Throws ClassCastException if the context returned is not a FragmentActivity.
                val activity = requireAppContext() as FragmentActivity

                val keyboardCallback = FragmentHolder(this@ApplyCouponFragment, 0)
                // The first child of android.R.id.content is the activity's own layout root;
                // onDestroy removes the listener from this same view.
                val rootView = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                val listener = KeyboardVisibilityListener(activity, keyboardCallback)
                rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // Kept so onDestroy can reach the activity and listener without holding them
                // strongly.
                layoutListenerHolder = Pair(WeakReference(activity), WeakReference(listener))


                viewModel.run {

                    // Every observer is bound to the view lifecycle, so none of them fires after
                    // the view is destroyed.
                    loadingState.observe(viewLifecycleOwner, FunctionObserver(1, { bool ->
                        setLoadingOverlay(bool as Boolean)
                    }))


                    messageEvent.observe(viewLifecycleOwner, FunctionObserver(1, { message ->
                        showErrorMessage(message as String?)
                    }))


                    apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(1, { errors ->
                        showApiErrors(errors as List<*>)
                    }))


                    completionEvent.observe(viewLifecycleOwner, FunctionObserver(1, { _ ->
                        showDefaultMessage()
                    }))


                    errorLiveData.observe(viewLifecycleOwner, FunctionObserver(1, { resId ->
                        showErrorMessage(getString(resId as Int))
                    }))

                    couponListLiveData.run {
                        // Hides the keyboard, passes the response's coupon (null when the response
                        // is null) to the parent, then dismisses, which also triggers onDismiss.
                        fun applyCouponResultSuccess(response: RTValidateCouponResponse?) {
                            binding!!.run {
                                hideKeyboardFromFragment(this@ApplyCouponFragment, etCouponCode)
                                callback?.onCouponApplied(response?.coupon)
                                dismiss()
                            }
                        }
                        observe(viewLifecycleOwner, FunctionObserver(1, { response ->
                            applyCouponResultSuccess(response as RTValidateCouponResponse?)
                        }))
                    }
                    validationLiveData.run {
                        // true disables the apply button, hides it and shows the loading container
                        // with a looping animation; repeatCount -1 repeats without end. false
                        // clears the background and stops the animation.
                        fun applyCouponValidation(isLoading: Boolean) = binding!!.run {
                            applyButton.apply {
                                isEnabled = isLoading.not()
                                visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                            }
                            loadingContainer.run {
                                if (isLoading) {
                                    background = ContextCompat.getDrawable(
                                        requireAppContext(),
                                        R.drawable.curved_rectangle_transparent_filled
                                    )
                                    loadingView.run {
                                        setAnimation(R.raw.positive_loading_animation)
                                        repeatCount = -1
                                        playAnimation()
                                    }
                                } else {
                                    background = null
                                    loadingView.run {
                                        cancelAnimation()
                                        clearAnimation()
                                    }
                                }
                            }
                        }
                        // The same owner as viewLifecycleOwner, reached through its getter.
                        observe(this@ApplyCouponFragment.getViewLifecycleOwner(), FunctionObserver(1, { bool ->
                            applyCouponValidation(bool as Boolean)
                        }))
                    }
                }
            }
        }
    }
}
