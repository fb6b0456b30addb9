// Cases and members of DialogHelper that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word (the crash handler under the name the program gives it, crashlytics); not in the build.
package app.measure

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.a_2
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.o3
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q4_2
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.tasks.Task
import app.booking3.AlertDialogFragment
import app.core.AppContainer
import builders.SetBuilder
import cards.CardHost
import crashcore.CrashReport
import diskcache.FileCache
import executors.ExecutorWrapper
import inject.InstanceProvider
import instances.DefaultInstances
import keys.CacheKey
import media.MediaInitializer
import shapes.RoundedBackground
import shapes.ShadowPadding
import support.ObjectConstructor
import tasks.TaskContinuation
import workers.WorkerUtils
import writing.CacheWriter
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors
import kotlin.math.ceil

class DialogHelper_rest(@JvmField val kind: Int) : FlagSupplier,
    InstanceProvider, FileCache, ObjectConstructor,
    TaskContinuation, MediaInitializer {
    /**
     * Applies the elevation to the card background and recomputes the card's shadow padding.
     */
    fun updateCardPadding(
        imageHolder: CardHost,
        rad: Float,
    ) {
        val previousRadius: Float
        val previousUseCompatPadding: Boolean
        val previousPreventCornerOverlap: Boolean
        val background = imageHolder.cardBackground as RoundedBackground
        val cardView = imageHolder.cardView as CardView
        previousUseCompatPadding = cardView.useCompatPadding
        previousPreventCornerOverlap = cardView.preventCornerOverlap
        previousRadius = rad
        if (previousRadius != background.padding || background.insetForPadding != previousUseCompatPadding || background.insetForRadius != previousPreventCornerOverlap) {
            background.padding = previousRadius
            background.insetForPadding = previousUseCompatPadding
            background.insetForRadius = previousPreventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        if (!cardView.useCompatPadding) {
            imageHolder.setShadowPadding(0, 0, 0, 0)
        } else {
            val currentBackground = imageHolder.cardBackground as RoundedBackground
            val elevation = currentBackground.padding
            val radius = currentBackground.radius
            val horizontalPadding = ceil(
                ShadowPadding.horizontalPadding(
                    elevation,
                    radius,
                    cardView.preventCornerOverlap
                ).toDouble()
            ).toInt()
            val verticalPadding = ceil(
                ShadowPadding.verticalPadding(
                    elevation,
                    radius,
                    cardView.preventCornerOverlap
                ).toDouble()
            ).toInt()
            imageHolder.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    override fun get(key: CacheKey): File? {
        return null
    }

    override fun put(key: CacheKey, writer: CacheWriter) {}

    override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any) {
        when (kind) {
            25 -> {
                val descriptor = source as AssetFileDescriptor
                retriever.setDataSource(
                    descriptor.fileDescriptor, descriptor.startOffset,
                    descriptor.length
                )
            }
            else -> retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun get(): Any {
        return when (kind) {
            15 -> ExecutorWrapper(Executors.newSingleThreadExecutor(), 2)
            else -> DefaultInstances.DEFAULT
        }
    }

    override fun construct(): Any {
        return when (kind) {
            20 -> LinkedHashSet<Any?>()
            21 -> ConcurrentSkipListMap<Any, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, source: Any) {
        when (kind) {
            25 -> {
                val descriptor = source as AssetFileDescriptor
                extractor.setDataSource(
                    descriptor.fileDescriptor, descriptor.startOffset,
                    descriptor.length
                )
            }
            else -> extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun then(o: Any?): Task<*> {
        return AppContainer.forResult(true)
    }

    // Reads the measurement flag selected by kind.
    override fun supply(): Any {
        return when (kind) {
            0 -> {
                o4_2.b.get() as q4_2
                q4_2.a.a() as Boolean
            }
            1 -> {
                i4_2.b.get() as k4_2
                k4_2.c.a() as Boolean
            }
            2 -> {
                U2_2.b.get() as W2_2
                (W2_2.O.a() as Long).toInt()
            }
            3 -> {
                i4_2.b.get() as k4_2
                k4_2.a.a() as Boolean
            }
            4 -> {
                J3_2.b.get() as L3_2
                L3_2.a.a() as Boolean
            }
            5 -> {
                U2_2.b.get() as W2_2
                (W2_2.R.a() as Long).toInt()
            }
            6 -> {
                b4_2.b.get() as d4_2
                d4_2.b.a() as Boolean
            }
            7 -> {
                b4_2.b.get() as d4_2
                d4_2.d.a() as Boolean
            }
            8 -> {
                b4_2.b.get() as d4_2
                d4_2.a.a() as Boolean
            }
            9 -> {
                m3_2.b.get() as o3
                o3.b.a() as Boolean
            }
            10 -> {
                m3_2.b.get() as o3
                o3.a.a() as Boolean
            }
            11 -> {
                K3_2.b.get() as M3_2
                M3_2.a.a() as Boolean
            }
            else -> {
                l3_2.b.get() as n3_2
                n3_2.a.a() as Boolean
            }
        }
    }

    companion object {

        fun removeExistingDialog(fragmentActivity: FragmentActivity) {

            try {
                val fragmentManager = fragmentActivity.supportFragmentManager
                val existingDialogFragment = fragmentManager.findFragmentByTag("alert_dialog")
                if (existingDialogFragment != null) {
                    val ft = a_2(fragmentManager)
                    ft.g(existingDialogFragment)
                    ft.d(true)
                }
            } catch (e: Exception) {
                val crashHandler = AppContainer.crashReporter().crashlytics
                if (crashHandler != null) {
                    val errorReportSender = crashHandler.core.controller
                    val thread: Thread = Thread.currentThread()
                    val report =
                        CrashReport(errorReportSender, System.currentTimeMillis(), e, thread)
                    WorkerUtils.postRunnable(errorReportSender.backgroundWorker, report)
                }
            }
        }

        fun showAlertDialog(
            fragmentActivity: FragmentActivity,
            message: String,
            title: String? = null,
            isNegativeButtonRequired: Boolean = false,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            isPreviousDialogRemovalRequired: Boolean = true,
            alertTag: String = "alert_dialog",
            isDismissable: Boolean = false,
            extras: String? = null,
            showNow: Boolean = true
        ) {
            try {
            } catch (e: Exception) {
                val crashHandler = AppContainer.crashReporter().crashlytics
                if (crashHandler != null) {
                    val errorReportSender = crashHandler.core.controller
                    val thread: Thread = Thread.currentThread()
                    val report =
                        CrashReport(errorReportSender, System.currentTimeMillis(), e, thread)
                    WorkerUtils.postRunnable(errorReportSender.backgroundWorker, report)
                }
            }
        }
    }
}
