/*
 * Declares the Retrofit contract for a taxi-booking backend. Each method maps one HTTP verb and
 * path to a typed Call; most send an RT…Request object as the body and decode the reply into an
 * RT…Response type. Calling a method does no I/O: a Retrofit instance built elsewhere supplies the
 * base URL and converters, and the returned Call only runs on execute() or enqueue(), once per
 * Call unless cloned. Relative paths resolve against that base URL, while the @Url methods take a
 * full address on each call. Many booking and session methods also carry a caller-supplied
 * "events" header alongside their body or queries.
 */
package app.network2

import com.prinorel.sytenor.repository.network.requests.RTAddBankAccountRequest
import com.prinorel.sytenor.repository.network.requests.RTAddFavouriteLocationRequest
import com.prinorel.sytenor.repository.network.requests.RTAddNotesRequest
import com.prinorel.sytenor.repository.network.requests.RTAddPaytmRequest
import com.prinorel.sytenor.repository.network.requests.RTAwsUploadRequest
import com.prinorel.sytenor.repository.network.requests.RTBidBookingTimeoutRequest
import com.prinorel.sytenor.repository.network.requests.RTBookingCancelRequest
import com.prinorel.sytenor.repository.network.requests.RTChangeDefaultPaymentModeRequest
import com.prinorel.sytenor.repository.network.requests.RTCheckFarePopupRequest
import com.prinorel.sytenor.repository.network.requests.RTCheckLocationAndFareRequest
import com.prinorel.sytenor.repository.network.requests.RTConfirmBookingRequest
import com.prinorel.sytenor.repository.network.requests.RTContactSupportCallRequest
import com.prinorel.sytenor.repository.network.requests.RTConvertPaymentRequest
import com.prinorel.sytenor.repository.network.requests.RTCouponRequest
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.requests.RTGoogleAnalyticsRequest
import com.prinorel.sytenor.repository.network.requests.RTLoginRequest
import com.prinorel.sytenor.repository.network.requests.RTNearbyCabsRequest
import com.prinorel.sytenor.repository.network.requests.RTNearbyLocalCabsRequest
import com.prinorel.sytenor.repository.network.requests.RTOutStationPackageRequest
import com.prinorel.sytenor.repository.network.requests.RTOutstationEnquiriesRequest
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import com.prinorel.sytenor.repository.network.requests.RTPaymentModeUpdateRequest
import com.prinorel.sytenor.repository.network.requests.RTProfileUpdateRequest
import com.prinorel.sytenor.repository.network.requests.RTRefundAmountRequest
import com.prinorel.sytenor.repository.network.requests.RTRentalFaresRequest
import com.prinorel.sytenor.repository.network.requests.RTRentalPackageRequest
import com.prinorel.sytenor.repository.network.requests.RTRentalReviewBookingRequest
import com.prinorel.sytenor.repository.network.requests.RTReportProblemRequest
import com.prinorel.sytenor.repository.network.requests.RTResendOTPRequest
import com.prinorel.sytenor.repository.network.requests.RTRouteFareRequest
import com.prinorel.sytenor.repository.network.requests.RTSOSAlertRequest
import com.prinorel.sytenor.repository.network.requests.RTShareBookingRouteRequest
import com.prinorel.sytenor.repository.network.requests.RTSubmitComplaintRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdateBookingRatingRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdateDropLocationRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdatePaytmDetailsRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdateSOSPhoneRequest
import com.prinorel.sytenor.repository.network.requests.RTValidateLocationRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyAddPaytmOTPRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyOTPRequest
import com.prinorel.sytenor.repository.network.responses.RTAddBankAccountResponse
import com.prinorel.sytenor.repository.network.responses.RTAddFavouriteLocationResponse
import com.prinorel.sytenor.repository.network.responses.RTAddNotesResponse
import com.prinorel.sytenor.repository.network.responses.RTAppVersionStatusResponse
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCheckLocationAndFareResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTConfirmBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTConvertPaymentResponse
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTDefaultPaymentModeResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpAndSupportResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import com.prinorel.sytenor.repository.network.responses.RTIssuesResponse
import com.prinorel.sytenor.repository.network.responses.RTNearByCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTNearbyLocalCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTOutStationPackagesResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationEnquiriesResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPlacesResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentModeUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmChecksumResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTRatingQuestionResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccountsResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundTransactionChargesResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTResendOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTRideNowBookingDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import com.prinorel.sytenor.repository.network.responses.RTSupportTicketsResponse
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse
import com.prinorel.sytenor.repository.network.responses.RTTicketDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTUpdateSOSPhoneResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.prinorel.sytenor.repository.network.responses.RTValidateCouponResponse
import com.prinorel.sytenor.repository.network.responses.RTValidateLocationResponse
import com.google.gson.JsonObject

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import unnamed.RTCallRequestResponse

/**
 * Retrofit.create builds the implementation at runtime from these annotations, so a method's
 * annotations and parameter types are its whole behaviour; renaming a path, header key, query key
 * or field key here changes the request sent on the wire.
 */
interface TaxiServiceApi {

    /**
     * A raw ResponseBody skips conversion, so the caller reads the status or bytes itself and must
     * close the body to release the connection.
     */
    @GET("v1/server-under-maintenance")
    fun checkServerMaintenance() : Call<ResponseBody>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths elsewhere in this interface; the four
     * values go out as query strings.
     */
    @GET("/user-app-version")
    fun getAppVersionStatus(@Query("app_version") appVersion : String, @Query("platform") mobilePlatform : String,
                 @Query("os_version") osVersion : String, @Query("device_model") deviceModel : String) : Call<RTAppVersionStatusResponse>

    @POST("v1/mobile/otp/resend")
    fun resendOtp(@Body resendOTPRequest: RTResendOTPRequest) : Call<RTResendOTPResponse>

    /**
     * Returns the same RTUserResponse type as getUser, so a login reply and a later profile fetch
     * decode into one model.
     */
    @POST("v2/login")
    fun login(@Body loginRequest: RTLoginRequest) : Call<RTUserResponse>

    /**
     * Installation date and events travel as headers, while the coordinates are query strings, so
     * the caller must format latitude and longitude to text before calling.
     */
    @GET("v2/sync-detail")
    fun getSyncDetails(@Header("events") events : String, @Header("installation-date") date : String,
                       @Query("latitude") latitude: String,  @Query("longitude") longitude: String) : Call<RTSyncResponse>

    @GET("v1/outstation/places")
    fun getOutstationPlaces(@Query("latitude") latitude: String,
                            @Query("longitude") longitude: String) : Call<RTOutstationPlacesResponse>

    /**
     * The reply must be a top-level JSON array, since the return type is a List rather than a
     * wrapper object; getProminentPlaces below decodes the same way.
     */
    @GET("v1/addresses")
    fun getAddresses() : Call<List<RTPlace>>

    /**
     * The events header is sent with every validation, and the location itself goes in the JSON
     * body.
     */
    @POST("v2/validate-location")
    fun validateLocation(@Header("events") events : String ,
            @Body validateLocationRequest: RTValidateLocationRequest) : Call<RTValidateLocationResponse>

    @POST("v1/check-location-and-fare")
    fun checkLocationAndFare(@Body checkLocationAndFareRequest : RTCheckLocationAndFareRequest) : Call<RTCheckLocationAndFareResponse>

    @POST("v1/report-problem")
    fun reportProblem(@Body reportProblemRequest: RTReportProblemRequest) : Call<RTCommonMessageResponse>

    /**
     * Retrofit turns the Boolean into "true" or "false" through toString when building the query.
     */
    @GET("v2/rating-questions")
    fun getRatingQuestions(@Query("type") type: String, @Query("can_remove_custom_feedback") canRemoveCustomFeedback: Boolean) : Call<RTRatingQuestionResponse>

    /**
     * Uses the same request type as getCoupons below, so one RTCouponRequest can be sent to either
     * path.
     */
    @POST("v3/validate-coupon")
    fun validateCoupon(@Body couponRequest: RTCouponRequest) : Call<RTValidateCouponResponse>

    /**
     * The reply is decoded as a JSON object whose keys become map keys, each value parsed as
     * RTCoupons.
     */
    @POST("v2/coupons")
    fun getCoupons(@Body couponRequest: RTCouponRequest) : Call<Map<String, RTCoupons>>

    @GET("v1/notifications")
    fun getNotifications() : Call<List<RTNotificationsOffersResponse>>

    /**
     * Reads the offers sub-path into the same element type as getNotifications, so both lists can
     * share one model.
     */
    @GET("v1/notifications/offers")
    fun getGarvoVia() : Call<List<RTNotificationsOffersResponse>>

    /**
     * The refresh token travels only in the Refresh-Token header; there is no body or query.
     */
    @GET("v1/refresh-token")
    fun refreshAuthToken(@Header("Refresh-Token") refreshToken : String) : Call<RTCommonMessageResponse>

    /**
     * The id is written into the path segment as its decimal text.
     */
    @GET("v1/users/{userId}")
    fun getUser(@Path("userId") userId: Int) : Call<RTUserResponse>

    /**
     * PATCH sends only what the profile request carries, with the user id in the path and the
     * events header attached.
     */
    @PATCH("v2/users/{userId}")
    fun updateUserProfile(@Header("events") events: String,@Path("userId") userId: Int,
                          @Body profileUpdateRequest: RTProfileUpdateRequest) : Call<RTProfileUpdateResponse>

    @DELETE("v1/profile-delete")
    fun deleteProfile() : Call<RTCommonMessageResponse>

    /**
     * Logout is a DELETE with just the events header; the reply stays a raw body for the caller to
     * inspect and close.
     */
    @DELETE("v1/logout")
    fun logout(@Header("events") events : String) : Call<ResponseBody>

    /**
     * map_size is sent as a string query next to the status filter.
     */
    @GET("v2/bookings")
    fun getBookings(@Query("status") status : String,
                    @Query("map_size") mapSize: String) : Call<RTBookingHistoryResponse>

    @GET
    fun getBookingHistoryByUrl(@Url url : String, @Query("status") status : String) : Call<RTBookingHistoryResponse>

    @GET
    fun getGeocodingByUrl(@Url url: String) : Call<RTGeocodingResponse>

    @GET
    fun getIssuesByUrl(@Url url: String) : Call<RTIssuesResponse>

    @GET
    fun getHelpTopicsByUrl(@Url url: String) : Call<RTHelpTopicsResponse>

    @GET("v1/help-and-support")
    fun getHelpAndSupport() : Call<RTHelpAndSupportResponse>

    /**
     * Retrofit omits a query whose value is null, so passing null sends the bare path with no
     * category_id.
     */
    @GET("v1/categories")
    fun getCategories(@Query("category_id") categoryId: Int?) : Call<RTIssuesResponse>

    /**
     * Same null rule as getCategories: a null id leaves help_topic_id out of the URL.
     */
    @GET("v1/help-topics")
    fun getHelpTopics(@Query("help_topic_id") helpTopicId: Int?) : Call<RTHelpTopicsResponse>

    @POST("v1/complaints")
    fun submitComplaint(@Body submitComplaintRequest: RTSubmitComplaintRequest) : Call<RTCommonMessageResponse>

    @GET("v1/complaints")
    fun getSupportTickets() : Call<RTSupportTicketsResponse>

    /**
     * Shares its response type with getSupportTickets, so a follow-up address and the first
     * request decode alike.
     */
    @GET
    fun getSupportTicketsByUrl(@Url url: String) : Call<RTSupportTicketsResponse>

    @GET("v1/complaints/{complaintId}")
    fun getTicketDetails(@Path("complaintId") complaintId: Int) : Call<RTTicketDetailsResponse>

    /**
     * Rental fares, packages and booking review are all POSTs with JSON bodies under different
     * version prefixes.
     */
    @POST("v4/rental-packages/get-fares")
    fun getRentalFares(@Body rentalFareRequest : RTRentalFaresRequest) : Call<RTRentalFareResponse>

    @POST("v1/rental-packages/review-booking")
    fun reviewRentalBooking(@Body rentalReviewBookingRequest : RTRentalReviewBookingRequest) : Call<RTCommonMessageResponse>

    @POST("v2/rental-packages/get-packages")
    fun getRentalPackages(@Body rentalPackageRequest: RTRentalPackageRequest) : Call<RTRentalPackageResponse>

    /**
     * Sends the events header with the cab search body.
     */
    @POST("v5/nearby-cabs")
    fun getNearbyCabs(@Header("events") events : String,
                      @Body nearbyCabsRequest: RTNearbyCabsRequest
    ) : Call<RTNearByCabsResponse>

    @POST("v7/outstation/get-packages")
    fun getOutstationPackages(@Body request: RTOutStationPackageRequest) : Call<RTOutStationPackagesResponse>

    /**
     * Both headers are nullable; Retrofit leaves out a header whose value is null, so either can
     * be dropped from a given request.
     */
    @POST("v1/nearby-local-cab-types")
    fun getNearbyLocalCabs(@Header("events") events : String?, @Header("selected-cab-type") selectedCabType : String?,
                      @Body nearbyCabsRequest: RTNearbyLocalCabsRequest
    ) : Call<RTNearbyLocalCabsResponse>

    /**
     * Unlike most paths here, this one and the validate path below carry no version prefix.
     */
    @POST("signin/otp")
    fun requestSigninOtp(@Body addPaytmRequest: RTAddPaytmRequest) : Call<RTGetAddPaytmOTPResponse>

    /**
     * Returns a Gson JsonObject rather than a typed model, so the caller reads fields by name from
     * the raw tree.
     */
    @POST("signin/validate/otp")
    fun verifyPaytmOtp(@Body verifyAddPaytmOTPRequest: RTVerifyAddPaytmOTPRequest) : Call<JsonObject>

    /**
     * OTP verification replies with the profile-update type, not a dedicated OTP response.
     */
    @POST("v1/otp/validate")
    fun verifyOtp(@Header("events") events : String, @Body verifyOTPRequest: RTVerifyOTPRequest) : Call<RTProfileUpdateResponse>

    @GET("v1/wallet/calvelor-transaction-charges")
    fun getCalveLorTransactionCharges() : Call<RTCalveLorRefundTransactionChargesResponse>

    @GET
    fun getCalveLorHistoryByUrl(@Url url: String) : Call<RTCalveLorTransactionHistoryResponse>

    /**
     * The transaction_type query selects what the statement contains, and it decodes into the same
     * history type as getCalveLorHistoryByUrl.
     */
    @GET("v2/wallet/statement")
    fun getWalletStatement(@Query("transaction_type") transactionType: String) : Call<RTCalveLorTransactionHistoryResponse>

    @GET("v1/wallet/bank-account")
    fun getRefundBankAccounts() : Call<RTCalveLorRefundBankAccountsResponse>

    @GET
    fun getRefundBankAccountsByUrl(@Url url : String) : Call<RTCalveLorRefundBankAccountsResponse>

    @POST("v1/wallet/bank-account")
    fun addBankAccount(@Body addBankAccountRequest: RTAddBankAccountRequest) : Call<RTAddBankAccountResponse>

    /**
     * The string id is URL-encoded by Retrofit before being placed in the path.
     */
    @DELETE("v1/wallet/bank-account/{bankAccountId}")
    fun deleteBankAccount(@Path("bankAccountId") bankAccountId: String) : Call<RTCommonMessageResponse>

    @POST("v1/wallet/refund")
    fun requestWalletRefund(@Body refundAmountRequest: RTRefundAmountRequest) : Call<RTCommonMessageResponse>

    /**
     * Shares request and response types with getDistanceMatrix, so one request object can go to
     * either path.
     */
    @POST("v3/cab-location-details")
    fun getCabLocationDetails(@Body directionMatrixRequest: RTDirectionMatrixRequest) : Call<RTDirectionMatrixResponse>

    @POST("v2/distance-matrix")
    fun getDistanceMatrix(@Body directionMatrixRequest: RTDirectionMatrixRequest) : Call<RTDirectionMatrixResponse>

    @PATCH("v1/share-booking-route/{bookingId}")
    fun shareBookingRoute(@Path("bookingId") bookingId: Int?, @Body shareBookingRouteRequest : RTShareBookingRouteRequest) : Call<RTCommonMessageResponse>

    @POST("v3/addresses")
    fun addFavouriteLocation(@Body addFavouriteLocationRequest: RTAddFavouriteLocationRequest) : Call<RTAddFavouriteLocationResponse>

    @DELETE("v1/addresses/{addressId}")
    fun deleteAddress(@Path("addressId") addressId: Int) : Call<RTCommonMessageResponse>

    @PATCH("v1/users/update-sos-phone")
    fun updateSosPhone(@Body sosPhoneRequest: RTUpdateSOSPhoneRequest) : Call<RTUpdateSOSPhoneResponse>

    @POST("v1/change-booking-payment-to-cash")
    fun convertPaymentToCash(@Body convertPaymentRequest: RTConvertPaymentRequest) : Call<RTConvertPaymentResponse>

    @PATCH("v2/change-payment-detail")
    fun updateDefaultPaymentMode(@Body changeDefaultPaymentModeRequest: RTChangeDefaultPaymentModeRequest) : Call<RTDefaultPaymentModeResponse>

    /**
     * Ride-now bookings and regular bookings cancel through separate paths but share the request
     * and response types.
     */
    @PATCH("v1/user-app-ride-now-booking-cancel/{userAppRideNowBookingId}")
    fun cancelRideNowBooking(@Header("events") events : String, @Path("userAppRideNowBookingId") userAppRideNowBookingId : Int?,
                             @Body rideNowCancelBookingRequest : RTBookingCancelRequest) : Call<RTBookingCancelResponse>

    @PATCH("v3/booking-cancel/{bookingId}")
    fun cancelBooking(@Header("events") events : String, @Path("bookingId") bookingId : Int?,
                             @Body cancelBookingRequest : RTBookingCancelRequest) : Call<RTBookingCancelResponse>

    /**
     * Cancel reasons likewise come from separate paths for regular and ride-now bookings, decoded
     * into one type.
     */
    @GET("v1/get-booking-cancel-reasons/{bookingId}")
    fun getBookingCancelReasons(@Path("bookingId") bookingId : Int?) : Call<RTCancelReasonsResponse>

    @GET("v1/get-user-app-ride-now-booking-cancel-reasons/{userAppRideNowBookingId}")
    fun getRideNowCancelReasons(@Path("userAppRideNowBookingId") userAppRideNowBookingId : Int?) : Call<RTCancelReasonsResponse>

    @GET("v1/get-user-app-ride-now-booking-detail/{userAppRideNowBookingId}")
    fun getRideNowBookingDetails(@Path("userAppRideNowBookingId") userAppRideNowBookingId : Int?) : Call<RTRideNowBookingDetailsResponse>

    /**
     * Booking details take the map_size query, as getBookings does.
     */
    @GET("v2/bookings/{bookingId}")
    fun getBookingDetails(@Path("bookingId") bookingId : Int?,
                          @Query("map_size") mapSize : String) : Call<RTBookingResponse>

    @GET("v1/get-current-booking-details")
    fun getCurrentBookingTracking() : Call<RTTrackBookingResponse>

    @PATCH("v2/change-booking-payment-detail")
    fun updatePaymentMode(@Body paymentModeUpdateRequest : RTPaymentModeUpdateRequest) : Call<RTPaymentModeUpdateResponse>

    @POST("v2/ratings")
    fun submitBookingRating(@Body updateBookingRatingRequest : RTUpdateBookingRatingRequest) : Call<RTCommonMessageResponse>

    /**
     * The email goes as a query on a GET, and the reply is only a message.
     */
    @GET("v1/booking-invoice/{bookingId}")
    fun getBookingInvoice(@Path("bookingId") bookingId : Int?, @Query("email") email : String) : Call<RTCommonMessageResponse>

    /**
     * PATCH on the booking's notes sub-path with the notes in the body.
     */
    @PATCH("v1/bookings/{bookingId}/notes")
    fun updateBookingNotes(@Path("bookingId") bookingId : Int?, @Body addNotesRequest : RTAddNotesRequest) : Call<RTAddNotesResponse>

    @GET("v1/prominent-places/{cityId}")
    fun getProminentPlaces(@Path("cityId") cityId : Int?) : Call<List<RTPlace>>

    /**
     * The reply is a JSON object keyed by string, each value parsed as RTRouteFareDetails.
     */
    @POST("v4/route-fare")
    fun fetchRouteFares(@Header("events") events : String, @Body routeFareRequest : RTRouteFareRequest) : Call<Map<String, RTRouteFareDetails>>

    /**
     * durationValue is sent through toString when present; a null Long drops the duration-value
     * header entirely.
     */
    @POST("v5/book-cab")
    fun confirmBooking(@Header("events") events : String, @Header("duration-value") durationValue : Long?,
                       @Body routeFareRequest : RTConfirmBookingRequest) : Call<RTConfirmBookingResponse>

    @POST("v1/update-drop-location")
    fun updateDropLocation(@Body updateDropLocationRequest : RTUpdateDropLocationRequest) : Call<RTCommonMessageResponse>

    @POST("v1/user-app-outstation-enquiries")
    fun submitOutstationEnquiry(@Body outstationEnquiriesRequest: RTOutstationEnquiriesRequest) : Call<RTOutstationEnquiriesResponse>

    /**
     * Call<Any> leaves the reply untyped, so the caller gets only a generic decoded object and the
     * HTTP status.
     */
    @POST("v1/device-token")
    fun updateDeviceToken(@Body tokenRequest : RTUpdateDeviceTokenRequest) : Call<Any>

    /**
     * PATCH links a contact-support call reason to the booking named in the path.
     */
    @PATCH("v1/request-call-request-reason-to-booking/{bookingId}")
    fun linkCallRequestReasonToBooking(@Path("bookingId") bookingId: Int?, @Body request: RTContactSupportCallRequest) : Call<RTCallRequestResponse>

    @GET("v1/get-call-request-reasons/{bookingId}")
    fun getCallRequestReasons(@Path("bookingId") bookingId: Int?) : Call<RTCallRequestReasonsResponse>

    /**
     * Posting details returns a configuration response, while the delete below takes the numeric
     * id in the path.
     */
    @POST("v1/paytm-detail")
    fun updatePaytmDetails(@Body updatePaytmDetailsRequest: RTUpdatePaytmDetailsRequest) : Call<RTPaytmConfigurationResponse>

    @DELETE("v1/paytm-detail/{paytmId}")
    fun deletePaytmDetails(@Path("paytmId") paytmId: Int) : Call<RTCommonMessageResponse>

    @FormUrlEncoded
    @POST("user/generateChecksum")
    fun generatePaytmChecksum(@Field("MID") merchantId: String, @Field("REQUEST_TYPE") requestType: String,
                              @Field("ORDER_ID") orderId: String, @Field("CUST_ID") customerId: String,
                              @Field("TXN_AMOUNT") transactionAmount: String, @Field("CHANNEL_ID") channelId: String,
                              @Field("INDUSTRY_TYPE_ID") industryTypeId: String, @Field("WEBSITE") website: String,
                              @Field("SSOTOKEN") ssoToken: String, @Field("CALLBACK_URL") callbackUrl: String) : Call<RTPaytmChecksumResponse>

    /**
     * Parameter order does not matter to Retrofit; the events header is attached even though it is
     * declared after the body.
     */
    @POST("v3/payment-detail")
    fun submitPaymentDetails(
        @Body paymentRequest: RTPaymentDetailsRequest,
        @Header("events") events: String
    ) : Call<RTPaymentDetailsResponse>

    /**
     * Posts an upload request and decodes the reply into RTAwsUrlResponse.
     */
    @POST("v2/generate-pre-signed-upload-url")
    fun getPreSignedUploadUrl(@Body awsUploadRequest: RTAwsUploadRequest) : Call<RTAwsUrlResponse>

    @PUT
    fun uploadToUrl(@Header("Content-Type") type: String, @Url url: String, @Body audioFile: RequestBody?) : Call<ResponseBody>

    /**
     * This and the next two methods post to the same unversioned path with the same access-token
     * header; only the body type differs, and that type decides the JSON that is sent.
     */
    @POST("dispatch-analytics-data")
    fun sendGoogleAnalytics(@Header("analytics-access-token") analyticsAccessToken : String,
                            @Body googleAnalyticsRequest: RTGoogleAnalyticsRequest) : Call<RTCommonMessageResponse>

    @POST("dispatch-analytics-data")
    fun sendBidTimeoutAnalytics(@Header("analytics-access-token") analyticsAccessToken : String,
                            @Body bidBookingTimeoutRequest: RTBidBookingTimeoutRequest) : Call<RTCommonMessageResponse>

    @POST("dispatch-analytics-data")
    fun sendFarePopupAnalytics(@Header("analytics-access-token") analyticsAccessToken : String,
                                @Body checkFarePopupRequest: RTCheckFarePopupRequest) : Call<RTCommonMessageResponse>

    /**
     * Posts the SOS alert body and expects only a message in reply.
     */
    @POST("v1/sos/alert")
    fun sendSosAlert(@Body sosAlertRequest: RTSOSAlertRequest) : Call<RTCommonMessageResponse>
}
