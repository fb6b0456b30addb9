// Cases and members of VersionCheckHelper that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.measure

import android.graphics.Bitmap
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar
import bitmaps.BitmapCache
import components.ComponentSpec
import engine.PooledEntry
import helpers.IndexedCallback
import inject.InstanceProvider
import instances.SharedInstances
import keys.CacheKeyUpdater
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ModelUrl
import loaders.UrlStreamLoader
import media.DecodeCallbacks
import pools.PoolFactory
import registrars.RegistrarHook
import support.ObjectConstructor
import tasks.TaskContinuation
import java.io.InputStream
import java.security.MessageDigest
import java.util.TreeMap
import java.util.TreeSet

class VersionCheckHelper_rest(@JvmField val kind: Int) : FlagSupplier,
    CacheKeyUpdater, PoolFactory, ResponseListener, TaskContinuation, RegistrarHook, LoaderFactory,
    DecodeCallbacks, InstanceProvider {
    override fun update(bytes: ByteArray, value: Any?, digest: MessageDigest) {}

    override fun onDecodeComplete(bitmap: Bitmap, pool: BitmapCache) {}

    override fun teardown() {}

    override fun get(): Any {
        return SharedInstances.DEFAULT
    }

    fun processRegistrar(registrar: ComponentRegistrar): List<Any?> {
        val list = ArrayList<Any?>()
        for (component in registrar.components as List<ComponentSpec>) {
            var current = component
            val name = current.name
            if (name != null) {
                val factory = IndexedCallback(name, 12, current)
                val type = current.type
                val publishedEvents = current.publishedEvents
                val providedInterfaces = current.providedInterfaces
                val dependencies = current.dependencies
                val instantiation = current.instantiation
                current = ComponentSpec(
                    name, providedInterfaces, dependencies, instantiation, type, factory,
                    publishedEvents
                )
            }
            list.add(current)
        }
        return list
    }

    override fun create(): Any {
        return PooledEntry()
    }

    override fun construct(): Any {
        return when (kind) {
            19 -> TreeSet<Any?>()
            20 -> ArrayList<Any?>()
            else -> TreeMap<Any?, Any?>()
        }
    }

    override fun build(registry: LoaderRegistry): Loader {
        return UrlStreamLoader(registry.build(ModelUrl::class.java, InputStream::class.java), 1)
    }

    override fun then(task: Task<*>): Any? {
        return null
    }

    // Reads the measurement flag selected by kind.
    override fun supply(): Any {
        return when (kind) {
            0 -> {
                r3_2.b.get() as t3_2
                t3_2.a.a() as Boolean
            }
            1 -> {
                i4_2.b.get() as k4_2
                k4_2.b.a() as Boolean
            }
            2 -> {
                U2_2.b.get() as W2_2
                (W2_2.M.a() as Long).toInt()
            }
            3 -> {
                D3_2.b.get() as F3_2
                F3_2.a.a() as Boolean
            }
            4 -> {
                P3_2.b.get() as R3_2
                R3_2.a.a() as Boolean
            }
            5 -> {
                b4_2.b.get() as d4_2
                d4_2.g.a() as Boolean
            }
            6 -> {
                U2_2.b.get() as W2_2
                (W2_2.U.a() as Long).toInt()
            }
            7 -> {
                b4_2.b.get() as d4_2
                d4_2.h.a() as Boolean
            }
            8 -> {
                h4_2.b.get() as j4_2
                j4_2.a.a() as Boolean
            }
            9 -> {
                g3_2.b.get() as i3_2
                i3_2.a.a() as Boolean
            }
            10 -> {
                U2_2.b.get() as W2_2
                (W2_2.L.a() as Long).toInt()
            }
            else -> {
                Z2_2.b.get() as b3_2
                b3_2.b.a() as Boolean
            }
        }
    }
}
