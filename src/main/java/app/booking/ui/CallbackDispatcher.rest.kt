// Cases and members of CallbackDispatcher that are library internals merged in by the shrinker (Facebook SDK's
// feature check and model loader, Firebase Messaging's task internals); they use library-internal classes that
// can't be had here. Kept word for word; not in the build.
// Also kept here: onRefresh kind 11 (a paged loader's refresh: paging.PagedLoader, repository.BackgroundRunner,
// tasks.TaskDispatcher exist nowhere, and nothing in the tree creates kind 11).
package app.booking.ui

import T6.E_2
import T6.G_2

import android.content.Intent
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import kotlin.text.Charsets
import org.json.JSONObject
import paging.PagedLoader
import repository.BackgroundRunner
import tasks.TaskDispatcher

class CallbackDispatcher_rest(val target: Any, val kind: Int) : U3.n_2, O3.i, SuccessContinuation<Any?, Any?> {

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

    override fun then(o: Any?): Task<Any?> {
        o as k7.d_2
        return J3.j_2.j(target as k7.g_2)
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

        }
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

    override fun onRefresh() {
        when (kind) {
            11 -> {
                val loader = target as PagedLoader
                loader.items.clear()
                loader.isRefreshing = true
                BackgroundRunner.run(loader.scope, TaskDispatcher(loader, 22))
                return
            }
        }
    }
}
