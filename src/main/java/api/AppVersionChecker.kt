/*
 * Asks the backend whether the installed app version is still supported, unless the app was opened
 * from a notification. checkAppVersion cancels any earlier version request and checks
 * isSoundEnabled and isOpenedFromNotification. It then enqueues a no-auth request through the
 * NetworkState from appStateLazy and keeps the call in versionCall for the next cancellation.
 */
package api

import android.os.Build
import android.util.Log
import app.booking3.BookingEventType
import app.measure.VersionCheckHelper
import app.network2.NetworkClients
import app.network2.NetworkState
import app.text.StringUtils
import util.text.TextHelpers
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.splash.RTSplashActivity
import retrofit2.Call

object AppVersionChecker {
  @JvmField
  var versionCall: Call<*>? = null
  
  @JvmField
  val appStateLazy: Lazy<Any?>
  
  @JvmField
  val pendingStateLazy: Lazy<Any?>
  
  const val TAG:String="c"
  
  init {
    // stateDefault resolves to apiManager, which checkAppVersion casts to NetworkState. stateCabs
    // resolves to preferences.
    appStateLazy = lazy(AppStateProvider.stateDefault)
    pendingStateLazy = lazy(AppStateProvider.stateCabs)
  }
  
  @JvmStatic
  fun checkAppVersion() {
    val previousCall = versionCall
    if (previousCall != null) previousCall.cancel()
    if (!RTApplication.isSoundEnabled && !isOpenedFromNotification()) {
      val listener = VersionCheckHelper(22)
      val networkState = appStateLazy.value as NetworkState
      val responseCallback = ResponseErrorCallback(listener, 0)
      // The request sends a fixed version string, the platform name, the SDK level as text and the
      // device brand. The reply reaches VersionCheckHelper through ResponseErrorCallback with
      // error code 0.
      val result = NetworkClients.userServiceNoAuth().getAppVersionStatus(
        "2.7.11",
        "android", Build.VERSION.SDK_INT.toString(),
        Build.BRAND
      )
      networkState.enqueueCall(result, responseCallback)
      versionCall = result
    }
  }
  
  @JvmStatic
  fun isOpenedFromNotification(): Boolean {
    // matched starts true, so a splash intent already marked isNotificationTarget counts as a
    // notification open without scanning event types.
    var matched = true
    var result = false
    try {
      val current = RTApplication.getInstance().currentActivity
      if (current != null) {
        var fromNotification: Boolean?
        if (current is RTSplashActivity) {
          val activity = current
          val intent = activity.intent
          // Stays null when the splash intent or its extras are missing, which leaves result
          // false.
          fromNotification = null
          val extras = intent?.extras
          val pair: Pair<String?, Boolean>? = if (intent != null && extras != null) {
            Pair(
              extras.getString("type"),
              activity.isNotificationTarget
            )
          } else {
            null
          }
          if (pair != null) {
            val type = pair.first
            if (!pair.second) {
              val eventTypes = BookingEventType.values()
              val size = eventTypes.size
              var i = 0
              // Linear scan over BookingEventType. Breaking on the first code equal to the extras'
              // type keeps matched true, and running past the last entry sets it false.
              while (true) {
                if (i >= size) {
                  matched = false
                  break
                }
                if (StringUtils.areEqual(eventTypes[i].code, type)) {
                  break
                }
                i = i + 1
              }
            }
            fromNotification = matched
          }
        } else {
          fromNotification = false
        }
        if (fromNotification != null) {
          result = fromNotification
        }
      }
    } catch(exception: Exception) {
      // Any exception makes the method return false, after it is reported and logged under TAG.
      val message = TextHelpers.concatNamed("validateAppOpenedFromNotification: Caught Exception: ",
        exception.message, "message")
      // Record the exception as a non-fatal crash report
      val crashHandler = RTApplication.getInstance().crashlytics
      if (crashHandler != null) {
        crashHandler.recordException(exception)
      }
      Log.e(TAG, message)
    }

    return result
  }
}
