/*
 * Turns one generic single-argument callback into many fragment actions, chosen by the index given
 * at construction, so a single class can be handed to every event source. Most indexes cast the
 * argument to the type that fragment method expects, and the rest ignore it. A wrong argument type
 * throws at the cast. The exception is index 12, which uses a safe cast and passes null instead.
 */
package app.booking.callbacks

import app.analytics.AppUtils
import app.analytics.hasFragmentByTag
import app.measure.DialogHelper
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail

class BookingEventLambda(private val nearbyCabsBaseFragment: NearbyCabsBaseFragment, private val index: Int) :
    Function1<Any?, Unit> {
    /**
     * The when is a statement, so indexes with no matching case fall to the else branch and never
     * fail.
     */
    override fun invoke(p1: Any?) {
        when(index){
            0-> {
                // The argument must be a non-null String, or the cast throws.
                nearbyCabsBaseFragment.onError(p1 as String)
            }
            // Indexes 1 and 2 both expect a Pair of two Doubles but call different fragment
            // methods.
            1-> nearbyCabsBaseFragment.onLocationSelected(p1 as Pair<Double, Double>)
            2-> nearbyCabsBaseFragment.onAddressDetailReceived(p1 as Pair<Double, Double>)
            // Index 3 and several others, such as 8, 14 and 16, ignore p1 entirely.
            3-> nearbyCabsBaseFragment.onMapReady()
            4-> nearbyCabsBaseFragment.onRequestPermissionResult(p1 as Int)
            5-> nearbyCabsBaseFragment.onPermissionDenied(p1 as Int)
            6-> {
                // The argument is ignored. This dialog is built only from fixed resource strings
                // and is tagged with the "alert_key_book_other_cabs" key.
                DialogHelper.showAlertDialog(
                    nearbyCabsBaseFragment.requireActivity(),
                    nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.book_other_cabs_title),
                    nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.back),
                    true,
                    nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.confirm),
                    nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.cancel),
                    "alert_key_book_other_cabs",
                    true
                )
            }
            // The argument must be a BookingAlertState; a subtype not listed below shows no
            // dialog. Where a case shows error.message and it is null, the generic
            // something_went_wrong string is used. The stop, drop-off and city route fare cases
            // ignore the message and use fixed strings. Every case passes a distinct key string,
            // so each alert can be told apart by its key.
            7-> {
                // Shows the alert that matches the posted booking error.
                when (val error = p1 as BookingAlertState) {
                    is BookingLimitReachedError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        null,
                        false,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.btn_cancel),
                        null,
                        "alert_key_booking_limit_reached",
                    )
                    is StopNoServiceAreaError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.location_drop),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.no_booking_message),
                        true,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.btn_ok),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.cancel),
                        "alert_key_stop_no_service_area",
                    )
                    is DropOffNoServiceAreaError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.location),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.no_booking_message),
                        true,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.confirm),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.cancel),
                        "alert_key_drop_off_no_service_area",
                    )
                    is RTRouteFareCityError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.location),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.no_booking_message),
                        true,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.confirm),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.cancel),
                        "alert_key_city_route_fare",
                        true,
                    )
                    is RouteFareMessage -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        null,
                        false,
                        null,
                        null,
                        "alert_key_booking_same_stop_location",
                        true,
                    )
                    is RouteFareCoordinateMessage -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        null,
                        false,
                        null,
                        null,
                        "alert_key_booking_same_drop_off_location",
                        true,
                    )
                    is UserBlockedError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        null,
                        false,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.btn_cancel),
                        null,
                        "alert_key_user_blocked",
                    )
                    is RTCashbackAlertShownError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        null,
                        true,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.yes),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.later),
                        "alert_key_red_wallet_cashback_alert",
                        true,
                    )
                    is RTCalveLorLowBalanceError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.red_wallet_str),
                        false,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.btn_cancel),
                        null,
                        "alert_key_red_wallet_alert_shown",
                        true,
                    )
                    is RTCalveLorLowBalanceForPackageError -> DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        error.message ?: nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.something_went_wrong),
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.red_wallet_str),
                        false,
                        nearbyCabsBaseFragment.getString(com.prinorel.sytenor.R.string.btn_cancel),
                        null,
                        "alert_key_red_wallet_alert_shown_for_package",
                        true,
                    )
                }
            }
            8-> nearbyCabsBaseFragment.onPermissionGranted()
            // The argument must be a non-null Boolean, since the cast is to a non-null type.
            9-> nearbyCabsBaseFragment.setLoading(p1 as Boolean)
            // The Pair holds a nullable String, so an address may arrive as null along with its
            // flag.
            10-> nearbyCabsBaseFragment.onAddressReceived(p1 as Pair<String?, Boolean>)
            11-> nearbyCabsBaseFragment.showErrorRes(p1 as Int)
            12-> {
                // Unlike indexes 0 and 17, a non-String argument here becomes null instead of
                // throwing.
                nearbyCabsBaseFragment.showErrorMessage(p1 as? String)
            }

            13-> {
                // The check uses the same tag that is passed as the dialog's last argument. While
                // a fragment with that tag exists, a second error list shows no second dialog.
                if (!nearbyCabsBaseFragment.requireActivity().hasFragmentByTag("CONFIRM_BOOKING_ERRORS")) {
                    DialogHelper.showAlertDialog(
                        nearbyCabsBaseFragment.requireActivity(),
                        AppUtils.buildApiErrorMessage(
                            nearbyCabsBaseFragment.requireActivity(),
                            p1 as List<Any>
                        ), null, false, null, null, null, false, "CONFIRM_BOOKING_ERRORS"
                    )
                }
            }
            14-> {
                nearbyCabsBaseFragment.showNetworkError()
            }
            // The cast to List<RTCabsDetail> checks only that the argument is a List, so the
            // element type is not checked here.
            15-> nearbyCabsBaseFragment.onCabsDetailsLoaded(p1 as List<RTCabsDetail>)
            16-> nearbyCabsBaseFragment.loadData()
            17-> {
                nearbyCabsBaseFragment.onMessage(p1 as String)
            }
            // The argument must be an RTErrorResponse. Any index other than 0 to 18 falls to the
            // else branch and calls initViews.
            18->nearbyCabsBaseFragment.onErrorResponse(p1 as RTErrorResponse)


            else-> nearbyCabsBaseFragment.initViews()

        }
    }
}
