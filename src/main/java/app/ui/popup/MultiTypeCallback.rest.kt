// Cases and members of MultiTypeCallback that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.ui.popup

import android.content.ClipData
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.ContentInfo
import assist.AssistStartTask
import chars.CharTable
import com.paytm.pgsdk.PaytmPGActivity
import content.ContentInfoSource
import entry.EntryViewModel
import gateway.GatewayCallback
import gateway.GatewayLock
import input.InputFragment
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayDeque
import listeners.TextChangeListener
import pager.PageAccessibilityHelper
import pool.PoolEntry
import registry.ComponentRegistry
import sdk.SdkContext
import serialization.ValueWriter
import serialization.WriterConfig
import settings.RegistrySettings

class MultiTypeCallback_rest : TextChangeListener, ResultCallback, ValueFlow<Any?>, ContentInfoSource, TaskCompleteListener<Any?>, GatewayCallback, ViewCommand {

    constructor(i: Int) {
        kind = i
        when (i) {
            3 -> {
                val chars = CharTable.CHARS
                target = ArrayDeque<PoolEntry>(0)
            }
            8 -> {
                val sharedPreferences: SharedPreferences = SdkContext.getApplicationContext().getSharedPreferences(
                    "com.facebook.AccessTokenManager.SharedPreferences",
                    0
                )
                target = sharedPreferences
            }
        }
    }

    constructor(registry: ComponentRegistry, settings: RegistrySettings) {
        kind = 16
        target = registry
    }

    @Synchronized
    fun release(entry: PoolEntry) {
        entry.data = null
        entry.state = null
        (target as ArrayDeque<PoolEntry>).offer(entry)
    }

    fun initAssist() {
        synchronized(GatewayLock::class.java) {}
        if (!TextUtils.isEmpty(
                (target as PaytmPGActivity).D
            ) && !TextUtils.isEmpty((target as PaytmPGActivity).E)
        ) {
            (target as PaytmPGActivity).A.initialize(
                target as PaytmPGActivity,
                (target as PaytmPGActivity).a!!.id,
                (target as PaytmPGActivity).c,
                (target as PaytmPGActivity).B,
                (target as PaytmPGActivity).E,
                (target as PaytmPGActivity).D
            )
            Thread(AssistStartTask((target as PaytmPGActivity).A)).start()
        } else {
            (target as PaytmPGActivity).A.initialize(
                target as PaytmPGActivity,
                (target as PaytmPGActivity).a!!.id,
                (target as PaytmPGActivity).c,
                (target as PaytmPGActivity).B,
                "",
                ""
            )
            Thread(AssistStartTask((target as PaytmPGActivity).A)).start()
        }
        val assistSession = (target as PaytmPGActivity).A.session
        (target as PaytmPGActivity).F = assistSession
        if (assistSession != null) {
            synchronized(GatewayLock::class.java) {}
            assistSession.listener = target as PaytmPGActivity
        } else {
            synchronized(GatewayLock::class.java) {}
        }
        val assistSession2 = (target as PaytmPGActivity).A.session
        (target as PaytmPGActivity).F = assistSession2
        if (assistSession2 != null) {
            synchronized(GatewayLock::class.java) {}
            assistSession2.listener = target as PaytmPGActivity
        } else {
            synchronized(GatewayLock::class.java) {}
        }
    }

    fun serialize(obj: Any?): String {
        val stringWriter = StringWriter()
        try {
            (target as WriterConfig).let {
                val gson = ValueWriter(
                    stringWriter,
                    it.indent,
                    it.newline,
                    it.spacing,
                    it.sortKeys
                )
                gson.write(obj)
                gson.finish()
                gson.writer.flush()
            }
        } catch (e: IOException) {
        }
        return stringWriter.toString()
    }

    override fun onTextChanged(token: String?) {
        when(kind) {
            4 -> {
                (target as EntryViewModel).enteredText =
                    token!!.trim()
            }
            else -> {
                (target as InputFragment).inputViewModel.value.text = token
            }
        }
    }

    override fun getFlags() = (target as ContentInfo).flags

    override fun getWrapped() = target as ContentInfo

    override fun getClip(): ClipData = (target as ContentInfo).clip

    override fun getSource() = (target as ContentInfo).source

    override fun toString(): String {
        return when(kind) {
            18 -> {
                "ContentInfoCompat{${target as ContentInfo}}"
            }
        }
    }

    constructor(contentInfo: ContentInfo) {
        kind = 18
        target = contentInfo
    }
}
