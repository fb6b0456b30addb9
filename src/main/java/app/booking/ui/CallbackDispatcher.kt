package app.booking.ui

import app.core.AppContainer
import app.callbacks.ResponseCallback

import T6.E_2
import T6.G_2

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ScheduledFuture

import kotlin.text.Charsets

import common.DeviceTokenManager
import common.ResultOkEvent
import common.ResultReceiverFragment

import alerts.AlertUtils

import bottomsheet.ResultBottomSheet
import app.booking.tracking.CabTrackingFragment
import dialog.ResultDialog
import droplocation.DropLocationFragment
import events.EventSubscriber
import message.MessageFragment
import pagedlist.PagedListFragment
import paging.PagedLoader
import refreshlist.RefreshableListFragment
import sheet.ResultSheet
import tasks.TaskDispatcher

import okhttp3.Call
import okhttp3.EventListener
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation

import org.json.JSONObject

import repository.BackgroundRunner
import repository.DeviceRepository

/**
 * Shared implementation of several listener and callback interfaces; [kind] selects
 * which behaviour an instance runs and [target] is the object it acts on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Any?>, U3.n_2, O3.i, Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    EventListener.Factory, SuccessContinuation<Any?, Any?> {

    override fun e(enabled: Boolean) {
        val path = target as String
        if (enabled) {
            try {
                val data = a4.a_2(path)
                if (data.b != null && data.c != null) {
                    J3.j_2.B(data.a, data.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val bundle = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var token = bundle.getString("registration_id")
        if (token == null && bundle.getString("unregistered").also { token = it } == null) {
            val error = bundle.getString("error")
            if ("RST" == error) {
                throw IOException("INSTANCE_ID_RESET")
            } else if (error != null) {
                throw IOException(error)
            } else {
                Log.w(
                    "FirebaseMessaging", "Unexpected response: $bundle", Throwable()
                )
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    override fun then(o: Any?): Task<Any?> {
        o as k7.d_2
        return J3.j_2.j(target as k7.g_2)
    }

    /** Re-shows the tracking marker's info window after a map tap when it has text to show. */
    fun onMapClick(latLng: LatLng) {
        when (kind) {
            4 -> {
                val fragment = target as RTAdvancedCabTrackingFragment
                val viewModel = fragment.viewModel
                val marker = viewModel.advancedTrackingMarker
                if (marker != null && !marker.d()) {
                    val text = viewModel.infoWindowText
                    if (text != null && !text.isBlank()) {
                        marker.f()
                        marker.k()
                    }
                }
                return
            }
        }
        val fragment = target as CabTrackingFragment
        val viewModel = fragment.viewModel
        val marker = viewModel.trackingMarker
        if (marker != null && !marker.d()) {
            val text = viewModel.infoWindowText
            if (text != null && !text.isBlank()) {
                marker.f()
                marker.k()
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            13 -> {
                E_2.b(target as Intent)
                return
            }

            14 -> {
                (target as G_2).b.d(null)
                return
            }

            15 -> {
                (target as ScheduledFuture<*>).cancel(false)
                return
            }
        }
        val tokenManager = target as DeviceTokenManager
        if (task.k()) {
            val token = task.result as String?
            val request = RTUpdateDeviceTokenRequest("android", token)
            val callback = ResponseCallback(token, 2)
            DeviceRepository.updateDeviceToken(request, callback)
        } else {
            task.exception?.cause?.let { cause ->
                AppContainer.getInstance().crashlytics?.recordException(cause)
                Log.e(tokenManager.logTag, "updateDeviceToken: Exception")
            }
        }
    }

    override fun onActivityResult(o: Any?) {
        when (kind) {
            2 -> {
                val result = o as ActivityResult
                val subscriber = target as EventSubscriber
                if (result.resultCode == -1) {
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
                    org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
                    org.greenrobot.eventbus.EventBus.getDefault().post(ResultOkEvent())
                }
                return
            }

            6 -> {
                val result = o as ActivityResult
                val fragment = target as DropLocationFragment
                val resultCode = result.resultCode
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        fragment.reloadBooking()
                    }
                } else {
                    val message = result.data?.extras?.getString("bundle_key_is_drop_location_updated", null)
                    if (message != null) {
                        fragment.reloadBooking()
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }

            7 -> {
                o as ActivityResult
                val sheet = target as ResultSheet
                sheet.dismiss()
                return
            }

            8 -> {
                o as ActivityResult
                val dialog = target as ResultDialog
                dialog.dismiss()
                return
            }

            10 -> {
                val result = o as ActivityResult
                val fragment = target as MessageFragment
                if (result.resultCode == -1) {
                    fragment.showMessage(2131952390)
                }
                return
            }

            18 -> {
                val result = o as ActivityResult
                val sheet = target as ResultBottomSheet
                if (result.resultCode == -1) {
                    sheet.dismiss()
                }
                return
            }

            24 -> {
                val result = o as ActivityResult
                val activity = target as RTBookingHistoryActivity
                if (-1 == result.resultCode) {
                    activity.finish()
                }
                return
            }

            25 -> {
                val result = o as ActivityResult
                val activity = target as RTPlaceSearchActivity
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        if (data != null && data.getBooleanExtra("bundle_key_keep_place_search", false)) {
                            activity.restoreSearch(data)
                            activity.showSearchViews()
                            activity.viewModel.refreshResults()
                        } else {
                            activity.finish()
                        }
                    }
                } else if (data != null) {
                    val bookingStatus = data.getStringExtra("bundle_key_booking_status")
                    val bookingId = data.extras?.getInt("booking_id", 0)
                    val cabDriverStatus = data.extras?.getString("cab_driver_status")
                    val isUserBlocked = data.extras?.getBoolean("is_user_blocked", false)
                    val rideType = data.extras?.getInt("bundle_key_ride_type")
                    val intent = Intent()
                    if (H8.j_2.p(bookingStatus, "booking_confirmed")) {
                        intent.putExtra("booking_id", bookingId)
                        intent.putExtra("cab_driver_status", cabDriverStatus)
                        intent.putExtra("bundle_key_booking_status", "booking_confirmed")
                        intent.putExtra("bundle_key_ride_type", rideType)
                    }
                    intent.putExtra("is_user_blocked", isUserBlocked)
                    activity.setResult(-1, intent)
                    activity.finish()
                }
                return
            }

            27 -> {
                val result = o as ActivityResult
                val activity = target as RTActivity
                if (result.resultCode == -1) {
                    val message = activity.getString(2131952490)
                    AlertUtils.showAlert(activity, message)
                }
                return
            }
        }
        val result = o as ActivityResult
        val fragment = target as ResultReceiverFragment
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                fragment.onResultIntent(data)
            }
        }
    }

    override fun create(call: Call): EventListener =
        target as EventListener

    override fun onRefresh() {
        when (kind) {
            0 -> {
                val fragment = target as SubHelpTopicsFragment
                fragment.viewModel.fetchTopics(true)
                return
            }

            11 -> {
                val loader = target as PagedLoader
                loader.items.clear()
                loader.isRefreshing = true
                BackgroundRunner.run(loader.scope, TaskDispatcher(loader, 22))
                return
            }

            21 -> {
                val fragment = target as RefreshableListFragment
                fragment.isRefreshing = true
                fragment.viewModel.fetchData()
                return
            }
        }
        val fragment = target as PagedListFragment
        fragment.isRefreshing = true
        fragment.viewModel.fetchData()
    }

    /**
     * Reads a model file (a 4-byte little-endian header length, a JSON table of tensor
     * shapes, then the float weights) and applies the loaded model to every rule.
     */
    override fun d(file: File) {
        val rules = target as List<P3.d_2>
        var models: HashMap<String, P3.a_2>? = null

        run block@{
            if (Z3.a_2.b(P3.g_2::class.java)) {
                return@block
            }
            try {
                val fileInputStream = FileInputStream(file)
                val availableBytes = fileInputStream.available()
                val dataInputStream = DataInputStream(fileInputStream)
                val bytes = ByteArray(availableBytes)
                dataInputStream.readFully(bytes)
                dataInputStream.close()
                if (availableBytes < 4) {
                    return@block
                }
                val byteBuffer = ByteBuffer.wrap(bytes, 0, 4)
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                val jsonLength = byteBuffer.int
                var offset = jsonLength + 4
                if (availableBytes < offset) {
                    return@block
                }
                val jsonObject = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                val names = jsonObject.names()
                val length = names.length()
                val keys = arrayOfNulls<String>(length)
                for (index in 0.rangeTo(length - 1)) {
                    keys[index] = names.getString(index)
                }
                if (length > 1) {
                    Arrays.sort(keys)
                }
                val hashMap = HashMap<String, P3.a_2>()
                for (index in 0.rangeTo(length - 1)) {
                    val key = keys[index]
                    if (key != null) {
                        val jsonArray = jsonObject.getJSONArray(key)
                        val rank = jsonArray.length()
                        val shape = IntArray(rank)
                        var size = 1
                        for (dim in 0.rangeTo(rank - 1)) {
                            shape[dim] = jsonArray.getInt(dim)
                            size *= shape[dim]
                        }
                        if (offset + size * 4 > availableBytes) {
                            return@block
                        }
                        val byteBuffer2 = ByteBuffer.wrap(bytes, offset, size * 4)
                        byteBuffer2.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = P3.a_2(shape)
                        byteBuffer2.asFloatBuffer().get(tensor.c, 0, size)
                        hashMap[key] = tensor
                        offset += size * 4
                    }
                }
                models = hashMap
            } catch (e: Exception) {
            } catch (th: Throwable) {
                Z3.a_2.a(th, P3.g_2::class.java)
            }
        }
        var remapped: HashMap<String, P3.a_2>? = null

        run block2@{
            if (models != null) {
                remapped = HashMap()
                var mapping: Map<String, String>? = null
                if (!Z3.a_2.b(P3.b_2::class.java)) {
                    try {
                        mapping = P3.b_2.m
                    } catch (th2: Throwable) {
                        mapping = null
                        Z3.a_2.a(th2, P3.b_2::class.java)
                    }
                }
                for (entry in models!!.entries) {
                    var key = entry.key
                    if (mapping!!.containsKey(entry.key)) {
                        key = mapping[entry.key] ?: run {
                            remapped = null
                            return@block2
                        }
                    }
                    remapped!![key] = entry.value
                }
                return@block2
            }
            remapped = null
        }
        var model: P3.b_2? = null
        if (remapped != null) {
            model = try {
                P3.b_2(remapped!!)
            } catch (e2: Exception) {
                null
            }
        }
        if (model != null) {
            for (rule in rules) {
                val fileName = "${rule.a}_${rule.d}_rule"
                val callback = J3.d_2(1, rule, model)
                val ruleFile = File(P3.g_2.b(), fileName)
                val url = rule.c
                if (url == null || ruleFile.exists()) {
                    callback.d(ruleFile)
                } else {
                    O3.j_2(url, ruleFile, callback).execute(*arrayOfNulls<String>(0))
                }
            }
        }
    }

}
