/*
 * Gathers several unrelated roles in one class whose seven untyped slots (items, context, sink,
 * handler, listener, scheduler, provider) mean different things depending on which constructor
 * filled them, and every method casts the slots to the types its matching constructor stored. bind
 * builds the permission-screen view holder, and the FragmentActivity constructor feeds
 * requestPermissions. The HttpURLConnection constructor feeds readConfigResponse, which drives
 * processConfigStream, scheduleFetch and cancelAll. The Context constructor lays out the
 * directories used by resolveFile and deleteLegacyFileSystem, and get() needs every slot to hold
 * an o8.a_2. Calling a method on an instance built by another constructor fails with
 * ClassCastException or NullPointerException.
 */
package app.injection

import android.accounts.Account
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.C_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.A_2
import androidx.lifecycle.B_2
import androidx.lifecycle.D_2
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.perf.session.SessionManager
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.Collections
import java.util.Random
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import lambdas.IndexedLambda
import org.json.JSONException
import org.json.JSONObject
import permissions.InvalidationObserver
import permissions.PermissionRequest
import permissions.PermissionResultObserver
import permissionutil.PermissionUtil

/**
 * get() is the only override and needs every slot to hold an o8.a_2; on instances built by the
 * other constructors it fails at the first cast.
 */
class ButtonsBinding: o8.a_2 {

    /**
     * items and provider are var while the other five slots are val; each constructor must assign
     * all five vals exactly once, and provider stays null when a constructor skips it, as the
     * Account constructor does.
     */
    var items: Any? = null
    val context: Any?
    val sink: Any?
    val handler: Any?
    val listener: Any?
    val scheduler: Any?
    var provider: Any? = null

    /**
     * Stores the seven arguments unchanged. get() expects each of them to be an o8.a_2, and bind
     * also reaches this constructor, passing views.
     */
    constructor(
        items: Any?,
        context: Any?,
        sink: Any?,
        handler: Any?,
        listener: Any?,
        scheduler: Any?,
        provider: Any?
    ) {
        this.items = items
        this.context = context
        this.sink = sink
        this.handler = handler
        this.listener = listener
        this.scheduler = scheduler
        this.provider = provider
    }

    /**
     * Stores its last seven arguments by position; rootView is not kept.
     */
    constructor(
        rootView: ViewGroup,
        requestPermission: Any?,
        buttonDeny: Any?,
        buttonSettings: Any?,
        dialog: Any?,
        textPermission: Any?,
        title: Any?,
        topBar: Any?,
    ) {
        this.items = requestPermission
        this.context = buttonDeny
        this.sink = buttonSettings
        this.handler = dialog
        this.listener = textPermission
        this.scheduler = title
        this.provider = topBar
    }

    /**
     * sink wraps apkData read-only, or an empty set for null, and stays a live view of it, whereas
     * handler gets its own HashSet copy. Later changes to apkData therefore show in sink but not
     * in handler. provider is left null.
     */
    constructor(
        installerVerifiedSource: Account,
        apkData: Set<Any>?,
        filterId: String,
        ads_location: String,
    ) {
        val fileSystem = p5.a_2.a
        this.context = installerVerifiedSource
        sink = if (apkData == null) Collections.emptySet<Any>() else Collections.unmodifiableSet(apkData)
        val map = Collections.emptyMap<Any?, Any?>()
        this.items = filterId
        this.listener = ads_location
        this.scheduler = fileSystem
        val dynamicKeySet = HashSet<Any?>(sink as Collection<*>)
        // The map is empty, so this branch never runs.
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            C_2.q(iterator.next())
            throw NullPointerException()
        }
        handler = Collections.unmodifiableSet(dynamicKeySet)
    }

    /**
     * Assigns provider first, from M1.d_2.a with 150 and a value built from this, then stores the
     * six arguments in order.
     */
    constructor(
        items: u1.d_2,
        context: u1.d_2,
        sink: u1.d_2,
        handler: u1.d_2,
        listener: r1.q_2,
        scheduler: r1.s_2
    ) {
        this.provider = M1.d_2.a(150, com.google.android.material.datepicker.h_2(this, 23))
        this.items = items
        this.context = context
        this.sink = sink
        this.handler = handler
        this.listener = listener
        this.scheduler = scheduler
    }

    /**
     * Sets up a permission request: items holds the permission names, context the activity, sink
     * onPermissionGranted, handler onPermissionAllGranted and listener onPermissionNeverAsk, and
     * requestPermissions reads them under those slots. permissionDeniedMessage is kept only inside
     * the observer registered below.
     */
    constructor(
        requestPermission: Array<String>,
        context: FragmentActivity,
        onPermissionGranted: Function1<PermissionRequest, Unit>?,
        onPermissionAllGranted: Function0<Unit>?,
        onPermissionNeverAsk: Function0<Unit>,
        permissionDeniedMessage: Function0<Unit>?) {
        this.items = requestPermission
        this.context = context
        this.sink = onPermissionGranted
        this.handler = onPermissionAllGranted
        this.listener = onPermissionNeverAsk
        // Fetches InvalidationObserver from the activity's ViewModelStore with the activity's
        // default factory and creation extras, under a key in the androidx default-key format. The
        // same instance is therefore found again after a configuration change and by ordinary
        // ViewModelProvider lookups of that class.
        val viewModelStore = context.viewModelStore
        val factory = context.defaultViewModelProviderFactory
        val defaultCreationExtras= context.defaultViewModelCreationExtras
        val modelClass = InvalidationObserver::class
        // qualifiedName is null for local and anonymous classes, which have no stable key.
        val canonicalName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val viewModelKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        this.scheduler = r1.k_2(viewModelStore, factory, defaultCreationExtras).h(modelClass, viewModelKey) as InvalidationObserver
        // provider is the fallback action that requestPermissions runs directly, and it is also
        // handed out weakly inside PermissionRequest. After this, the result LiveData is observed
        // with the activity as lifecycle owner, and the observer holds the three callbacks only
        // through WeakReference. Its key is the sorted array's text, so [B, A] and [A, B] both
        // give "[A, B]".
        this.provider = IndexedLambda(this, 7)
        // The observer is keyed by the sorted permission list.
        val encodedKey = requestPermission.sortedArray().contentToString()
        (scheduler as InvalidationObserver).resultLiveData().e(
            context, PermissionResultObserver(encodedKey,
            WeakReference(onPermissionNeverAsk),
            WeakReference(onPermissionAllGranted), WeakReference(permissionDeniedMessage)))

    }

    /**
     * Sets up the streaming update reader. context holds the possibly null connection, sink the
     * object whose stored last_template_version is compared, and items the set of registrations
     * that cancelAll cancels and processConfigStream checks for emptiness. listener is told when
     * the feature is disabled, scheduler is the executor and provider is a Random used for the
     * retry delay.
     */
    constructor(
        httpConnection: HttpURLConnection?,
        mListeners: k7.h_2,
        mCurrentVersionsFinder: k7.c_2,
        resourceValidator: Set<k7.l_2>,
        eTagsManager: k7.l_2,
        mScheduledExecutorService: ScheduledExecutorService) {
         context = httpConnection
         sink = mListeners
         handler =  mCurrentVersionsFinder
         items = resourceValidator
         listener= eTagsManager
         scheduler= mScheduledExecutorService
         provider = Random()
    }

    /**
     * Builds the on-disk layout under the app files directory. A non-empty session id gives
     * .crashlytics.v3/<id>, with characters other than letters, digits and dots turned into
     * underscores ("a:b/c" becomes "a_b_c"), or t6.h_2.i(id) when the id is longer than 40
     * characters. An empty id gives the .com.google.firebase.crashlytics.files.v1 directory.
     */
    constructor(context: Context) {
        val sessionId = (q6.c_2.b.e(context) as v6.b0_2).a
        items = sessionId
        this.context = context.filesDir
        var sessionSpecificDirectoryName =
            ".com.google.firebase.crashlytics.files.v1"
        if (sessionId.isNotEmpty()) {
            sessionSpecificDirectoryName =
                ".crashlytics.v3" + File.separator + if (sessionId.length > 40) t6.h_2.i(sessionId) else sessionId.replace(
                    "[^a-zA-Z0-9.]".toRegex(),
                    "_"
                )
        }
        // The base directory must be created and stored in sink before the four subdirectories,
        // which are all resolved against sink: handler is open-sessions, listener reports,
        // scheduler priority-reports and provider native-reports.
        val filesDir = File(this.context as File, sessionSpecificDirectoryName)
        ButtonsBinding.ensureDirectory(filesDir)
        sink = filesDir
        val openSessions = File(sink as File, "open-sessions")
        ButtonsBinding.ensureDirectory(openSessions)
        this.handler = openSessions
        val reportsDirectory = File(sink as File, "reports")
        ButtonsBinding.ensureDirectory(reportsDirectory)
        listener = reportsDirectory
        val priorityReportsDirectory = File(sink as File, "priority-reports")
        ButtonsBinding.ensureDirectory(priorityReportsDirectory)
        scheduler = priorityReportsDirectory
        val nativeReportsDirectory = File(sink as File, "native-reports")
        ButtonsBinding.ensureDirectory(nativeReportsDirectory)
        provider = nativeReportsDirectory

    }

    /**
     * items is the identifier, context wraps fileStore and sink is the task queue that submitOnce
     * submits to. handler and listener are two E1.r_2 built with false and true, scheduler is
     * A7.b_2(8) and provider is an unmarked AtomicMarkableReference holding null.
     */
    constructor(identifier: String, fileStore: ButtonsBinding, taskQueue: n3.d_2) {
        handler = E1.r_2(this, false)
        listener = E1.r_2(this, true)
        scheduler = A7.b_2(8)
        provider = AtomicMarkableReference<Any?>(null, false)
        items = identifier
        context = u6.g_2(fileStore)
        sink = taskQueue
    }



    /**
     * Needs the HttpURLConnection constructor's Random and executor. With retries left it
     * schedules k7.b_2 after a random 0 to 3 seconds, since nextInt(4) is at most 3 and the unit
     * is seconds. At 0 it cancels every registration through cancelAll instead.
     * processConfigStream starts the count at 3.
     */
    fun scheduleFetch(maxRetries: Int, newTemplateVersion: Long) {
        if (maxRetries == 0) {
            j7.f_2("Unable to fetch the latest version of the template.")
            cancelAll()
            return
        }
        val randomMillis = ((provider as Random?)!!.nextInt(4)).toLong()
        val task = k7.b_2(this, maxRetries, newTemplateVersion)
        (scheduler as ScheduledExecutorService).schedule(task, randomMillis, TimeUnit.SECONDS)
    }


    /**
     * Resolves the name against the files directory that the Context constructor keeps in context.
     * An absent directory is left alone, and a debug message is written only when deletion fully
     * succeeds and debug logging is enabled for that tag.
     */
    fun deleteLegacyFileSystem(firebaseDataDirectory: String) {
        val oldFirebaseDirectory = File(context as File, firebaseDataDirectory)
        if (oldFirebaseDirectory.exists()) {

            if (deleteRecursively(oldFirebaseDirectory)) {
                val msg = "Deleted previous Crashlytics file system: ${oldFirebaseDirectory.path}"
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d(
                        "FirebaseCrashlytics",
                        msg,
                        null
                    )
                }
            }
        }
    }

    /**
     * Creates open-sessions/<id> under handler if needed and returns the path of the named file
     * inside it without creating the file; a null id makes the File constructor throw
     * NullPointerException.
     */
    fun resolveFile(id: String?, extension: String): File {
        val dir = File(handler as File, id)
        dir.mkdirs()
        return File(dir, extension)
    }

    /**
     * Reads the stream line by line, joining lines without separators until a line contains a
     * closing brace, then keeps only the text from the first { to the last }. Example: "data: {"
     * followed by "\"latestTemplateVersionNumber\": 7}" yields {"latestTemplateVersionNumber": 7}.
     * When no such pair exists, the buffer is cleared and reading goes on.
     */
    @Throws(IOException::class)
    fun processConfigStream(inputStream: InputStream) {
        val reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
        var message = ""
        while (true) {
            // An IOException from readLine propagates to the caller, readConfigResponse.
            var currentLine = reader.readLine() ?: break
            message += currentLine
            // A complete message is found, process it.
            if (currentLine.contains("}")) {
                val processed = if (
                    message.contains("{") &&
                    message.contains("}") &&
                    message.indexOf('{') < message.lastIndexOf('}')
                ) {
                    message.substring(message.indexOf('{'), message.lastIndexOf('}') + 1)
                } else {
                    ""
                }
                message = processed
                if (processed.isNotEmpty()) {
                    try {
                        val configMessage = JSONObject(processed)
                        // A true featureDisabled flag sets the listener object's a.d under its
                        // lock, calls a.g() and stops reading the stream.
                        if (configMessage.has("featureDisabled") && configMessage.getBoolean("featureDisabled")) {
                            val highLevelflow = listener as k7.l_2
                            j7.f_2(
                                "The server is temporarily unavailable. Try again in a few minutes."
                            )
                            synchronized(highLevelflow.a) { highLevelflow.a.d = true }
                            highLevelflow.a.g()
                            break
                        }

                        // Checked under this, the same monitor that cancelAll holds; once no
                        // registrations are left, reading stops.
                        val noListeners = synchronized(this) { (items as Set<*>).isEmpty() }
                        if (noListeners) {
                            break
                        }

                        // Only a version above the stored last_template_version (0 when absent)
                        // schedules a fetch. A latest version of 7 against a stored 5 fetches,
                        // while 5 against 5 does nothing.
                        if (configMessage.has("latestTemplateVersionNumber")) {
                            val currentTemplateVersion = (sink as k7.h_2).g.a.getLong("last_template_version", 0L)
                            val latestTemplateVersion = configMessage.getLong("latestTemplateVersionNumber")
                            if (latestTemplateVersion > currentTemplateVersion) {
                                scheduleFetch(3, latestTemplateVersion)
                            }
                        }
                    } catch (jsonException: JSONException) {
                        // A malformed message cancels every registration, but reading continues
                        // with the next line.
                        j7.c_2("Unable to parse config update message.", jsonException.cause)
                        cancelAll()
                        Log.e("FirebaseRemoteConfig", "Unable to parse latest config update message.", jsonException)
                    }
                    // Clears the buffer after each parsed message so the next one starts fresh.
                    message = ""
                }
            }
        }
        reader.close()
        inputStream.close()
    }

    /**
     * Does nothing without a connection. An IOException while reading is logged at debug level
     * rather than rethrown, and the connection is disconnected in every case.
     */
    fun readConfigResponse() {
        val httpURLConnection = context as HttpURLConnection?
        if ( httpURLConnection== null) {
            return
        }
        try {
            val inputStream = httpURLConnection.inputStream
            processConfigStream(inputStream)
            inputStream.close()
        } catch (ex: IOException) {
            Log.d(
                "FirebaseRemoteConfig",
                "Stream was cancelled due to an exception. Retrying the connection...",
                ex
            )
        } finally {
            httpURLConnection.disconnect()
        }
    }



    /**
     * Needs the FragmentActivity constructor. When all permissions are already held, it removes
     * the result LiveData's observer entries that match the activity, then runs listener and
     * stops.
     */
    fun requestPermissions() {
        val activity = context as FragmentActivity
        val requestPermission = items as Array<String>
        if (PermissionUtil.hasPermissions(activity, *requestPermission)) {
            val permissionViewModel = scheduler as InvalidationObserver
            val liveData = permissionViewModel.resultLiveData()
            B_2.a("removeObservers")
            val iterator = liveData.b.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                if ((entry.value as A_2<*>?)!!.d(
                        activity
                    )
                ) {
                    liveData.h(entry.key as D_2<Any?>)
                }
            }
            (listener as Function0<*>).invoke()
            return
        }
        // Otherwise it walks a copy of the names and stops at the first one for which
        // mShouldShowRequestPermissionRationale is true. If sink is set, sink receives a
        // PermissionRequest holding provider and, when present, handler by WeakReference, and the
        // method returns; if sink is null, the loop just ends. In every other case, including when
        // no name is flagged, provider runs directly. Example: with [CAMERA, LOCATION], only
        // LOCATION flagged and sink set, sink gets the request and provider does not run.
        val permissionsCopy = requestPermission.copyOf()
        val length = permissionsCopy.size
        for (index in 0 until length) {
            val mShouldShowRequestPermissionRationale = E.f_2.d(activity, permissionsCopy[index])
            if (!mShouldShowRequestPermissionRationale) {
                continue
            }

            val onRationale = sink as Function1<PermissionRequest, Unit>?
            if (onRationale != null) {
                onRationale.invoke(
                    PermissionRequest(
                        WeakReference(
                            provider as IndexedLambda
                        ),
                        if (handler == null) null else WeakReference(
                            handler as Function0<*>
                        )
                    )
                )
                return
            }
            break
        }
        (provider as IndexedLambda).invoke()
    }


    /**
     * Calls get() on each of the seven slots, casts each result to its expected type and passes
     * them in slot order to a newly constructed V6.b_2 on every call; only the listener result may
     * be null.
     */
    override fun get(): Any {
        val items = (items as o8.a_2).get() as g6.f_2
        val context = (context as o8.a_2).get() as M6.b_2
        val sink = (sink as o8.a_2).get() as N6.e_2
        val handler = (handler as o8.a_2).get() as M6.b_2
        val listener = (listener as o8.a_2).get() as RemoteConfigManager?
        val scheduler = (scheduler as o8.a_2).get() as X6.a_2
        val provider = (provider as o8.a_2).get() as SessionManager
        return V6.b_2(
            items,
            context,
            sink,
            handler,
            listener,
            scheduler,
            provider,
        )
    }



    /**
     * Synchronized on this, like the emptiness check in processConfigStream. Each registration's
     * a.d is set under that object's own lock, and a.g() runs after that lock is released.
     */
    @Synchronized
    fun cancelAll() {
        val l_2s = items as Set<k7.l_2>
        for (l in l_2s) {
            synchronized(l.a) { l.a.d = true }
            l.a.g()
        }
    }

    /**
     * Uses the E1.r_2 created with true in the three-argument constructor. Under its lock, an id
     * rejected by the stored u6.d_2 returns early; an accepted id marks the reference while
     * keeping the same value.
     */
    fun submitOnce(targetCreativeId: String) {
        val adShowTimestampCheck = listener as E1.r_2

        synchronized(adShowTimestampCheck) {
            if (!((adShowTimestampCheck.b as AtomicMarkableReference<*>).reference as u6.d_2).b(targetCreativeId)) {
                return
            }
            val reference = adShowTimestampCheck.b as AtomicMarkableReference<Any?>
            reference.set(reference.reference as u6.d_2, true)
        }
        val p0 = W0.k_2(adShowTimestampCheck, 4)
        val pending = adShowTimestampCheck.c as AtomicReference<Any?>
        // Only the first caller to install the task submits it.
        do {
            // The loop tries again only when the install failed yet the slot reads empty again; if
            // another task is already installed, the method ends without submitting.
            if (pending.compareAndSet(null, p0)) {
                ((adShowTimestampCheck.d as ButtonsBinding).sink as n3.d_2).g(p0)
                break
            }
        } while (pending.get() == null)
    }

    companion object {
        /**
         * Looks up the seven children in order, with id always holding the one currently being
         * looked up so that a failure reports its resource name. The seven arguments fit the
         * all-Any? first constructor: items gets the root view cast to ConstraintLayout, context
         * the buttonSettings button, sink the buttonDeny button, handler the requestPermission
         * button, listener the R.id.root layout, scheduler the R.id.textView TextView and provider
         * topBar. The R.id.title view is required but not stored.
         */
        fun bind(view: View): ButtonsBinding {
            var id = R.id.buttonSettings
            val buttonSettings = ViewBindings.findChildViewById<RTMaterialButton>(view, id)
            if (buttonSettings != null) {
                id = R.id.buttonDeny
                val dialog = ViewBindings.findChildViewById<RTMaterialButton>(view, id)
                if (dialog != null) {
                    id = R.id.requestPermission
                    val requestPermission = ViewBindings.findChildViewById<RTMaterialButton>(view, id)
                    if (requestPermission != null) {
                        id = R.id.root
                        val textPermission = ViewBindings.findChildViewById<RTElevatedConstraintLayout>(view, id)
                        if (textPermission != null) {
                            id = R.id.title
                            val title = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                            if (title != null) {
                                id = R.id.textView
                                val permission = ViewBindings.findChildViewById<TextView>(view, id)
                                if (permission != null) {
                                    id = R.id.topBar
                                    val topBar = ViewBindings.findChildViewById<View>(view, id)
                                    if (topBar != null) {
                                        return ButtonsBinding(
                                            view as ConstraintLayout,
                                            buttonSettings,
                                            dialog,
                                            requestPermission,
                                            textPermission,
                                            permission,
                                            topBar
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Turns the failing id into its full resource name for the message, in the form
            // <package>:id/<name>.
            val missingId: String = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        @Synchronized
        fun ensureDirectory(dir: File) {
            if (dir.exists()) {
                if (dir.isDirectory) {
                    return // Directory exists, carry on
                }
                // Not a directory, probably a flat file. Delete it.
                val msg = "Unexpected non-directory file: $dir; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", msg, null)
                }
                dir.delete()
            }
            if (!dir.mkdirs()) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not create Crashlytics-specific directory: $dir",
                    null
                )
            }
        }

        /**
         * Deletes children depth first and ignores their results, so the return value reports only
         * whether dir itself was removed, which fails if any child remained. A plain file has null
         * listFiles and is simply deleted.
         */
        fun deleteRecursively(dir: File): Boolean {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    deleteRecursively(file)
                }
            }
            return dir.delete()
        }

        /**
         * Null gives an empty immutable list. Otherwise the fixed-size list is backed by the
         * array, so set writes through to it, while add or remove throws
         * UnsupportedOperationException.
         */
        fun <T> toList(array: Array<T?>?): List<T?>? {
            return if (array == null) {
                Collections.emptyList()
            } else Arrays.asList(*array)
        }
    }
}
