/*
 * Holds static helpers callable from Java: one-time map renderer setup over a binder proxy,
 * notification delegation setup, font-scale and URI checks, a reader that finds a metadata table
 * inside a font file, fragment result delivery and listener registration, hashed user-data
 * bookkeeping, themed attribute resolution and an integer hash mix. The object's own state is
 * rendererType and rendererInitialized, which within this object only initRenderer writes, under
 * @Synchronized.
 */
package app.map.callback

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import androidx.appcompat.widget.TintTypedArray
import androidx.fragment.app.K_2
import androidx.fragment.app.X_2
import androidx.fragment.app.g0_2
import androidx.fragment.app.l0_2
import androidx.lifecycle.m_2
import androidx.lifecycle.w_2
import app.animation.transition.ViewExitTransition
import app.booking.callbacks.JsonValidator
import app.checks.ComponentChecks
import app.core.AppContainer
import app.crash.CrashGuard
import app.descriptors.DescriptorDelegateHolder
import app.encoding.UserDataEncoder
import app.executors.ExecutorHolder
import app.maps.MapsInitializer
import app.notifications.NotificationDelegation
import app.parcels.ParcelWriter
import app.playservices.PlayServicesException
import app.proxy.ProxyPreferences
import app.remote.RuntimeRemoteException
import app.resources.ResourceColors
import app.tasks.CompletionSource
import app.userdata.UserDataStore
import app.userdata.UserDataUploadTask
import app.wrappers.ObjectWrapper
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

object MapsUtils {
    /**
     * Returns 0 on success or when setup already happened, or else the error code from a
     * PlayServicesException. A RemoteException while creating delegates is rethrown as
     * RuntimeRemoteException and leaves rendererInitialized false, so a later call tries again.
     */
    @JvmStatic
    @Synchronized
    fun initRenderer(context: Context): Int {
        ComponentChecks.requireNotNull(context, "Context is null")
        Log.d("c", "preferredRenderer: null")
        if (rendererInitialized) return 0
        val proxy = try {
            MapsInitializer.initializeRenderer(context)
        } catch (e: PlayServicesException) {
            return e.errorCode
        }
        try {
            val cameraUpdateDelegate = proxy.newCameraUpdateDelegate()
            ComponentChecks.checkNotNull(cameraUpdateDelegate)
            android.support.v4.media.session.a_2.h = cameraUpdateDelegate
            val descriptorDelegate = proxy.newBitmapDescriptorDelegate()
            // A descriptor delegate already held is kept, and the new one is not installed.
            if (DescriptorDelegateHolder.delegate == null) {
                ComponentChecks.requireNotNull(descriptorDelegate, "delegate must not be null")
                DescriptorDelegateHolder.delegate = descriptorDelegate
            }
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // Set before the renderer-type query, so a failure in the two transactions below is only
        // logged and does not make setup repeat.
        rendererInitialized = true
        try {
            // Only a reply of 2 changes rendererType, so any other reply leaves the default 1.
            val proxyParcel = proxy.transact(proxy.obtainParcel(), 9)
            val rendererType = proxyParcel.readInt()
            proxyParcel.recycle()
            if (rendererType == 2) {
                this.rendererType = 2
            }
            // The context passed in is wrapped itself, not its application context, and is sent
            // with a trailing int 0.
            val applicationContext = ObjectWrapper(context)
            val proxyParcel2 = proxy.obtainParcel()
            ParcelWriter.writeBinder(proxyParcel2, applicationContext)
            proxyParcel2.writeInt(0)
            proxy.transactOneway(proxyParcel2, 10)
        } catch (e: RemoteException) {
            Log.e("c", "Failed to retrieve renderer type or log initialization.", e)
        }
        val loadedRenderer = this.rendererType.let {
            when (it) {
                1 -> "LEGACY"
                2 -> "LATEST"
                else -> "null"
            }
        }
        Log.d("c", "loadedRenderer: $loadedRenderer")
        return 0
    }

    /**
     * Returns early once the proxy_notification_initialized preference is true, though this method
     * only reads that flag. The manifest flag stays true when the package manager is null, the key
     * is absent or the package lookup fails.
     */
    @JvmStatic
    fun initNotificationDelegation(context: Context) {
        val sharedPrefs = ProxyPreferences.getPreferences(context)
        val isNotificationDelegationInitialized =
            sharedPrefs.getBoolean("proxy_notification_initialized", /* default value= */ false)

        if (isNotificationDelegationInitialized) {
            // Already initialized, so we can return early.
            return
        }

        var isAutoInitEnabled = true
        val appInfo: ApplicationInfo?
        try {
            val appContext = context.applicationContext
            val pm = appContext.packageManager
            if (pm != null) {
                appInfo =
                    pm.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                if (appInfo != null && appInfo.metaData != null) {
                    if (appInfo.metaData.containsKey(
                            "firebase_messaging_notification_delegation_enabled"
                        )
                    ) {
                        isAutoInitEnabled =
                            appInfo.metaData.getBoolean(
                                "firebase_messaging_notification_delegation_enabled"
                            )
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Something went wrong. Values will stay at the defaults (`true`).
        }
        when {
            // On API 29 and above, NotificationDelegation gets the flag and a new
            // CompletionSource. Below that, AppContainer.forResult(null) is called instead.
            Build.VERSION.SDK_INT >= 29 -> {
                val delegation =
                    NotificationDelegation(
                        context,
                        isAutoInitEnabled,
                        CompletionSource()
                    )
                delegation.run()
            }

            else -> {
                AppContainer.forResult(null)
            }
        }
    }

    @JvmStatic
    fun isLargeFont(context: Context): Boolean {
        // The comparison is inclusive: a scale of 1.3 counts as large, and 1.15 does not.
        return context.resources.configuration.fontScale >= 1.3f
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
        // A null URI gives false. The authority must equal "media" exactly.
        return uri != null && uri.scheme == "content" && "media" == uri.authority
    }

    /**
     * Scans a big-endian font table directory for one table tag, then scans that table's map for
     * an entry with either of two tags, and returns a ViewExitTransition set up on the
     * little-endian data there. Working on a duplicate leaves the caller's position and byte order
     * unchanged. Any miss throws IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readFontMetadata(buffer: MappedByteBuffer): ViewExitTransition {
        val buffer = buffer.duplicate()
        buffer.order(ByteOrder.BIG_ENDIAN)

        buffer.position(buffer.position() + Int.SIZE_BYTES) // uint32 Version
        // Read as unsigned 16 bits. More than 100 tables is rejected, which bounds the scan below.
        val numTables = buffer.short.toInt() and 0xffff
        if (numTables > 100) {
            throw IOException("Cannot read metadata.")
        }

        buffer.position(buffer.position() + (Short.SIZE_BYTES * 3)) // uint16 × 3 searchRange etc.

        var offset = -1L

        // Each directory record is 16 bytes: tag, checksum, offset and length. Only the tag and
        // offset are kept.
        for (i in 0 until numTables) {
            val tag = buffer.int
            buffer.position(buffer.position() + Int.SIZE_BYTES) // skip checksum
            val tableOffset = buffer.int.toLong() and 0xffffffffL
            buffer.position(buffer.position() + Int.SIZE_BYTES) // skip length

            if (1835365473 == tag) {
                // meta tag == 0X6D657461
                offset = tableOffset
                break
            }
        }

        if (offset != -1L) {
            // Moves to the absolute table offset: 60 + (412 - 60) = 412.
            buffer.position(buffer.position() + (offset - buffer.position()).toInt())

            buffer.position(
                buffer.position() + (Int.SIZE_BYTES * 3)
            ) // skip version etc.

            // The count is read unsigned. Each map entry is 12 bytes, and its length is read only
            // to move past it.
            val numMapEntries = buffer.int.toLong() and 0xffffffffL
            for (i in 0 until numMapEntries) {
                val mapTag = buffer.int
                val mapDataOffset = buffer.int.toLong() and 0xffffffffL
                val mapDataLength = buffer.int

                if (1164798569 == mapTag || 1701669481 == mapTag) {
                    // Emji == 0x456D6A69, emji == 0x656D6A69
                    buffer.position((mapDataOffset + offset).toInt())
                    val viewExitTransition = ViewExitTransition()
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    // The int at the current position is a forward offset to the root, and the int
                    // at the root is subtracted to reach the vtable. If 452 holds 16, the root is
                    // 468; if 468 holds 8, vtableStart is 460, and its first short is vtableSize.
                    val rootPosition = buffer.position() + buffer.getInt(buffer.position())
                    viewExitTransition.buffer = buffer
                    viewExitTransition.position = rootPosition
                    viewExitTransition.vtableStart = rootPosition - buffer.getInt(rootPosition)
                    viewExitTransition.vtableSize = buffer.getShort(viewExitTransition.vtableStart)
                    return viewExitTransition
                }
            }
        }

        throw IOException("Cannot read metadata.")
    }

    /**
     * Delivers the bundle at once when a listener entry exists for key and its state compares at
     * or above STARTED. Otherwise the bundle is stored under key in the manager's other map,
     * overwriting any bundle already stored there.
     */
    @JvmStatic
    fun setFragmentResult(bundle: Bundle, fragment: K_2, key: String) {

        val fragmentManager = fragment.parentFragmentManager

        val result = fragmentManager.m_3[key] as l0_2?

        if (result != null) {

            val state =
                (result.a as w_2).d

            if (state.compareTo(m_2.STARTED) >= 0) {

                result.a(bundle, key)

            } else {

                fragmentManager.l[key] = bundle

            }

        } else {

            fragmentManager.l[key] = bundle

        }

        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager",
                "Setting fragment result with key $key and result $bundle")
        }
    }

    /**
     * Each key holds at most one listener, because put overwrites the entry. The observer is added
     * to the lifecycle only after the map is updated and any replaced observer is detached.
     */
    @JvmStatic
    fun setFragmentResultListener(
        fragment: K_2,
        key: String,
        listener: (requestKey: String, result: Bundle) -> Unit
    ) {
        val fragmentManager = fragment.parentFragmentManager
        val resultListener = X_2(listener)
        val lifecycleOwner = fragment.lifecycle
        if ((lifecycleOwner as w_2).d === m_2.DESTROYED) {
            // Ignore calls that happen if the listener is set after onDestroy
            return
        }
        val observer = g0_2(fragmentManager, key, resultListener, lifecycleOwner)
        val previous = fragmentManager.m_3.put(
            key,
            l0_2(lifecycleOwner, resultListener, observer)
        ) as l0_2?
        if (previous != null) {
            // Detach the observer of the listener that was replaced
            previous.a.b(previous.c)
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager",
                "Setting FragmentResultListener with key $key lifecycleOwner " +
                        "$lifecycleOwner and listener $resultListener")
        }
        lifecycleOwner.a(observer)
    }

    /**
     * Merges new values into UserDataStore.hashedUserData, where each key holds a comma-separated
     * list of hashes, then serializes the whole map and schedules an upload. Throwables inside the
     * body go to CrashGuard.handleThrowable and are not rethrown. Nothing runs while CrashGuard
     * reports the store class as crashing.
     */
    @JvmStatic
    fun updateSetValues(data: HashMap<String, String>) {
        if (CrashGuard.isObjectCrashing(UserDataStore::class.java)) {
            return
        }
        try {
            if (!UserDataStore.initialized.get()) {
                UserDataStore.initAndWait()
            }
            for ((key, v) in data) {
                // Values are trimmed of surrounding characters up to space, then normalized per
                // key and hashed, so inputs that differ only in outer whitespace compare equal.
                val newValue = UserDataEncoder.hash(UserDataStore.normalizeData(key, v.trim { it <= ' ' }))
                if (UserDataStore.hashedUserData.containsKey(key)) {
                    val currentValue = UserDataStore.hashedUserData[key]
                    val existingValues =
                        currentValue?.split(",".toRegex())?.toTypedArray()
                            ?: arrayOf()
                    val valueSet: MutableSet<String> = mutableSetOf(*existingValues)
                    // A hash already in the list is not added again.
                    if (valueSet.contains(newValue)) {
                        continue
                    }
                    var setValueBuilder = StringBuilder()
                    // The loop always ends on its first pass and only chooses how the list is
                    // rebuilt. With five or more entries, the oldest entry is dropped: "a,b,c,d,e"
                    // plus f gives "b,c,d,e,f". With fewer entries the hash is appended: "a,b"
                    // plus c gives "a,b,c". A null stored value yields just the new hash.
                    while (true) {
                        if (existingValues.isEmpty()) {
                            setValueBuilder.append(newValue)
                            break
                        }
                        if (existingValues.size >= 5) {
                            var i: Int = 1
                            while (i < 5) {
                                setValueBuilder.append(existingValues[i]).append(",")
                                i++
                            }
                            setValueBuilder.append(newValue)
                            valueSet.remove(existingValues[0])
                            break
                        }
                        setValueBuilder = StringBuilder()
                        setValueBuilder.append(currentValue)
                        setValueBuilder.append(",")
                        setValueBuilder.append(newValue)
                        break
                    }
                    val encryptedNewValue = setValueBuilder.toString()
                    UserDataStore.hashedUserData[key] = encryptedNewValue
                } else {
                    UserDataStore.hashedUserData[key] = newValue
                }
            }
            val tlvByteArray = UserDataEncoder.toJson(UserDataStore.hashedUserData)
            // Checked again after serialization, against the store object rather than its class,
            // before the upload is scheduled.
            if (CrashGuard.isObjectCrashing(UserDataStore)) {
                return
            }
            try {
                ExecutorHolder.executor().execute(UserDataUploadTask(tlvByteArray))
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(th, UserDataStore)
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, UserDataStore::class.java)
        }
    }

    /**
     * Defaults to 1, and only initRenderer sets it to 2.
     */
    @JvmField
    var rendererType = 1

    /**
     * Once true, later initRenderer calls return 0 immediately.
     */
    @JvmField
    var rendererInitialized = false

    /**
     * A non-zero resource id is resolved through ResourceColors first. If the attribute is
     * missing, its id is 0, or that lookup returns null, the TypedArray's own getColorStateList is
     * used, which may itself return null.
     */
    @JvmStatic
    fun resolveColorStateList(context: Context, a: TypedArray, index: Int): ColorStateList? {
        var resourceId = 0
        if (a.hasValue(index) && a.getResourceId(index, 0)
                .also { resourceId = it } != 0
        ) {
            val value: ColorStateList? =
                resourceId.let { ResourceColors.getColorStateList(context, resourceId) }
            if (value != null) {
                return value
            }
        }
        return a.getColorStateList(index)
    }

    /**
     * Uses the same fallback order as resolveColorStateList, but for a TintTypedArray.
     */
    @JvmStatic
    fun resolveTintColorStateList(
        context: Context,
        a: TintTypedArray, index: Int,
    ): ColorStateList? {
        var resourceId = 0
        if (a.hasValue(index) && a.getResourceId(index, 0)
                .also { resourceId = it } != 0
        ) {
            val value: ColorStateList? =
                resourceId.let { ResourceColors.getColorStateList(context, resourceId) }
            if (value != null) {
                return value
            }
        }
        return a.getColorStateList(index)
    }

    /**
     * Uses the same order for drawables: a non-zero id goes through JsonValidator.getDrawable, and
     * otherwise TypedArray.getDrawable is used.
     */
    @JvmStatic
    fun resolveDrawable(context: Context, a: TypedArray, index: Int): Drawable? {
        var resourceId = 0
        if (a.hasValue(index) && a.getResourceId(index, 0)
                .also { resourceId = it } != 0
        ) {
            val value: Drawable? =
                JsonValidator.getDrawable(context, resourceId)
            if (value != null) {
                return value
            }
        }
        return a.getDrawable(index)
    }

    /**
     * Kotlin's Int is signed, so C1 is written as the negative Int that has the bit pattern noted
     * beside it.
     */
    private const val C1 = -862048943 //0xcc9e2d51.toInt()
    private const val C2 = 0x1b873593

    /**
     * Preprocesses and mixes the entropy value
     */
    @JvmStatic
    fun mixHash(hash : Int): Int {
        // Int multiplication wraps on overflow, so each product keeps only its low 32 bits.
        // rotateLeft(15) moves the top 15 bits to the bottom.
        return (hash * C1).rotateLeft(15) * C2
    }
}
