package com.prinorel.sytenor.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.prinorel.sytenor.R
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.core.AppContainer
import app.booking3.IntentHolder as OtpReceivedEvent
import org.greenrobot.eventbus.EventBus

/**
 *  Receiver for OTP (One Time Password).
 */
class RTOTPReceiver : BroadcastReceiver() {
	
	// Class TAG
	val logTag = "RTOTPReceiver"
	
	/**
	 * Called when the broadcast is received.
	 *
	 * This method is called on the main thread of the process that has the broadcast receiver.
	 *
	 * @param context The context in which the receiver is running.
	 * @param intent The intent being received.
	 */
	override fun onReceive(context: Context, intent: Intent) {
		try {
			if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
				val extras = intent.extras
				val status = extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status?
				val statusCode = status?.statusCode
				when(statusCode) {
					CommonStatusCodes.SUCCESS -> {
						// Post the event with the SMS intent to the event bus.
						val event = OtpReceivedEvent()
						event.intent = intent
						EventBus.getDefault().post(event)
					}
					CommonStatusCodes.TIMEOUT  -> {
						// Waiting for the SMS timed out.
						Toast.makeText(context, context.getString(R.string.otp_time_out), Toast.LENGTH_SHORT).show()
					}
				}
			}
		}catch(e: Exception) {
			val message = "RTOTPReceiver: Caught Exception: ${e.message}"
			AppContainer.app().crashlytics?.recordException(e)
			Log.e(logTag, message)
		}
	}
	
}
