package com.prinorel.sytenor.common

import com.google.firebase.FirebaseApp
import app.analytics.AnalyticsManager
import app.analytics.ActivityLifecycleListener as AppLifecycleCallbacks
import app.analytics.AppUtils
import app.analytics.logFirebaseEvent
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.multidex.MultiDex
import app.network2.NetworkClients
import app.network2.NetworkState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.core.AppContainer
import app.booking3.AppLifecycleObserver
import app.booking3.NetworkStateCallback
import app.booking3.PreferenceStore
import app.booking3.UserSession
import app.booking.callbacks.ActivityStateUtils
import theme.DarkModeHelper
import java.util.ArrayList

/**
 * The main entry point of the application.
 *
 * This class is responsible for initializing the application and its dependencies, such as the
 * `PreferenceStore`, `NetworkState`, and `ActivityStateUtils`. It also keeps track of the
 * currently resumed activity.
 */
class RTApplication : Application(), Application.ActivityLifecycleCallbacks {
	
	/** The instance of the preference store. */
	lateinit var preferences: PreferenceStore
	
	/** The instance of the API manager. */
	lateinit var apiManager: NetworkState
	
	/** The instance of the location manager. */
	lateinit var locationManager: ActivityStateUtils
	
	/** The instance of the Firebase Analytics. */
	lateinit var firebaseAnalytics: FirebaseAnalytics
	
	/** The instance of the Firebase Crashlytics. */
	var crashlytics: FirebaseCrashlytics? = null

	/** The booking just confirmed with its cashback message, until the success screen shows it. */
	val pendingBookingStore: core.PendingBookingStore = core.PendingBookingStore()
	
    var currentActivity: Activity? = null
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

	
	/**
	 * Called when the application is starting.
	 *
	 * This method is responsible for initializing the application and its dependencies.
	 */
	override fun onCreate() {
		super.onCreate()
        registerActivityLifecycleCallbacks(this)
		
		instance = this
		
		// Initialize all the required classes and dependencies
		
		preferences = PreferenceStore(this)
		apiManager = NetworkState
		locationManager = ActivityStateUtils(this)
		AnalyticsManager.application = this
		registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
		FirebaseApp.initializeApp(this) // as Firebase's init provider does where it runs; the existing app where it did
		firebaseAnalytics = FirebaseAnalytics.getInstance(this)
		crashlytics = FirebaseCrashlytics.getInstance()
		
		ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
		
		// Listen for network changes; the network is marked unavailable when there is no active network.
		try {
			val connectivityManager = AppContainer.app()
			.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			
			if(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) == null) {
				AppContainer.setNetworkAvailable(false)
			}
			
			connectivityManager.registerDefaultNetworkCallback(NetworkStateCallback())
		}catch(e: Exception) {
			val message = "startNetworkListener: Caught exception: ${e.message}"
			AppContainer.app().crashlytics?.recordException(e)
			Log.e("RTApplication", message)
		}
		
		landingAlertShown = false
		
		logFirebaseEvent("APP_LAUNCHED")
		// Create a session id when none is stored yet.
		if(UserSession.sessionId.isNullOrBlank()) {
			AppUtils.pulseAnimator
			UserSession.prefs.editor.putString("session_id", AppUtils.getSessionId()).apply()
		}
		
		// Restrict dark mode support
		try {
			DarkModeHelper.applyRestriction()
		}catch(e: Exception) {
			val message = "darkModeSupportRestriction: Caught exception: ${e.message}"
			AppContainer.app().crashlytics?.recordException(e)
			Log.e("RTApplication", message)
		}
	}
	
	val savedStateViewModelFactory: ViewModelProvider.AndroidViewModelFactory
		get() = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
	
	/** Cancels every backend request still running or queued on the signed-in client. */
	fun cancelAllRequest() {
		NetworkClients.authClient().dispatcher.cancelAll()
	}
	
	/** Readies a fresh start from the splash screen: the landing alert may show again on the next screen. */
	fun prepare() {
		landingAlertShown = false
	}
	
	/** Empties the app's cache folder (files kept from an earlier session). */
	fun clearCache() {
		cacheDir.listFiles()?.forEach { it.deleteRecursively() }
	}
	
	/** Cleared when a booking screen resumes its periodic refresh. */
	var isPollingPaused = false
	
	/** Reports [e] to Crashlytics and logs [message] under [tag]. */
	fun showExceptionMessage(tag: String, message: String, e: Exception) {
		crashlytics?.recordException(e)
		Log.e(tag, message)
	}
	
	companion object {
		/** Set once the landing alert has shown; cleared when the application is created. */
		var landingAlertShown = false
		var appVersion: String? = null
		lateinit var instance: RTApplication
		@JvmName("requireInstance") fun getInstance(): RTApplication = instance
		@JvmField var isReady = false
		@JvmField var isPaymentPending = false
		var isNetworkAvailable = true
		var isSoundEnabled = false
		var isVibrationEnabled = true
		@JvmField var isNotificationsEnabled = true
		var isBackgroundEnabled = true
		@JvmField var isAutoRefreshEnabled = true
		var refreshIntervalSeconds: Long = 60
		var userCode: String? = null
		var deviceToken: String? = null
		var isMapReady = false
		var isDriverOnline = false
		var isLocationTracking = false
		@JvmField var backgroundAlertShown = false
		var isDialogShowing = false
		var isAppVisible = false
		@JvmField var isOfflineMode = false
		@JvmField var isUpdateRequired = false
		@JvmField var lastSyncTime: Long = 0
		var lastKnownLocation: Location? = null
		var isRideActive = false
		var shouldClearPreviousFlowId = false
		var isLoggingOut = false
		var trackingMode: String? = null
		var isTrackingEnabled = false
		var isTrackingActive = false
		var isTrackingCompleted = false
		val shownUpiPayments: MutableSet<String?> = HashSet()
		var isSyncInProgress = false
		var syncSource: String? = null
		var timeLimitForConfirmBookingRefresh: Long = 0
		@JvmField var isSessionActive = false
		var shouldRequestNotificationPermission = true
		val pendingRequests = ArrayList<Any>()
		/** Set once another start path has left the splash screen; the splash's delayed start then only finishes it. */
		var splashNavigationHandled = false
	}
}
