/*
 * Routes every click to one of twenty-one behaviours chosen by kind, and each branch casts owner
 * and payload to the types it expects. The branches play and pause audio, close note, favourite,
 * invoice and booking-for screens, and record list selections that enable a confirm button. Others
 * submit coupon and report requests through the shared network client, copy amount chips into an
 * input, open the dialer, or post a date-time result on the event bus. If the owner or payload
 * does not match the kind, the click fails with a cast exception, and any kind outside 0 to 19
 * falls to the report-mail branch.
 */
package app.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TimePicker
import app.paytm.AddPaytmFragment as LoadMoneyHelper
import androidx.core.os.bundleOf
import api.ErrorCallback
import api.PaytmRequests
import api.RemoteRequests
import api.ResponseErrorCallback
import app.network2.NetworkState as sharedNetworkClients
import app.analytics.formatAnalyticsString
import app.analytics.hideKeyboardFromFragment
import app.analytics.hideKeyboardFromView
import app.analytics.hideView
import app.analytics.logFirebaseEvent
import app.analytics.showToast
import app.analytics.showView
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.trackEvent
import app.analytics.trackFragmentClick
import favourites.AddFavouriteFragment as AddFavouritesFragment
import app.booking.bookingfor.BookingForFragment
import app.booking.ui.RemoteNotificationData
import app.booking.ui.SupportItemAdapter
import app.booking.ui2.AlertButtonClickEvent as CancelReasonAdapter
import app.booking.ui2.CancelReasonViewHolder as CancelReasonHolder
import app.booking3.DateTimePickerDialogFragment as DateTimeDialogFragment
import app.booking3.DateTimeSetEvent
import app.bookingcancel.BookingCancelFragment
import app.bookingcancel.BookingHistoryAdapter
import packages.RentalFareViewHolder as RentalFareHolder
import app.cities.PhoneBookingCallback
import app.contactsupport.CallRequestAdapter
import app.contactsupport.CallRequestViewHolder as CallRequestHolder
import app.coupon.ApplyCouponFragment
import app.coupon.ApplyCouponViewModel
import app.network2.NetworkClients as ServiceProvider
import app.paymentmode.PaymentModeFragment
import app.paymentmode.PaymentModeViewModel
import app.reportmail.ReportMailFragment
import app.reportmail.ReportMailViewModel
import app.ui.lists.ItemListAdapter
import databinding.VoiceNoteBinding as AudioNoteHolder
import booking.voicenotes.DriverNoteFragment
import booking.voicenotes.VoiceNoteFragment
import callrequest.ContentBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.payment_method.load_money.RTLoadMoneyActivity
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.repository.network.requests.RTCouponRequest
import com.prinorel.sytenor.repository.network.requests.RTReportProblemRequest
import com.prinorel.sytenor.repository.network.responses.RTBookingCity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.material.chip.Chip
import app.ui.popup.MultiTypeCallback
import com.prinorel.sytenor.databinding.FragmentAddFavouriteBinding as FavouriteBinding
import app.brirerio.BrireRioFragment as MailInvoiceFragment
import com.prinorel.sytenor.databinding.ViewAudioPlayerBinding as WidgetBinding
import com.prinorel.sytenor.databinding.LayoutDateTimePickerBinding
import walletbinding.LoadMoneyBinding
import app.notifications.GarvoViaCallback as NotificationOffersCallback
import org.greenrobot.eventbus.EventBus
import app.payment.AddPaytmViewModel as PaytmLoadViewModel
import app.payment.AddPaytmFragment as PaytmOtpFragment
import com.prinorel.sytenor.databinding.DialogAddTextNotesBinding as BindingHolder
import com.prinorel.sytenor.databinding.BookingTrackingBinding
import app.callbacks2.IssueFetchTask
import app.network.HelpSupportBinding

/**
 * Whoever creates the handler must pair kind with the owner and payload types that branch casts
 * to; for example, kind 0 needs an RTAudioPlayer and a WidgetBinding.
 */
class ViewClickHandler(
    val kind: Int,
    val owner: Any,
    val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val player = owner as RTAudioPlayer
                val binding = payload as WidgetBinding
                val playPauseIcon = binding.ivAudioPlay as ImageView
                // Exceptions from the player are logged and recorded rather than reaching the
                // click dispatcher.
                try {
                    // Because the test compares with false, a null mediaPlayer goes to the else
                    // branch, which only clears isPlaying and sets the other icon.
                    if (player.mediaPlayer?.isPlaying == false) {
                        player.mediaPlayer?.start()
                        player.isPlaying = true
                        playPauseIcon.setImageResource(2131231394)
                    } else {
                        player.mediaPlayer?.pause()
                        player.isPlaying = false
                        playPauseIcon.setImageResource(2131231415)
                    }
                } catch (e: Exception) {
                    val message = "setOnClickListener: Caught Exception:" + e.message
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(player.logTag, message)
                }
            }
            1 -> {
                val fragment = owner as RTAdvancedCabTrackingFragment
                val binding = payload as BookingTrackingBinding
                trackFragmentClick(fragment, "TrackingScreen", "VoiceNotesPlaySelected")
                try {
                    // initMediaPlayer runs first, so the isPlaying check reads
                    // fragment.mediaPlayer only after that call; if it is already playing, the
                    // icons stay as they are.
                    fragment.initMediaPlayer()
                    if (fragment.mediaPlayer?.isPlaying == false) {
                        fragment.mediaPlayer?.start()
                        // The play icon is swapped for the pause icon only after start has been
                        // called.
                        hideView(binding.ivVoiceNotesPlay)
                        showView(binding.ivVoiceNotesPause)
                    }
                } catch (e: Exception) {
                    val message = "setOnClickListener: Caught Exception:" + e.message
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(fragment.logTag, message)
                }
            }
            2 -> {
                val adapter = owner as CancelReasonAdapter
                val holder = payload as CancelReasonHolder
                trackEvent("BookingCancelScreen", "BookingCancelReasonsSelected")
                // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is no
                // longer bound. In that case selectedPosition becomes -1, the list is still
                // rebound, and the check below leaves the button alone.
                adapter.selectedPosition = holder.bindingAdapterPosition
                // A full rebind makes every row redraw against the new selectedPosition.
                adapter.notifyDataSetChanged()
                if (adapter.selectedPosition >= 0) {
                    // mapUiSettings must be non-null and its target a BookingCancelFragment, or
                    // this line throws; the cancel button is only ever enabled here, never
                    // disabled.
                    val binding = (adapter.mapUiSettings!!.target as BookingCancelFragment).binding
                    (binding.btnCancelBooking as RTMaterialButton).isEnabled = true
                }
            }
            3 -> {
                val fragment = owner as DriverNoteFragment
                val binding = payload as BindingHolder
                trackFragmentClick(fragment, "DriverNoteScreen", "DismissTextNoteSelected")
                // The keyboard is hidden from the note's edit text before dismissNotes runs.
                binding.editText.hideKeyboardFromView()
                fragment.dismissNotes()
            }
            4 -> {
                val fragment = owner as VoiceNoteFragment
                val noteHolder = payload as AudioNoteHolder
                trackFragmentClick(fragment, "DriverAudioScreen", "DismissAudioNoteSelected")
                // The recorder is released and cleared, the player stopped and the auto-stop timer
                // cancelled before dismissal, so none of them keeps running once the note screen
                // closes.
                fragment.recorder?.release()
                fragment.recorder = null
                (noteHolder.bookingAudioPlayer as RTAudioPlayer).stop()
                fragment.autoStopTimer.cancel()
                fragment.dismissNotes()
            }
            5 -> {
                val adapter = owner as CallRequestAdapter
                val holder = payload as CallRequestHolder
                trackEvent("SupportCallRequestScreen", "CallRequestReasonsSelected")
                // This follows the same selection flow as kind 2: a -1 position still triggers the
                // rebind but does not enable requestButton.
                adapter.selectedItemPosition = holder.bindingAdapterPosition
                adapter.notifyDataSetChanged()
                if (adapter.selectedItemPosition >= 0) {
                    // callBack must be a RemoteNotificationData whose target is a ContentBinding.
                    val binding = (adapter.callBack as RemoteNotificationData).target as ContentBinding
                    (binding.requestButton as RTMaterialButton).isEnabled = true
                }
            }
            6 -> {
                val fragment = owner as AddFavouritesFragment
                val binding = payload as FavouriteBinding
                trackFragmentClick(fragment, "AddFavouritesScreen", "DismissFavouriteSelected")
                hideKeyboardFromFragment(fragment, binding.etFavouriteName)
                fragment.dismiss()
            }
            7 -> {
                val fragment = owner as MailInvoiceFragment
                val binding = payload as app.binding.FragmentBrireRioBinding
                trackFragmentClick(fragment, "BrireRioScreen", "DismissBrireRioSelected")
                logFirebaseEvent("MAIL_INVOICE_CANCELLED")
                // The analytics click and the firebase event are both logged before the keyboard
                // is hidden and the screen closes.
                hideKeyboardFromFragment(fragment, binding.etInvoiceMail)
                fragment.closeScreen()
            }
            8 -> {
                val fragment = owner as BookingForFragment
                val binding = payload as HelpSupportBinding
                trackFragmentClick(fragment, "BookForScreen", "DismissBookingFor")
                // etManualNumber is cast to RTEditTextNew before it is passed for keyboard hiding.
                hideKeyboardFromFragment(fragment, binding.etManualNumber as RTEditTextNew)
                fragment.dismiss()
            }
            9 -> {
                // The clicked offer is handed to the adapter's callback, which must be a
                // NotificationOffersCallback.
                val adapter = owner as ItemListAdapter
                val offer = payload as RTNotificationsOffersResponse
                (adapter.callback as NotificationOffersCallback).openNotificationDetail(offer)
            }
            10 -> {
                val fragment = owner as ApplyCouponFragment
                val vm = payload as ApplyCouponViewModel
                trackFragmentClick(fragment, "CouponCodeScreen", "ApplyCouponButton")
                when {
                    // A null or blank coupon code only sets an error string resource, and no
                    // request is sent.
                    vm.appliedCouponCode.isNullOrBlank() -> {
                        vm.errorLiveData.value = R.string.error_type_coupon
                    }
                    else -> {
                        // Apart from cabType and couponCode, the fields come from
                        // RemoteRequests.cacheHolder; a null cabTypeIdValue gives an empty
                        // cabTypeId list rather than a list holding null.
                        val couponRequest = RTCouponRequest(
                            cabTypeId = listOfNotNull(RemoteRequests.cacheHolder.cabTypeIdValue),
                            cityId = RemoteRequests.cacheHolder.cityId,
                            pickUpDateTime = RemoteRequests.cacheHolder.pickupDateTime,
                            packageTypeSlug = RemoteRequests.cacheHolder.packageSlug,
                            cabType = vm.cabType,
                            couponCode = vm.appliedCouponCode
                        )
                        // validationLiveData is set true before the call is queued.
                        vm.validationLiveData.value = true
                        val callback = ResponseErrorCallback(RemoteNotificationData(vm, 25), 28, 0)
                        sharedNetworkClients.enqueueCall(
                            ServiceProvider.userService().validateCoupon(couponRequest),
                            callback
                        )
                    }
                }
            }
            11 -> {
                val adapterObj = owner as SupportItemAdapter
                val fareHolder = payload as RentalFareHolder
                // Walks every item so that only the RTRentalFare at the clicked position ends up
                // selected and all others are cleared; clicking position 2 of 4, for example,
                // leaves only item 2 selected. items must be non-null, and every entry must be an
                // RTRentalFare, or the cast throws.
                for (item in 0 until adapterObj.items!!.size) {
                    val rideType = adapterObj.items!![item] as RTRentalFare
                    when (item) {
                        fareHolder.bindingAdapterPosition -> {
                            rideType.isSelected = true
                            (adapterObj.items!![fareHolder.bindingAdapterPosition] as RTRentalFare).let {
                                val position = fareHolder.bindingAdapterPosition
                                val cabName = it.cabType.cabType
                                // The adapter's callback must be a RemoteNotificationData whose
                                // target is the RTConfirmYourRideFragment.
                                val activity = (adapterObj.callback as RemoteNotificationData).target as RTConfirmYourRideFragment
                                activity.logScreenEvent(
                                    activity.screenName,
                                    formatAnalyticsString("RentalCabSelected", cabName)
                                )
                                val viewModel = activity.rtConfirmYourRideViewModel
                                // The cab choice is marked as not the default in the shared cache.
                                // Then the view model records the fare, index and package flag,
                                // and the fragment refreshes its views and checks the wallet
                                // balance.
                                RemoteRequests.cacheHolder.isDefaultCabSelection = false
                                viewModel.selectRentalFare(it)
                                viewModel.selectedRentalIndex = position
                                viewModel.isPackageSelected = true
                                activity.updateSelectedRentalFare(it)
                                activity.updateButtonColors(it.cabType.cabType)
                                activity.scrollToSelectedCab()
                                activity.checkWalletBalance()
                            }
                        }
                        else -> rideType.isSelected = false
                    }
                }
                // A single rebind after the loop redraws all rows with their new isSelected flags.
                adapterObj.notifyDataSetChanged()
            }
            12 -> {
                val fragment = owner as PaymentModeFragment
                val vm = payload as PaymentModeViewModel
                trackFragmentClick(fragment, "PaymentModeScreen", "ApplyPaymentModeButton")
                // When balanceFlag is 0, the branch reports the chosen method and closes. Any
                // other value closes without reporting a change only when selectedMethod equals
                // preferredMethod; otherwise it delegates to updatePaymentMode without dismissing
                // here.
                when (vm.balanceFlag) {
                    0 -> {
                        // When no method has been picked, the cached defaultPaymentMode is
                        // reported instead.
                        val selectedMethod =
                            vm.selectedMethod ?: RemoteRequests.cacheHolder.defaultPaymentMode
                        // If paymentModeCallback is null, the result is dropped, but the screen
                        // still closes.
                        fragment.paymentModeCallback?.onPaymentUpdated(selectedMethod)
                        fragment.dismiss()
                    }
                    else -> {
                        when (vm.selectedMethod) {
                            vm.preferredMethod -> { // Dismiss as nothing is change by user
                                fragment.paymentModeCallback?.onPaymentUpdated(null)
                                fragment.dismiss()
                            }
                            else -> vm.updatePaymentMode()
                        }
                    }
                }
            }
            13 -> {
                val activity = owner as RTLoadMoneyActivity
                val chip = payload as Chip
                val binding = activity.loadMoneyBinding
                val text = chip.text
                val amountInput = binding.amountInput as RTEditText
                // The chip's label is copied into the amount field and the cursor is placed after
                // it; a chip reading 500, for example, leaves "500" with the cursor at index 3.
                amountInput.setText(text)
                amountInput.setSelection(text.length)
            }
            14 -> {
                val fragment = owner as LoadMoneyHelper
                val chip = payload as Chip
                // binding!! throws if the fragment's binding is null at click time; otherwise this
                // does the same chip copy as kind 13.
                val binding = fragment.binding!!
                val text = chip.text
                val amountInput = binding.amountInput as RTEditText
                amountInput.setText(text)
                amountInput.setSelection(text.length)
            }
            15 -> {
                val vm = owner as PaytmLoadViewModel
                val fragment = payload as PaytmOtpFragment
                // The loading flag is raised before the request is made. The submit button is
                // disabled and the OTP timer started right after, without waiting for the
                // response.
                vm.loadingState.value = true
                // A null mobileNumber is sent as an empty string.
                PaytmRequests.addPaytm(vm.mobileNumber.orEmpty(), MultiTypeCallback(vm, 19))
                fragment.setSubmitEnabled(false)
                fragment.otpTimer.start()
            }
            16 -> {
                val adapter = owner as BookingHistoryAdapter
                val item = payload as RTBookingResponse
                val fragment = adapter.fragment
                // The analytics labels combine the history screen with the fragment's
                // statusFilter, and the event name with the clicked booking's number.
                trackFragmentClick(
                    fragment,
                    formatAnalyticsString("HistoryScreen", fragment.statusFilter),
                    formatAnalyticsString("BookingHistorySelected", item.bookingNo)
                )
                // Starts RTManageBookingActivity with the booking's id and status as extras under
                // booking_id and booking_status.
                startActivityFromFragment(
                    fragment,
                    RTManageBookingActivity::class.java,
                    bundleOf(
                        "booking_id" to item.id,
                        "booking_status" to item.status
                    )
                )
            }
            17 -> {
                // This is the same chip copy as kinds 13 and 14, but here the binding itself is
                // the owner.
                val binding = owner as LoadMoneyBinding
                val chip = payload as Chip
                val text = chip.text
                val amountInput = binding.amountInput as RTEditText
                amountInput.setText(text)
                amountInput.setSelection(text.length)
            }
            18 -> {
                val phoneBookingCallback = owner as PhoneBookingCallback
                val city = payload as RTBookingCity
                // The owner must also be an RTPhoneBookingActivity, since it supplies the tag, the
                // package manager and startActivity.
                val activity = phoneBookingCallback as RTPhoneBookingActivity
                logFirebaseEvent("PHONE_BOOKING_INITIATED")
                val phoneNumber = city.phoneBookingNumber
                val tag = activity.tag
                try {
                    // The dial action only fills in the city's number and does not place the call.
                    // If resolveActivity returns null, no app can handle it and the click does
                    // nothing.
                    val intent = Intent("android.intent.action.DIAL", Uri.fromParts("tel", phoneNumber, null))
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                } catch (e: ActivityNotFoundException) {
                    // Only this exception shows a toast; any other exception is logged and
                    // recorded without telling the user.
                    val message = "openDialer: Caught ActivityNotFoundException: " + e.message
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(tag, message)
                    showToast(activity, 2131951682)
                } catch (e: Exception) {
                    val message = "openDialer: Caught exception: " + e.message
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(tag, message)
                }
            }
            19 -> {
                val dialog = owner as DateTimeDialogFragment
                val binding = payload as LayoutDateTimePickerBinding
                val datePicker = binding.datePicker as DatePicker
                val event =
                    if (dialog.shouldShowTime) {
                        val timePicker = binding.tpSelectTime as TimePicker
                        // DatePicker months are zero-based, so a March date posts month 2.
                        DateTimeSetEvent(
                            year = datePicker.year,
                            month = datePicker.month,
                            day = datePicker.dayOfMonth,
                            hour = timePicker.hour,
                            min = timePicker.minute
                        )
                    } else {
                        DateTimeSetEvent(
                            year = datePicker.year,
                            month = datePicker.month,
                            day = datePicker.dayOfMonth,
                            hour = null,
                            min = null
                        )
                    }
                // The event is posted before the dialog closes, and dismissAllowingStateLoss lets
                // the close go ahead even after the host's state has been saved.
                EventBus.getDefault().post(event)
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                val fragment = owner as ReportMailFragment
                val vm = payload as ReportMailViewModel
                trackFragmentClick(fragment, "ReportMailScreen", "SendButton")
                // The subject is checked before the body, so when both are blank only the subject
                // message is shown; null means both are filled.
                val errorMessage = when {
                    vm.subject.isNullOrBlank() -> R.string.in_rep_subject
                    vm.body.isNullOrBlank() -> R.string.in_rep_msg
                    else -> null
                }
                when {
                    // A validation error only sets lazyEvent, so no request is sent and the
                    // loading flag is left untouched.
                    errorMessage != null -> vm.lazyEvent.value = errorMessage
                    else -> {
                        vm.loadingState.value = true
                        val reportProblemRequest =
                            when (vm.bookingId) {
                                // A bookingId of 0 sends the report without a booking id; any
                                // other value includes it.
                                0 -> RTReportProblemRequest(subject = vm.subject, message = vm.body)
                                else -> RTReportProblemRequest(bookingId = vm.bookingId, subject = vm.subject, message = vm.body)
                            }
                        val issueRegister =
                            IssueFetchTask(vm, 4)
                        // The report call is queued on the shared client, and its response goes to
                        // the view model through IssueFetchTask wrapped in ErrorCallback.
                        sharedNetworkClients.enqueueCall(
                            ServiceProvider.userService().reportProblem(reportProblemRequest),
                            ErrorCallback(issueRegister, 27, 0)
                        )
                    }
                }
            }
        }
    }
}
