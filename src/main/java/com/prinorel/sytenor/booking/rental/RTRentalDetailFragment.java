/*
 * Drives a rental cab booking screen on top of a fragment-scoped RentalViewModel. onCreate copies
 * the launch arguments (cab type, ride type, JSON cab) into the view model and works out the
 * scheduled and leave-on times. onCreateView builds the view binding by hand, and
 * onActivityCreated attaches LiveData observers to the view lifecycle before loading initial data.
 * A package result in onActivityResult starts a fare request, and bindRentalFares swaps the cab
 * list for a confirm panel and wires its buttons. Bottom sheets and dialogs report back through
 * the listener methods, which write to the view model and refresh labels; binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.prinorel.sytenor.booking.rental;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.callbacks.BaseBookingViewModel;
import com.app.core.booking.base.BaseFragment;
import com.app.core.booking.rental.AlertEventObserver;
import com.app.core.booking.rental.BookingEventObserver;
import com.app.core.booking.rental.CabItemClickListener;
import com.app.core.booking.rental.CabListObserver;
import com.app.core.booking.rental.ConfirmBookingClickListener;
import com.app.core.booking.rental.LeaveOnClickListener;
import com.app.core.booking.rental.PackageClickListener;
import com.app.core.booking.rental.ProgressObserver;
import com.app.core.booking.rental.RentalFaresCallback;
import com.app.core.booking.rental.RentalFaresObserver;
import com.app.core.booking.rental.RentalViewModel;
import app.booking3.BookingHelper;
import com.app.core.booking.rental.listener.RentalFaresListener;
import com.app.core.booking.sheets.bookingfor.BookingForSheetFragment;
import com.app.core.common.DateTimeHelper;
import com.app.core.common.DateTimePickerDialog;
import com.app.core.common.PaymentModeType;
import app.booking3.SafeClickListener;
import com.app.core.common.ToolbarHelper;
import com.app.core.common.callbacks.BookingForListener;
import com.app.core.common.callbacks.CouponListener;
import com.app.core.common.extensions.AlertDialogHelper;
import com.app.core.common.extensions.AppExtensions;
import com.app.core.common.extensions.CabIconHelper;
import com.app.core.databinding.LayoutBookingForBinding;
import com.app.core.databinding.LayoutCabListBinding;
import com.app.core.databinding.LayoutCabListLayoutBinding;
import com.app.core.databinding.LayoutConfirmBookingBinding;
import com.app.core.databinding.LayoutLeaveOnBinding;
import com.app.core.databinding.LayoutPackageBinding;
import com.app.core.databinding.LayoutRentalConfirmBookingBinding;
import com.app.core.databinding.LayoutSelectCouponCodeBinding;
import com.app.core.databinding.LayoutSelectDateTimeBinding;
import com.app.core.databinding.LayoutSelectPaymentModeBinding;
import com.app.core.databinding.RtFragmentRentalDetailBinding;
import com.app.core.network.CabService;
import com.app.core.network.api.model.Cab;
import com.app.core.network.api.model.CabFares;
import com.app.core.network.api.model.RentalFares;
import com.app.core.payment.PaymentSheetFragment;
import com.prinorel.sytenor.R;
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback;
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity;
import com.prinorel.sytenor.widgets.RTMaterialButton;
import com.google.gson.Gson;

import i.p.q_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Acts as the callback target for the rental fares flow, the booking-for sheet, the payment sheet
 * and the coupon picker, so each of those components calls back into the methods below rather than
 * touching the view model directly.
 */
public final class RTRentalDetailFragment extends BaseFragment implements RentalFaresListener, BookingForListener,
        RTPaymentModeChangeCallback, CouponListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set at the end of onCreateView and cleared in onDestroyView; every method that reads it
     * dereferences it without a null check, so those methods must only run while the view exists.
     */
    public RtFragmentRentalDetailBinding binding;
    public BookingHelper bookingHelper;
    /**
     * Holds the deferred RentalViewModel lookup built in the constructor; getViewModel casts its
     * value, and because the lookup is scoped to this fragment every call in this class reaches
     * the same instance.
     */
    public final Lazy viewModel;

    public RTRentalDetailFragment() {
        final class ViewModelInitializer extends Lambda implements Function0<RentalViewModel> {
            public ViewModelInitializer() {
                super(0);
            }

            @Override
            public RentalViewModel invoke() {
                // Scoping the provider to this fragment means the view model lives in the
                // fragment's ViewModelStore, so its state such as ride type, scheduled time and
                // coupon survives configuration changes while the fragment is retained.
                ViewModel model = new ViewModelProvider(RTRentalDetailFragment.this).get(RentalViewModel.class);
                return (RentalViewModel) model;
            }
        }
        // The initializer is handed over rather than run, so the ViewModelProvider lookup happens
        // on first use instead of during construction, before the fragment is attached.
        viewModel = j.g.a.h_2.F(new ViewModelInitializer());
    }

    @Override
    public void onAddressSelected(Pair<String, Boolean> addressDetail) {
    }

    @Override
    public void applyCouponCode(String couponCode) {
        BaseBookingViewModel bookingViewModel = getViewModel();
        // StringsKt.isBlank covers whitespace-only input as well as the empty string, and the null
        // check runs first so isBlank never sees null.
        if ((couponCode == null || StringsKt.isBlank(couponCode)) == true) {
            clearCoupon();
        }
        else{
            // The coupon label is reached through the confirm panel binding, so this branch needs
            // a live view even though the view model update alone would not.
            LayoutSelectCouponCodeBinding layoutSelectCouponCode = binding.layoutRentalConfirmBooking.confirmLayout.layoutSelectCouponCode;
            layoutSelectCouponCode.tvCouponCode.setText(couponCode);
            bookingViewModel.setCouponCode(couponCode);
        }
    }

    @Override
    public void bindRentalFares(RentalFares rentalFares) {
        RtFragmentRentalDetailBinding binding = this.binding;
        LayoutRentalConfirmBookingBinding layoutCabListLayout = binding.layoutRentalConfirmBooking;
        LayoutCabListBinding layoutCabListItem = layoutCabListLayout.layoutCabList;
        LayoutConfirmBookingBinding bookingBinding = layoutCabListLayout.confirmLayout;
        ConstraintLayout clCabAllListLayout = binding.layoutCabListLayout.clCabAllListLayout;
        // clCabAllListLayout is the root of the cab list include, as onCreateView passes that root
        // in for it, so hiding it removes the entire list section.
        AppExtensions.gone(clCabAllListLayout);
        LayoutRentalConfirmBookingBinding layoutRentalConfirmBooking = binding.layoutRentalConfirmBooking;
        ConstraintLayout clConfirmPackageBooking = layoutRentalConfirmBooking.clConfirmPackageBooking;
        AppExtensions.visible(clConfirmPackageBooking);
        View viewLine2 = layoutRentalConfirmBooking.viewLine2;
        AppExtensions.gone(viewLine2);
        layoutCabListItem.tvCabName.setText(rentalFares.getCabType().getName());
        // Turns the row's arrow by 90 degrees while the confirm panel is showing; the cab row
        // listener below gets the bindings needed to change this state.
        layoutCabListItem.ivArrow.setRotation((float) 90);
        RentalViewModel bookingViewModel = getViewModel();
        rentalFares.getCabType().getName();
        layoutCabListItem.ivCabIcon.setImageDrawable(CabIconHelper.INSTANCE.getCabIcon(requireActivityCompat(), rentalFares.getCabType().getName(), bookingViewModel.selectedSlug));
        // Server text that means no cab is available; a cab time equal to it through
        // AppExtensions.equalsIgnoreCase disables booking even though a time string was sent.
        String str = "No cabs";
        String cabTime = rentalFares.getCabTime();
        // Three cases decide the confirm button: a non-blank cab time such as "5 mins" shows the
        // time and enables it, while "No cabs" shows it and greys it out with black_20; a blank
        // time on a non-Current booking hides the time and enables it; a blank time on a Current
        // booking shows the no_cabs string and disables it.
        if (!(cabTime == null || StringsKt.isBlank(cabTime))) {
            TextView tvCabTime = layoutCabListItem.tvCabTime;
            AppExtensions.visible(tvCabTime);
            layoutCabListItem.tvCabTime.setText(rentalFares.getCabTime());
            if (!AppExtensions.equalsIgnoreCase(str, rentalFares.getCabTime())) {
                setConfirmButtonState(true, R.color.colorPrimary);
            } else {
                setConfirmButtonState(false, R.color.black_20);
            }
        }
        else if (!Intrinsics.areEqual(getViewModel().getBookingType(), "Current")) {
            TextView tvCabTime = layoutCabListItem.tvCabTime;
            AppExtensions.gone(tvCabTime);
            setConfirmButtonState(true, R.color.colorPrimary);
        }
        else {
            TextView tvCabTime = layoutCabListItem.tvCabTime;
            AppExtensions.visible(tvCabTime);
            layoutCabListItem.tvCabTime.setText(requireActivityCompat().getString(R.string.no_cabs));
            setConfirmButtonState(false, R.color.black_20);
        }
        layoutCabListItem.tvCabFare.setText(String.valueOf(rentalFares.getFare()));
        // Turns the description list into a bulleted block; for ["4 hr 40 km", "Extra km charged"]
        // the join gives "4 hr 40 km\n- Extra km charged" and the prefix adds the first "- ". An
        // empty list leaves just "- ".
        layoutCabListLayout.tvRentalDescription.setText(Intrinsics.stringPlus("- ", TextUtils.join("\n- ", rentalFares.getDescriptions())));
        boolean isCouponCodeVisible = getViewModel().isCouponEnabled();
        ConstraintLayout root = bookingBinding.layoutSelectCouponCode.getRoot();
        // The coupon row is visible only when the view model reports coupons as enabled, so
        // applyCouponCode and clearCoupon only change what the user sees in that case.
        AppExtensions.showIf(root, isCouponCodeVisible);
        // Stored so showPaymentSheet can pass the cab type name to the payment sheet under
        // "cab_type_name".
        getViewModel().cabTypeName = rentalFares.getCabType().getName();
        // Listeners are installed each time fares are bound; setOnClickListener replaces the
        // previous one, so repeated fare updates do not stack handlers.
        bookingBinding.layoutSelectPaymentMode.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showPaymentSheet();
            }
        });
        bookingBinding.layoutBookingFor.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                BaseBookingViewModel bookingViewModel = getViewModel();
                String otherNumber = bookingViewModel.otherNumber;
                String otherName = bookingViewModel.otherName;
                String cabType = bookingViewModel.cabType;
                String selectedBookingFor = bookingViewModel.bookingFor;
                BookingForSheetFragment instance = new BookingForSheetFragment();
                // The sheet receives the current other-person details and booking choice under
                // these keys so it can pre-fill them; its selection comes back through
                // onBookingForSelected.
                instance.setArguments(BundleKt.bundleOf(new Pair<>("other_number", otherNumber), new Pair<>("other_name", otherName),
                        new Pair<>("cab_type", cabType), new Pair<>("booking_for", selectedBookingFor)));
                AppExtensions.showBottomSheet(RTRentalDetailFragment.this, instance);
            }
        });
        bookingBinding.layoutSelectCouponCode.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                getViewModel();
            }
        });
        // The confirm listener is built around this fragment and the current fares, so a later
        // fare update must reach this method again to give the button the new fares.
        bookingBinding.btnConfirmBooking.setOnClickListener(new ConfirmBookingClickListener(this, rentalFares));
        layoutCabListItem.ivCabIcon.setImageDrawable(CabIconHelper.INSTANCE.getCabIcon(requireActivityCompat(), rentalFares.getCabType().getName(), getViewModel().selectedSlug));
        // The cab row listener gets both the screen binding and the confirm booking binding so it
        // can change the layout when the row is tapped.
        layoutCabListItem.clCabItem.setOnClickListener(new CabItemClickListener(binding, layoutCabListLayout));
    }

    @Override
    public void clearCoupon() {
        this.getViewModel().setCouponCode(null);
        binding.layoutRentalConfirmBooking.confirmLayout.layoutSelectCouponCode.tvCouponCode.setText("");
    }

    @Override
    public void finishWithBooking(int bookingId, String cabDriverStatus) {
        Intent intent = new Intent();
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("cab_driver_status", cabDriverStatus);
        intent.putExtra("booking_status", "success");
        // requireActivityCompat is cast to FragmentActivity here; the cast fails with
        // ClassCastException if the host is not one.
        Activity activity = (FragmentActivity) requireActivityCompat();
        activity.setResult(-1, intent);
        activity.finish();
    }
    @Override
    public void onProceedChosen(String buttonAction) {
        if (AppExtensions.equalsIgnoreCase("proceed", buttonAction)) {
            this.confirmBooking();
        }
    }

    @Override
    public void showPaymentSheet() {

        RentalViewModel bookingViewModel = getViewModel();

        Bundle bundle = BundleKt.bundleOf(
                new Pair<>("bundle_key_cab_type", bookingViewModel.cabType),
                new Pair<>("cab_type_name", bookingViewModel.cabTypeName),
                new Pair<>("payment_api_type", "confirm_booking_payment_type"),
                new Pair<>("cash_back_alert_shown", bookingViewModel.cashBackAlertShown),
                new Pair<>("booking_type", bookingViewModel.getBookingType())
        );
        PaymentSheetFragment rtPaymentSheetFragment = new PaymentSheetFragment();
        rtPaymentSheetFragment.setArguments(bundle);
        AppExtensions.showBottomSheet(this, rtPaymentSheetFragment);
    }

    /**
     * Stores the time before calling createBooking, so the booking request starts only after the
     * view model holds the scheduled time.
     */
    public final void submitScheduledTime(String scheduledDateTime) {
        BaseBookingViewModel bookingViewModel = getViewModel();
        bookingViewModel.setScheduledTime(scheduledDateTime);
        bookingViewModel.createBooking();
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onPaymentCancelled() {
    }

    @Override
    public void onPaymentDismissed() {
    }

    @Override
    public void onAlertAction(String alertKey) {
        super.onAlertAction(alertKey);
        if (alertKey != null) {
            switch (alertKey) {
                case "alert_key_continue_ride_more":
                    // Passes the view model's own scheduled time back in, so the booking is
                    // created again with the time already chosen.
                    submitScheduledTime(getViewModel().getScheduledTime());
                    break;
                case "alert_key_booking_limit_reached":
                    ((FragmentActivity) requireActivityCompat()).finish();
                    AppExtensions.launchActivity(this, RTPhoneBookingActivity.class, null, null, 6);
                    break;
                case "alert_key_no_auto_service":
                    ((FragmentActivity) requireActivityCompat()).finish();
                    break;
            }
        }

    }

    @Override
    public void onAlertDismissed(String alertKey) {
        super.onAlertDismissed(alertKey);
        if (Intrinsics.areEqual(alertKey, "alert_key_continue_ride_more")) {
            Activity activity = (FragmentActivity) requireActivityCompat();
            activity.setResult(-1, activity.getIntent());
            activity.finish();
        }
    }

    @Override
    public void confirmBooking() {
        BaseBookingViewModel bookingViewModel = getViewModel();
        if (1 == bookingViewModel.rideType) {
            bookingViewModel.bookCurrentRide();
        } else {
            String scheduledDateTime = bookingViewModel.getScheduledTime();
            boolean isValidTime = DateTimeHelper.INSTANCE.isValidScheduleTime(scheduledDateTime);
            if (isValidTime) {
                // getViewModel returns the same instance as above, so this stores back the time
                // that was just read before creating the booking.
                BaseBookingViewModel scheduledViewModel = getViewModel();
                scheduledViewModel.setScheduledTime(scheduledDateTime);
                scheduledViewModel.createBooking();
            } else {
                showErrorMessage(getString(R.string.choose_time_interval));
            }
        }
    }

    /**
     * Falls back to PaymentModeType's default when no mode is set (null or blank), then shows the
     * mode's name and icon. It runs from onResume and after onPaymentUpdated, so the row always
     * reflects the view model after either.
     */
    public final void refreshPaymentMode() {
        BaseBookingViewModel bookingViewModel = getViewModel();
        RtFragmentRentalDetailBinding binding = this.binding;
        String paymentMode = bookingViewModel.getPaymentMode();
        boolean isPaymentModeEmpty = paymentMode == null || StringsKt.isBlank(paymentMode);
        if (isPaymentModeEmpty) {
            // The default is written into the view model as well as shown, so the booking itself
            // also uses it, not only the label.
            bookingViewModel.setPaymentMode(PaymentModeType.Companion.getDefault());
        }
        LayoutSelectPaymentModeBinding layoutSelectPaymentMode = binding.layoutRentalConfirmBooking.confirmLayout.layoutSelectPaymentMode;
        layoutSelectPaymentMode.tvPaymentMode.setText(AppExtensions.getPaymentModeName(requireActivityCompat(), bookingViewModel.getPaymentMode()));
        layoutSelectPaymentMode.ivPaymentMode.setImageDrawable(AppExtensions.getPaymentModeIcon(requireActivityCompat(), bookingViewModel.getPaymentMode()));
    }

    @Override
    public void finishBlockedUser() {
        Intent intent = new Intent();
        intent.putExtra("is_user_blocked", true);
        Activity activity = (FragmentActivity) requireActivityCompat();
        activity.setResult(-1, intent);
        activity.finish();
    }

    @Override
    public void onBookingError(String errorMessage) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            RentalViewModel bookingViewModel = getViewModel();
            bookingViewModel.cabType = arguments.getString("bundle_key_cab_type");
            // getInt returns 0 when the key is missing; 0 is neither 1 nor 2, so such a launch is
            // labelled "Scheduled" below but takes the else branch at the ride type check and gets
            // a null scheduled time.
            bookingViewModel.rideType = arguments.getInt("bundle_key_ride_type");

            Gson gson = new Gson();
            // With no cab JSON the string is null, and Gson.fromJson returns null for a null
            // string, so currentCab and the cab fares set below both end up null.
            String string = arguments.getString("bundle_key_current_cab", null);
            bookingViewModel.currentCab = gson.fromJson(string, Cab.class);
            // Runs before the booking type and fares are set, so the values written on the next
            // lines are not overwritten by this call.
            bookingViewModel.initBookingDetails();
            bookingViewModel.setBookingType(bookingViewModel.rideType == 1 ? "Current" : "Scheduled");
            bookingViewModel.setCabFares(bookingViewModel.currentCab == null
                    ? null
                    : bookingViewModel.currentCab.getCabFares());
            RentalViewModel rentalViewModel = getViewModel();
            // For ride type 2 the scheduled time starts at now plus pickupOffsetMinutes; field 12
            // is Calendar.MINUTE, so an offset of 30 at 10:00 gives 10:30. The picker opens only
            // if the current cab has fares, as showDateTimePicker ignores null fares.
            if (2 == rentalViewModel.rideType) {
                DateTimeHelper dateTimeHelper = DateTimeHelper.INSTANCE;
                int pickupOffset = rentalViewModel.pickupOffsetMinutes;
                Calendar calendar = Calendar.getInstance();
                calendar.add(12, pickupOffset);
                rentalViewModel.setScheduledTime(
                        dateTimeHelper.formatCalendar(calendar));
                Cab cab = rentalViewModel.currentCab;
                showDateTimePicker(rentalViewModel,
                        cab == null
                                ? null
                                : cab.getCabFares());
            } else {
                rentalViewModel.setScheduledTime(null);
            }
            // Uses the same offset again to build the leave-on text. Locale.ENGLISH keeps month
            // names and the AM/PM marker in English on every device, which matters because
            // onActivityResult converts this text back using the same "dd MMM, yyyy hh:mm a"
            // pattern.
            int pickupOffset2 = bookingViewModel.pickupOffsetMinutes;
            Calendar calendar = Calendar.getInstance();
            calendar.add(12, pickupOffset2);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            bookingViewModel.leaveOnTime = dateFormat.format(calendar.getTime());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rt_fragment_rental_detail, container, false);
        // Binds the views by hand; the first missing view is reported by its resource name.
        int i = R.id.group_drop_location;
        Group groupDropLocation = (Group) view.findViewById(R.id.group_drop_location);
        // Breaking out of this block goes straight to the final throw, which reports the
        // root-level ID held in i.
        missingView:
        {
            if (groupDropLocation != null) {
                i = R.id.iv_drop_location_red;
                ImageView ivDropLocationRed = (ImageView) view.findViewById(R.id.iv_drop_location_red);
                if (ivDropLocationRed != null) {
                    i = R.id.iv_pickup_green;
                    ImageView ivPickupGreen = (ImageView) view.findViewById(R.id.iv_pickup_green);
                    if (ivPickupGreen != null) {
                        i = R.id.layout_cab_list_layout;
                        View layoutCabListLayout = view.findViewById(R.id.layout_cab_list_layout);
                        if (layoutCabListLayout != null) {
                            // The cab list include's root must be a ConstraintLayout or this cast
                            // throws; that root is passed twice to the binding, once as the root
                            // and once as clCabAllListLayout.
                            ConstraintLayout root = (ConstraintLayout) layoutCabListLayout;
                            // i2 starts at line1, so a missing line1 is reported correctly without
                            // a separate assignment; later lookups update it before failing.
                            int i2 = R.id.line1;
                            View line1 = layoutCabListLayout.findViewById(R.id.line1);
                            if (line1 != null) {
                                RecyclerView rvCabList = (RecyclerView) layoutCabListLayout.findViewById(R.id.rv_cab_list);
                                if (rvCabList != null) {
                                    TextView tvTitleCabTypeSec = (TextView) layoutCabListLayout.findViewById(R.id.tv_title_cab_type_sec);
                                    if (tvTitleCabTypeSec != null) {
                                        // Built only after all three inner views exist; the same
                                        // pattern repeats for every include binding below.
                                        LayoutCabListLayoutBinding layoutCabListLayout2 = new LayoutCabListLayoutBinding(root, root, line1, rvCabList, tvTitleCabTypeSec);
                                        View layoutLeaveOn = view.findViewById(R.id.layout_leave_on);
                                        if (layoutLeaveOn != null) {
                                            // The leave-on include is checked only for existence
                                            // here; its inner views are resolved and checked
                                            // inside LayoutLeaveOnBinding.bind.
                                            LayoutLeaveOnBinding layoutLeaveOn2 = LayoutLeaveOnBinding.bind(layoutLeaveOn);
                                            View layoutPackage = view.findViewById(R.id.layout_package);
                                            if (layoutPackage != null) {
                                                ConstraintLayout clPackageLayout = (ConstraintLayout) layoutPackage.findViewById(R.id.cl_package_layout);
                                                if (clPackageLayout != null) {
                                                    ImageView ivRightArrow = (ImageView) layoutPackage.findViewById(R.id.iv_right_arrow);
                                                    if (ivRightArrow != null) {
                                                        View line12 = layoutPackage.findViewById(R.id.line1);
                                                        if (line12 != null) {
                                                            // The package include root is cast and passed twice
                                                            // to LayoutPackageBinding, so the include must
                                                            // itself be a ConstraintLayout.
                                                            ConstraintLayout root2 = (ConstraintLayout) layoutPackage;
                                                            i2 = R.id.tv_rental_package;
                                                            TextView tvRentalPackage = (TextView) layoutPackage.findViewById(R.id.tv_rental_package);
                                                            if (tvRentalPackage != null) {
                                                                i2 = R.id.tv_rental_select;
                                                                TextView tvRentalSelect = (TextView) layoutPackage.findViewById(R.id.tv_rental_select);
                                                                if (tvRentalSelect != null) {
                                                                    i2 = R.id.tv_rental_time;
                                                                    TextView tvRentalTime = (TextView) layoutPackage.findViewById(R.id.tv_rental_time);
                                                                    if (tvRentalTime != null) {
                                                                        LayoutPackageBinding layoutPackage2 = new LayoutPackageBinding(root2, clPackageLayout, ivRightArrow, line12, root2, tvRentalPackage, tvRentalSelect, tvRentalTime);
                                                                        i = R.id.layout_rental_confirm_booking;
                                                                        View layoutRentalConfirmBooking = view.findViewById(R.id.layout_rental_confirm_booking);
                                                                        if (layoutRentalConfirmBooking != null) {
                                                                            ConstraintLayout root3 = (ConstraintLayout) layoutRentalConfirmBooking;
                                                                            View confirmLayout = layoutRentalConfirmBooking.findViewById(R.id.confirm_layout);
                                                                            // i3 starts at layout_cab_list, so if the cab list
                                                                            // include is absent the break out of the confirm
                                                                            // block reports that ID.
                                                                            int i3 = R.id.layout_cab_list;
                                                                            // Breaking out of this block reaches the throw that
                                                                            // reports i3 against the rental confirm booking
                                                                            // view; a failure inside the inner confirm layout
                                                                            // instead throws with i4 before reaching it.
                                                                            missingInConfirmBooking:
                                                                            {
                                                                                if (confirmLayout != null) {
                                                                                    int i4 = R.id.barrier_coupon_details;
                                                                                    Barrier barrierCouponDetails = (Barrier) confirmLayout.findViewById(R.id.barrier_coupon_details);
                                                                                    if (barrierCouponDetails != null) {
                                                                                        i4 = R.id.btn_confirm_booking;
                                                                                        RTMaterialButton btnConfirmBooking = (RTMaterialButton) confirmLayout.findViewById(R.id.btn_confirm_booking);
                                                                                        if (btnConfirmBooking != null) {
                                                                                            ConstraintLayout root4 = (ConstraintLayout) confirmLayout;
                                                                                            i4 = R.id.layout_booking_for;
                                                                                            View layoutBookingFor = confirmLayout.findViewById(R.id.layout_booking_for);
                                                                                            if (layoutBookingFor != null) {
                                                                                                LayoutBookingForBinding layoutBookingFor2 = LayoutBookingForBinding.bind(layoutBookingFor);
                                                                                                i4 = R.id.layout_select_coupon_code;
                                                                                                View layoutSelectCouponCode = confirmLayout.findViewById(R.id.layout_select_coupon_code);
                                                                                                if (layoutSelectCouponCode != null) {
                                                                                                    LayoutSelectCouponCodeBinding layoutSelectCouponCode2 = LayoutSelectCouponCodeBinding.bind(layoutSelectCouponCode);
                                                                                                    i4 = R.id.layout_select_date_time;
                                                                                                    View layoutSelectDateTime = confirmLayout.findViewById(R.id.layout_select_date_time);
                                                                                                    if (layoutSelectDateTime != null) {
                                                                                                        LayoutSelectDateTimeBinding layoutSelectDateTime2 = LayoutSelectDateTimeBinding.bind(layoutSelectDateTime);
                                                                                                        i4 = R.id.layout_select_payment_mode;
                                                                                                        View layoutSelectPaymentMode = confirmLayout.findViewById(R.id.layout_select_payment_mode);
                                                                                                        if (layoutSelectPaymentMode != null) {
                                                                                                            LayoutSelectPaymentModeBinding layoutSelectPaymentMode2 = LayoutSelectPaymentModeBinding.bind(layoutSelectPaymentMode);
                                                                                                            i4 = R.id.view_confirm_booking_background;
                                                                                                            View viewConfirmBookingBackground = confirmLayout.findViewById(R.id.view_confirm_booking_background);
                                                                                                            if (viewConfirmBookingBackground != null) {
                                                                                                                // root4 fills two constructor slots, as the binding
                                                                                                                // root and as the confirm layout container.
                                                                                                                LayoutConfirmBookingBinding layoutRentalConfirmBooking2 = new LayoutConfirmBookingBinding(root4, barrierCouponDetails, btnConfirmBooking, root4, layoutBookingFor2, layoutSelectCouponCode2, layoutSelectDateTime2, layoutSelectPaymentMode2, viewConfirmBookingBackground);
                                                                                                                View layoutCabList = layoutRentalConfirmBooking.findViewById(R.id.layout_cab_list);
                                                                                                                if (layoutCabList != null) {
                                                                                                                    LayoutCabListBinding layoutCabListItem = LayoutCabListBinding.bind(layoutCabList);
                                                                                                                    TextView tvDescription = (TextView) layoutRentalConfirmBooking.findViewById(R.id.tv_description);
                                                                                                                    if (tvDescription != null) {
                                                                                                                        TextView tvRentalDescription = (TextView) layoutRentalConfirmBooking.findViewById(R.id.tv_rental_description);
                                                                                                                        if (tvRentalDescription != null) {
                                                                                                                            TextView tvTitleCabType = (TextView) layoutRentalConfirmBooking.findViewById(R.id.tv_title_cab_type);
                                                                                                                            if (tvTitleCabType != null) {
                                                                                                                                View line2 = layoutRentalConfirmBooking.findViewById(R.id.view_line2);
                                                                                                                                if (line2 != null) {
                                                                                                                                    View line3 = layoutRentalConfirmBooking.findViewById(R.id.view_line3);
                                                                                                                                    if (line3 != null) {
                                                                                                                                        View line4 = layoutRentalConfirmBooking.findViewById(R.id.view_line4);
                                                                                                                                        if (line4 != null) {
                                                                                                                                            // All ten pieces of the rental confirm block must
                                                                                                                                            // exist before this binding is built; a missing one
                                                                                                                                            // sets i3 in the matching else branch below.
                                                                                                                                            LayoutRentalConfirmBookingBinding layoutRentalConfirmBooking3 = new LayoutRentalConfirmBookingBinding(root3, root3, layoutRentalConfirmBooking2, layoutCabListItem, tvDescription, tvRentalDescription, tvTitleCabType, line2, line3, line4);
                                                                                                                                            i = R.id.tv_drop_location_detail;
                                                                                                                                            TextView tvDropLocationDetail = (TextView) view.findViewById(R.id.tv_drop_location_detail);
                                                                                                                                            if (tvDropLocationDetail != null) {
                                                                                                                                                i = R.id.tv_location_detail;
                                                                                                                                                TextView tvLocationDetail = (TextView) view.findViewById(R.id.tv_location_detail);
                                                                                                                                                if (tvLocationDetail != null) {
                                                                                                                                                    // The layout root must be a NestedScrollView for
                                                                                                                                                    // this cast to succeed.
                                                                                                                                                    RtFragmentRentalDetailBinding binding = new RtFragmentRentalDetailBinding((NestedScrollView) view, groupDropLocation, ivDropLocationRed, ivPickupGreen, layoutCabListLayout2, layoutLeaveOn2, layoutPackage2, layoutRentalConfirmBooking3, tvDropLocationDetail, tvLocationDetail);
                                                                                                                                                    // Stored before returning so the lifecycle callbacks
                                                                                                                                                    // that follow, such as onViewCreated and
                                                                                                                                                    // onActivityCreated, can read it.
                                                                                                                                                    this.binding = binding;
                                                                                                                                                    return binding.getRoot();
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            // Reached only when one of the two address text
                                                                                                                                            // views is missing; i already holds its ID from the
                                                                                                                                            // assignments above.
                                                                                                                                            break missingView;
                                                                                                                                        }
                                                                                                                                        i3 = R.id.view_line4;
                                                                                                                                    } else {
                                                                                                                                        i3 = R.id.view_line3;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    i3 = R.id.view_line2;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                i3 = R.id.tv_title_cab_type;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            i3 = R.id.tv_rental_description;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        i3 = R.id.tv_description;
                                                                                                                    }
                                                                                                                }
                                                                                                                // Jumps past the confirm_layout assignment so the
                                                                                                                // throw below reports the ID i3 was set to in the
                                                                                                                // branches above.
                                                                                                                break missingInConfirmBooking;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    String resourceName = confirmLayout.getResources().getResourceName(i4);
                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                                                }
                                                                                // Runs only when the inner confirm layout itself is
                                                                                // absent, since every other path out of the block
                                                                                // either breaks or throws.
                                                                                i3 = R.id.confirm_layout;
                                                                            }
                                                                            String resourceName = layoutRentalConfirmBooking.getResources().getResourceName(i3);
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                                        }
                                                                        // Reached when the rental confirm booking include is
                                                                        // missing; i holds its ID.
                                                                        break missingView;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        i2 = R.id.iv_right_arrow;
                                                    }
                                                } else {
                                                    i2 = R.id.cl_package_layout;
                                                }
                                                // Package include failures are reported through its
                                                // own Resources using the ID held in i2.
                                                String resourceName = layoutPackage.getResources().getResourceName(i2);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                            }
                                            // Reached when the package include is missing from the
                                            // root view.
                                            i = R.id.layout_package;
                                            break missingView;
                                        }
                                        i = R.id.layout_leave_on;
                                        break missingView;
                                    }
                                    i2 = R.id.tv_title_cab_type_sec;
                                } else {
                                    i2 = R.id.rv_cab_list;
                                }
                            }
                            // Cab list include failures are reported here; i2 still holds line1
                            // unless the recycler or the title was the missing view.
                            String resourceName = layoutCabListLayout.getResources().getResourceName(i2);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    }
                }
            }
        }
        // Root-level failures end here with whichever ID i held when the chain stopped.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setToolbarTitle(this, getString(R.string.rental_title), false, 2, null);
        RtFragmentRentalDetailBinding binding = this.binding;
        RentalViewModel bookingViewModel = getViewModel();
        binding.layoutPackage.clRentalPackage.setOnClickListener(new PackageClickListener(this, bookingViewModel));
        binding.layoutLeaveOn.getRoot().setOnClickListener(new LeaveOnClickListener(this, bookingViewModel));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RentalViewModel bookingViewModel = getViewModel();
        // Lets the base fragment attach its own shared observers to this view model before the
        // rental-specific ones below.
        super.observeBaseViewModel(bookingViewModel);
        bookingViewModel.getBookingEvent().observe(getViewLifecycleOwner(), new BookingEventObserver(this));
        bookingViewModel.getRentalFaresData().observe(getViewLifecycleOwner(), new RentalFaresObserver(bookingViewModel, this));
        bookingViewModel.getCabListData().observe(getViewLifecycleOwner(), new CabListObserver(this));
        ((q_2) bookingViewModel.progressData.getValue()).observe(getViewLifecycleOwner(), new ProgressObserver(this));
        bookingViewModel.getAlertEvent().observe(getViewLifecycleOwner(), new AlertEventObserver(this));
        RentalViewModel addressViewModel = getViewModel();
        RtFragmentRentalDetailBinding addressBinding = binding;
        TextView tvLocationDetail = addressBinding.tvLocationDetail;
        Pair pickupAddress = addressViewModel.getPickupAddress();
        // A null pickup pair leaves the pickup label set to null, so it shows no text.
        tvLocationDetail.setText(pickupAddress == null ? null : (String) pickupAddress.m_3);
        Pair dropAddress = addressViewModel.getDropAddress();
        String strPickUpText = dropAddress == null ? null : (String) dropAddress.m_3;
        Group groupDropLocation = addressBinding.groupDropLocation;
        // The whole drop-location group is shown only when the drop text is non-blank; a null drop
        // pair hides it.
        AppExtensions.visibleIf(groupDropLocation, !(strPickUpText == null || StringsKt.isBlank(strPickUpText)));
        addressBinding.tvDropLocationDetail.setText(strPickUpText);
        RentalViewModel leaveOnViewModel = getViewModel();
        RtFragmentRentalDetailBinding viewBinding = binding;
        LayoutLeaveOnBinding layoutLeaveOn = viewBinding.layoutLeaveOn;
        // The leave-on row is shown for Scheduled bookings with a non-empty leaveOnTime, using
        // DateTimeHelper's display form. It is hidden for any other booking type. A Scheduled
        // booking with no leaveOnTime leaves the row's visibility as the layout set it.
        if (Intrinsics.areEqual(leaveOnViewModel.getBookingType(), "Scheduled")) {
            String dateText = leaveOnViewModel.leaveOnTime;
            if (!(dateText == null || dateText.length() == 0)) {
                ConstraintLayout clLeaveLayout = layoutLeaveOn.clLeaveLayout;
                AppExtensions.visible(clLeaveLayout);
                TextView tvConfirmTime = layoutLeaveOn.tvLeaveOnTime;
                DateTimeHelper dateTimeHelper = DateTimeHelper.INSTANCE;
                String str = leaveOnViewModel.leaveOnTime;
                tvConfirmTime.setText(dateTimeHelper.getDisplayTime(str));
            }
        }
        else{
            ConstraintLayout clLeaveLayout = layoutLeaveOn.clLeaveLayout;
            AppExtensions.gone(clLeaveLayout);
        }
        getViewModel().loadInitialData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RtFragmentRentalDetailBinding binding = this.binding;
        // Result of the rental package selection
        if (-1 == resultCode && 123 == requestCode) {
            // Null data keeps the previously stored package and slug, so the branch below may
            // still find a package from an earlier selection.
            if (data != null) {
                BaseBookingViewModel packageViewModel = this.getViewModel();
                packageViewModel.selectedPackage = data.getStringExtra("select_current_packages");
                packageViewModel.selectedSlug = data.getStringExtra("select_current_slug");
            }
            ConstraintLayout constraintLayout = binding.layoutRentalConfirmBooking.clConfirmPackageBooking;
            AppExtensions.gone(constraintLayout);
            ConstraintLayout clCabAllListLayout = binding.layoutCabListLayout.clCabAllListLayout;
            AppExtensions.visible(clCabAllListLayout);
            BaseBookingViewModel bookingViewModel = getViewModel();
            RtFragmentRentalDetailBinding viewBinding = this.binding;
            LayoutPackageBinding layoutPackage = viewBinding.layoutPackage;
            String packageText = bookingViewModel.selectedPackage;
            boolean isPackageTextEmpty = packageText == null || packageText.length() == 0;
            // A non-empty package shows its name, hides the hint and starts a fare request for it;
            // its result goes to RentalFaresCallback, which holds the view model.
            if (!isPackageTextEmpty) {
                ConstraintLayout root = layoutPackage.clPackageLayout;
                AppExtensions.visible(root);
                TextView tvSelectHint = layoutPackage.tvRentalSelect;
                AppExtensions.gone(tvSelectHint);
                layoutPackage.tvRentalPackage.setText(bookingViewModel.selectedPackage);
                RentalViewModel bookingViewModel2 = getViewModel();
                String dateText = bookingViewModel2.leaveOnTime;
                boolean isDateTextEmpty = dateText == null || dateText.length() == 0;
                DateTimeHelper dateTimeHelper = DateTimeHelper.INSTANCE;
                // An empty leaveOnTime uses DateTimeHelper's current date; otherwise the leave-on
                // text is converted from "dd MMM, yyyy hh:mm a" to "yyyy-MM-dd", so a leave-on
                // time on the fifth of March becomes the matching yyyy-MM-dd string.
                String formattedDate = isDateTextEmpty ? dateTimeHelper.getCurrentDate() : dateTimeHelper.convertDateFormat(String.valueOf(bookingViewModel2.leaveOnTime), "dd MMM, yyyy hh:mm a", "yyyy-MM-dd");
                bookingViewModel2.pickupDate = formattedDate;
                // The booking type is recomputed from rideType, and Current bookings then clear
                // pickupDate, so the fare request goes out without a date for rides booked now.
                bookingViewModel2.setBookingType((bookingViewModel2.rideType == 1) ? "Current" : "Scheduled");
                if (Intrinsics.areEqual(bookingViewModel2.getBookingType(), "Current")) {
                    bookingViewModel2.pickupDate = null;
                }
                String cabId = bookingViewModel2.selectedSlug;
                String pickupTime = bookingViewModel2.pickupDate;
                String pickupLat = bookingViewModel2.getPickupLatitude();
                // Null coordinates stay null in the request; a non-null value that is not numeric
                // makes Double.parseDouble throw NumberFormatException here, before any request is
                // sent.
                Double pickupLatitude = pickupLat == null
                        ? null
                        : Double.valueOf(Double.parseDouble(pickupLat));
                String pickupLng = bookingViewModel2.getPickupLongitude();
                Double pickupLongitude = pickupLng == null
                        ? null
                        : Double.valueOf(Double.parseDouble(pickupLng));
                String dropLat = bookingViewModel2.getDropLatitude();
                Double dropLatitude = dropLat == null
                        ? null
                        : Double.valueOf(Double.parseDouble(dropLat));
                String dropLng = bookingViewModel2.getDropLongitude();
                Double dropLongitude = dropLng == null
                        ? null
                        : Double.valueOf(Double.parseDouble(dropLng));
                // The selected slug is sent as the cab id, together with the pickup date and the
                // four coordinates, some of which may be null.
                CabService.INSTANCE.getRentalFares(cabId, pickupTime, pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, new RentalFaresCallback(bookingViewModel2));
            }
            else{
                ConstraintLayout root = layoutPackage.clPackageLayout;
                AppExtensions.gone(root);
                TextView tvSelectHint = layoutPackage.tvRentalSelect;
                AppExtensions.visible(tvSelectHint);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExtensions.logScreen("CabListScreen");
        refreshPaymentMode();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute, int offsetInMinutes) {
        BaseBookingViewModel bookingViewModel = this.getViewModel();
        bookingViewModel.setPickerSelection(startHour, startMinute, endHour, endMinute, offsetInMinutes);
    }

    @Override
    public void showErrorDialog(int errorId) {
        AlertDialogHelper.Companion companion = AlertDialogHelper.Companion;
        FragmentActivity activity = (FragmentActivity) requireActivityCompat();
        String showConfirmationMessage = getString(errorId);
        AlertDialogHelper.Companion.showAlertDialog(companion, activity, showConfirmationMessage, getString(R.string.info), false, null, null, null, false, null, 504);
    }

    @Override
    public void onConfirmPositive() {
        BaseBookingViewModel vm = this.getViewModel();
        vm.setForceBooking("yes");
        vm.createBooking();
    }

    @Override
    public void onBookingForSelected(String otherNumber, String otherName, String selectedBookingFor) {
        RtFragmentRentalDetailBinding binding = this.binding;
        this.getViewModel().otherNumber = otherNumber;
        this.getViewModel().otherName = otherName;
        this.getViewModel().setBookingFor(selectedBookingFor);
        LayoutBookingForBinding layoutBookingFor = binding.layoutRentalConfirmBooking.confirmLayout.layoutBookingFor;
        TextView tvMyselfBookingForTrip = layoutBookingFor.tvMyselfBookingForTrip;
        tvMyselfBookingForTrip.setText(otherNumber == null || StringsKt.isBlank(otherNumber) ? this.getString(R.string.personal) : otherNumber);
    }

    @Override
    public <T> void onPaymentUpdated(T paymentMode, String bankId) {
        getViewModel().setPaymentMode((String) paymentMode);
        refreshPaymentMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Enables or disables the confirm button and sets its text colour from a color resource, for
     * example colorPrimary when enabled and black_20 when disabled.
     */
    public final void setConfirmButtonState(boolean enable, int colorRes) {
        RtFragmentRentalDetailBinding binding = this.binding;
        Button button = binding.layoutRentalConfirmBooking.confirmLayout.btnConfirmBooking;
        button.setEnabled(enable);
        button.setTextColor(ContextCompat.getColor(requireActivityCompat(), colorRes));
    }

    /**
     * Every call resolves the same lazy instance, so the separate local names used across this
     * class all refer to one view model.
     */
    public final RentalViewModel getViewModel() {
        return (RentalViewModel) this.viewModel.getValue();
    }

    /**
     * Opens the date-time picker only when fares are present. The earliest cab arrival is derived
     * from the fare ETA, and the schedule time comes from scheduleBaseTime plus
     * pickupOffsetMinutes. The surge, ETA, odometer and cab type values from the view model are
     * passed through to the dialog.
     */
    public final void showDateTimePicker(RentalViewModel rentalViewModel, CabFares cabFares) {
        if (cabFares != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) requireActivityCompat();
            int surgeRate = rentalViewModel.surgeRate;
            int activeSurgeRate = rentalViewModel.activeSurgeRate;
            int surgePrice = rentalViewModel.surgePrice;
            int etaTimeDiff = rentalViewModel.etaTimeDiff;
            int odometerInKm = rentalViewModel.odometerInKm;
            String[] availableCabTypes = rentalViewModel.availableCabTypes;
            DateTimeHelper dateTimeHelper = DateTimeHelper.INSTANCE;
            // The ETA is cast to int before use, so a fractional value is truncated.
            long cabArrivalTime = DateTimeHelper.getTimeInMillisAfter(dateTimeHelper, null, (int) cabFares.getEta(), 1);
            long scheduleTime = dateTimeHelper.getScheduleCalendar(rentalViewModel.scheduleBaseTime, rentalViewModel.pickupOffsetMinutes).getTimeInMillis();
            DateTimePickerDialog dialog = DateTimePickerDialog.Companion.newInstance(surgeRate, activeSurgeRate, surgePrice, etaTimeDiff, odometerInKm, availableCabTypes, cabArrivalTime, scheduleTime, true, true, true, true, false);
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            String tag = "DATE_TIME_PICKER_DIALOG_TAG";
            // Shown on the activity's FragmentManager under a fixed tag, so the dialog is tied to
            // the activity rather than to this fragment's child manager.
            AppExtensions.showDialog(supportFragmentManager, dialog, tag);
        }
    }

    @Override
    public void refreshSelectedDate() {
        BaseBookingViewModel viewModel = this.getViewModel();
        viewModel.restoreSelection(viewModel.odometerInKm);
    }

}
