// Members of ActionDispatcher that are library internals merged in by the shrinker (Firebase app-id preferences and analytics logger, ContentInfoCompat and InputContentInfoCompat, ViewGroup overlay, ProfileInstaller's diagnostics, Material NavigationView's menu callback, Glide's registry lookup, Crashlytics' settings parsing, Lottie's network cache); kept word for word; not in the build.
package app.dispatch

import bundles.BundleBuilder
import analytics.EventLogger
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.InputContentInfo
import androidx.drawerlayout.widget.DrawerLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import rentalcallbacks.RentalPackageCallback
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import app.booking3.UserSession
import compat.NoBackupDirs
import app.core.AppContainer
import content.ContentBuilder
import content.ContentPayload
import contentinfo.PlatformContentInfo
import createaccount.CreateAccountViewModel
import defaults.FallbackSettingsParser
import app.ui2.ErrorHandler
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import app.login.LoginViewModel
import measure.TimeSource
import menu.MenuSelectionCallback
import menu.OptionsMenu
import app.booking.NearByCabsFragment
import listener.ClickListener
import org.json.JSONObject
import app.payment.AddPaytmViewModel
import app.payment.PaymentDetails
import app.payment.PaymentDetailsViewModel
import app.payment.PaymentMethodDetails
import profile.ProfileViewModel
import profileinstall.InstallResultListener
import app.booking.ui.CallbackDispatcher
import registry.ClassPair
import api.RemoteRequests as ApiCalls
import app.booking3.BaseViewModel as AwsUploadViewModel
import app.booking.ui2.SosAlertViewModel as RentalTripViewModel
import sdk.SdkState
import settings.AppSettings
import settings.SettingsParser
import status.StatusViewModel
import tasks.RecyclerRefreshTask
import app.booking.tracking.CabTrackingViewModel
import app.transactions.TransactionHistoryViewModel
import app.analytics.createFragmentIntent
import app.analytics.isNonEmptyList
import app.analytics.trackFragmentClick
import versioned.VersionThreeSettingsParser
import voicenotes.ContentInfoHelper

class ActionDispatcher_rest : ClickListener, InstallResultListener, ErrorHandler, MenuSelectionCallback, ContentBuilder, RentalPackageCallback {

    /** The target is a fresh collection derived from kind. */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> target = ConcurrentHashMap<Any, Any>()
            else -> target = ArrayList<Any>()
        }
    }

    /** Wraps the group's overlay. */
    constructor(g: ViewGroup) {
        kind = 14
        target = g.overlay
    }

    /** Wraps either the app id preferences or an event logger, depending on kind. */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                target = sharedPreferences
                val noBackupFilesDir = NoBackupDirs.of(context)
                val noBackupFile = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                if (!noBackupFile.exists()) {
                    try {
                        // A freshly created marker file means the preferences came from a restore
                        if (noBackupFile.createNewFile()) {
                            val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state")
                                synchronized(this) { sharedPreferences.edit().clear().commit() }
                            }
                        }
                    } catch (e: IOException) {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                        }
                    }
                }
            }

            else -> target = EventLogger(context, null)
        }
    }

    /** Wraps an event logger for an explicit name. */
    constructor(context: Context, preferenceName: String) {
        kind = 9
        target = EventLogger(context, preferenceName)
    }

    /** Wraps an input content info. */
    constructor(o: Any) {
        kind = 29
        target = o as InputContentInfo
    }

    /** Wraps a content info builder for the clip. */
    constructor(data: ClipData, label: Int) {
        kind = 18
        target = ContentInfoHelper.newBuilder(data, label)
    }

    override fun createContentInfo(): ContentPayload =
        ContentPayload(PlatformContentInfo((target as ContentInfo.Builder).build()))

    override fun reportInstallResult(resultCode: Int, data: Serializable?) {
        val result = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", result)
        } else {
            Log.e("ProfileInstaller", result, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onNavigationItemSelected(menu: OptionsMenu, item: MenuItem): Boolean {
        val listener = (target as NavigationView).z
        if (listener != null) {
            val act = listener as RTDashboardActivity
            act.selectedMenuItemId = R.id.nav_selected_home
            val binding = act.dashboardBinding
            (binding.navigationView as NavigationView).menu.getItem(0).isChecked = true
            (binding.drawerLayout as DrawerLayout).closeDrawers()
            act.onSideMenuItemSelected(item.itemId)
        }
        return false
    }

    override fun setExtras(data: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, data)
    }

    override fun setLinkUri(info: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, info)
    }

    @Synchronized
    fun getRegisteredClasses(modelClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val classes = ArrayList<Class<*>>()
        if (resourceClass.isAssignableFrom(modelClass)) {
            classes.add(resourceClass)
            return classes
        }
        for (entry in target as ArrayList<ClassPair>) {
            if (entry.fromClass.isAssignableFrom(modelClass) &&
                resourceClass.isAssignableFrom(entry.toClass) &&
                !classes.contains(entry.toClass)
            ) {
                classes.add(entry.toClass)
            }
        }
        return classes
    }

    override fun onMenuClosed(menu: OptionsMenu) {
    }

    override fun setFlags(label: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, label)
    }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /** Forwards the event to the wrapped logger once the SDK is initialized. */
    fun logEvent(data: Bundle?, key: String?) {
        if (SdkState.isInitialized()) {
            (target as EventLogger).logEvent(data, key)
        }
    }

    /** Returns the lottie network cache directory, replacing a plain file of the same name. */
    fun getNetworkCacheDir(): File {
        val dispatcher = target as CallbackDispatcher
        val parentDir = (dispatcher.target as Context).cacheDir
        return File(
            parentDir,
            "lottie_network_cache"
        ).also {
            if (it.isFile) {
                it.delete()
            }
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    /** Picks the settings parser for the JSON's settings version and parses it. */
    fun parseSettings(json: JSONObject): AppSettings {
        val version = json.getInt("settings_version")
        val parser: SettingsParser
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                        ". Using default settings values.",
                null
            )
            parser = FallbackSettingsParser(1)
        } else {
            parser = VersionThreeSettingsParser(2)
        }
        return parser.parse(target as TimeSource, json)
    }

    fun requestInputPermission() {
        val view = target as InputContentInfo
        view.requestPermission()
    }

    /** Copies the stream into a temporary cache file and closes the stream. */
    @Throws(IOException::class)
    fun writeTempCacheFile(url: String, stream: InputStream, fileType: CacheFileType): File {
        val fileName = buildCacheFileName(url, fileType, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    companion object {
        /** Returns the lottie cache file name for a given cacheKey and file type. */
        @JvmStatic
        fun buildCacheFileName(
            cacheKey: String,
            fileType: CacheFileType,
            tempFile: Boolean
        ): String {
            var extension = fileType.extension
            if (tempFile) {
                extension = ".temp$extension"
            }
            val sanitizedKey = cacheKey.replace(
                Regex("\\W+"),
                ""
            )
            val maxLength = 242 - extension.length
            // Keys that are too long are replaced by their MD5 hex digest
            val preparedKey =
                if (sanitizedKey.length > maxLength) {
                    try {
                        val messageDigest =
                            MessageDigest.getInstance("MD5")
                        val digest = messageDigest.digest(sanitizedKey.toByteArray())
                        val hex = StringBuilder()
                        for (index in digest.indices) {
                            hex.append(String.format("%02x", digest[index]))
                        }
                        hex.toString()
                    } catch (e: NoSuchAlgorithmException) {
                        sanitizedKey.substring(
                            0,
                            maxLength
                        )
                    }
                } else {
                    sanitizedKey
                }
            return "lottie_cache_$preparedKey$extension"
        }
    }
}
