/*
 * Loads the maps creator from a dynamically loaded maps module and configures it, next to small
 * static helpers for strings, lists, bundles, typefaces, coroutine scopes and view tags.
 * initializeRenderer is the entry point. It checks Play services availability and gets a creator
 * from createCreator, which takes its class loader from getMapsModuleContext. It then configures
 * the creator through numbered remote transactions. The module context and the creator are cached
 * in the mutable fields dynamiteContext and creator, so later calls reuse them instead of loading
 * again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.maps

import activity.OnBackPressedDispatcherOwner
import activityresult.ActivityResult
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.View
import app.dispatch.ActionDispatcher
import app.dispatch.CreatorStateHolder
import checks.ComponentChecks
import com.bumptech.glide.d_2
import compat.ParcelableCompat
import coroutines.CoroutineDispatchers
import coroutines.CoroutineScopeFactory
import coroutines.ExceptionHandlerElement
import coroutines.RuntimeRemoteException
import dynamic.ObjectWrapper
import dynamite.DynamiteModuleLoader
import mapsapi.MapCreatorProxy
import parcel.ParcelWriter
import playservices.PlayServicesException
import playservices.PlayServicesUtil
import storage.StoreHandler
import store.DefaultScopeType
import store.NamedScope
import java.util.Collections
import kotlin.collections.builders.ListBuilder

/**
 * Static helpers, including the loading of the maps creator from the maps dynamite module.
 */
object MapsInitializer {
    private const val TAG = "v0"

    @Volatile
    @JvmField
    var rendererHolder: ActionDispatcher? = null

    @Volatile
    @JvmField
    var creatorHolder: CreatorStateHolder? = null

    /**
     * Filled by getMapsModuleContext. Once it holds a context, that context is returned for every
     * creator type asked for, which is why initializeRenderer clears it before falling back to the
     * legacy module.
     */
    @JvmField
    var dynamiteContext: Context? = null

    /** Maps dynamite creator.  */
    @JvmField
    var creator: MapCreatorProxy? = null

    /**
     * A given transform always wins. Otherwise null and CharSequence values are appended as text
     * (null becomes "null"), a Char is appended as one character, and anything else goes through
     * toString.
     */
    @JvmStatic
    fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
        if (transform != null) {
            builder.append(transform(element))
        } else if (element == null || element is CharSequence) {
            builder.append(element as CharSequence?)
        } else if (element is Char) {
            builder.append(element)
        } else {
            builder.append(element.toString())
        }
    }

    @JvmStatic
    fun build(builder: ListBuilder<*>): ListBuilder<*> {
        if (builder.e != null) {
            throw IllegalStateException()
        }
        builder.m()
        builder.d = true
        // A c of zero or below returns the shared ListBuilder.g instead of this builder, so
        // callers may not get back the instance they passed in.
        return if (builder.c <= 0) ListBuilder.g else builder
    }

    /**
     * API 34 and later use the typed lookup. Older versions read any Parcelable and return null
     * when the key is missing, because isInstance is false for null, or when the value is of
     * another class.
     */
    @JvmStatic
    fun getActivityResult(bundle: Bundle, key: String?): Any? {
        if (Build.VERSION.SDK_INT >= 34) {
            return ParcelableCompat.getParcelable(bundle, key, ActivityResult::class.java)
        }
        val resultClass = ActivityResult::class.java
        val parcelable = bundle.getParcelable<Parcelable>(key)
        return if (!resultClass.isInstance(parcelable)) null else parcelable
    }

    /**
     * The returned list is immutable and holds exactly the one element, which may be null.
     */
    @JvmStatic
    fun singletonListOf(element: Any?): List<*> {
        val list = Collections.singletonList(element)
        return list
    }

    @JvmStatic
    fun adjustFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        // The adjustment exists only from API 31, Int.MAX_VALUE is the platform's undefined value,
        // and zero means no change. Each of these cases, like a null typeface, returns null.
        // Example: weight 400 with adjustment 300 passes 700 and the bounds 1 and 1000 to d_2.b
        // for the new weight, and italic is kept.
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE &&
            configuration.fontWeightAdjustment != 0 && typeface != null
        ) {
            val weight = typeface.weight
            return Typeface.create(
                typeface,
                d_2.b(configuration.fontWeightAdjustment + weight, 1, 1000),
                typeface.isItalic,
            )
        }
        return null
    }

    /**
     * Coroutines of the returned scope run on the background dispatcher, with an
     * ExceptionHandlerElement added to the context.
     */
    @JvmStatic
    fun createNamedScope(name: String, handler: StoreHandler?): NamedScope {
        val defaultType = DefaultScopeType.INSTANCE
        val dispatcher = CoroutineDispatchers.background
        val job = ExceptionHandlerElement(null)
        val scope = CoroutineScopeFactory.createScope(dispatcher + job)
        return NamedScope(name, handler, defaultType, scope)
    }

    @JvmStatic
    fun View.setViewTreeOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
        // Code that reads this owner back must use the same tag id.
        setTag(2131363753, onBackPressedDispatcherOwner)
    }

    /**
     * Returns the existing creator untouched if one is cached. A non-zero availability code
     * becomes PlayServicesException, and a RemoteException from any transaction is rethrown as
     * RuntimeRemoteException.
     */
    @JvmStatic
    @Throws(PlayServicesException::class)
    fun initializeRenderer(context: Context): MapCreatorProxy? {
        ComponentChecks.checkNotNull(context)

        Log.d(TAG, "preferredRenderer: null")

        val existing = creator
        if (existing == null) {
            val playServicesUtil = PlayServicesUtil.VERSION_CODE
            val errorCode = PlayServicesUtil.checkAvailability(context, 13400000)
            if (errorCode != 0) {
                throw PlayServicesException(errorCode)
            }
            val createCreator = createCreator(context, 0)
            // The creator is stored before the remote calls below, so if one of them throws, the
            // next call returns this creator without repeating them.
            creator = createCreator
            // Asks the creator which renderer it provides; 2 selects the LATEST one.
            val rendererType: Int = try {
                // Transaction 9 sends an empty parcel and replies with one int. The reply is
                // recycled once read.
                val reply = createCreator!!.transact(createCreator.obtainParcel(), 9)
                val result = reply.readInt()
                reply.recycle()
                result
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            if (rendererType == 2) {
                try {
                    val latestCreator = creator!!
                    val moduleContext = getMapsModuleContext(context, 0)
                    val wrapper = ObjectWrapper(moduleContext)
                    latestCreator.transactVoid(
                        latestCreator.obtainParcel().apply {
                            ParcelWriter.writeStrongInterface(this, wrapper)
                        },
                        11
                    )
                } catch (ule: UnsatisfiedLinkError) {
                    // On this error the method falls back to creator type 1, which selects the
                    // legacy module id. The creator field is replaced, so the rest of this method
                    // and every later call use the legacy creator.
                    Log.w(
                        TAG,
                        "Caught UnsatisfiedLinkError attempting to load the LATEST " +
                                "renderer's native library. Attempting to use the LEGACY renderer instead.",
                    )
                    // reset dynamiteContext for the LEGACY case
                    dynamiteContext = null
                    creator = createCreator(context, 1)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            // Runs on both renderer paths. Because getMapsModuleContext returns its cached context
            // whatever type is passed, the 0 here yields the legacy context after a fallback.
            // Transaction 6 sends the module resources and the fixed int 18020000.
            try {
                val currentCreator = creator!!
                // The !! throws NullPointerException when neither a module nor a package context
                // could be obtained.
                val moduleContext = getMapsModuleContext(context, 0)!!
                val wrapper = ObjectWrapper(moduleContext.resources)
                currentCreator.transactVoid(
                    currentCreator.obtainParcel().apply {
                        ParcelWriter.writeStrongInterface(this, wrapper)
                        writeInt(18020000)
                    },
                    6
                )
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            return creator
        }
        return existing
    }

    /**
     * Creates a new context with the shared maps library, falling back to the Google Play
     * services package context when no maps module can be loaded.
     */
    @JvmStatic
    fun getMapsModuleContext(
        context: Context,
        creatorType: Int,
    ): Context? {
        // Type 1 picks the legacy module and any other value picks the core module. If that load
        // fails, the shared maps_dynamite module is tried, then the Play services package context.
        val cached = dynamiteContext
        if (cached == null) {
            val moduleId =
                if (creatorType == 1) {
                    "com.google.android.gms.maps_legacy_dynamite"
                } else {
                    "com.google.android.gms.maps_core_dynamite"
                }
            var loadAttempt: Context?
            try {
                loadAttempt = DynamiteModuleLoader.load(
                    context,
                    DynamiteModuleLoader.defaultStrategy,
                    moduleId,
                ).moduleContext
            } catch (ex: Exception) {
                if (moduleId != "com.google.android.gms.maps_dynamite") {
                    try {
                        Log.d(TAG, "Attempting to load maps_dynamite again.")
                        loadAttempt = DynamiteModuleLoader.load(
                            context,
                            DynamiteModuleLoader.defaultStrategy,
                            "com.google.android.gms.maps_dynamite",
                        ).moduleContext
                    } catch (retryEx: Exception) {
                        Log.e(TAG, "Failed to load maps module, use pre-Chimera", retryEx)
                        val playServicesUtil = PlayServicesUtil.VERSION_CODE
                        loadAttempt = try {
                            // Including the package code gives the context a class loader that can
                            // reach its classes. A missing package yields null.
                            context.createPackageContext(
                                "com.google.android.gms",
                                Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY,
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                } else {
                    Log.e(TAG, "Failed to load maps module, use pre-Chimera", ex)
                    val playServicesUtil = PlayServicesUtil.VERSION_CODE
                    loadAttempt = try {
                        context.createPackageContext(
                            "com.google.android.gms",
                            Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY,
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
            }
            // A null result is stored as well, which leaves the cache empty, so the next call
            // tries every load again.
            dynamiteContext = loadAttempt
            return loadAttempt
        }
        return cached
    }

    /**
     * Creates a new instance of the dynamic CreatorImpl class from the maps module context.
     */
    @JvmStatic
    fun createCreator(
        context: Context, creatorType: Int,
    ): MapCreatorProxy? {
        Log.i(TAG, "Making Creator dynamically")

        // The !! throws NullPointerException when no context was found. Class lookup and
        // reflective failures are rethrown as IllegalStateException naming the class.
        val classLoader = getMapsModuleContext(context, creatorType)!!.classLoader
        val `object`: Any = try {
            ComponentChecks.checkNotNull(classLoader)
            val creatorClass = classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl")
            try {
                creatorClass.newInstance()
            } catch (e: InstantiationException) {
                throw IllegalStateException("Unable to instantiate the dynamic class " + creatorClass.name, e)
            } catch (e: IllegalAccessException) {
                throw IllegalStateException("Unable to call the default constructor of " + creatorClass.name, e)
            }
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException(
                "Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl",
                e,
            )
        }

        // When queryLocalInterface returns a MapCreatorProxy for the ICreator descriptor, that
        // object is used directly. Otherwise the binder is wrapped in a new proxy for that
        // descriptor.
        val binder = `object` as IBinder?
        return if (binder == null) {
            null
        } else {
            val localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
            if (localInterface is MapCreatorProxy) {
                localInterface
            } else {
                MapCreatorProxy(binder, "com.google.android.gms.maps.internal.ICreator", 5)
            }
        }
    }
}
