// Cases and members of IssueFetchTask that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of IssueFetchTask's own cases that were rewritten in IssueFetchTask.kt, or that belong to kinds nothing in the tree creates.
package app.callbacks2

 * view model and sometimes marks the call complete. The stream helpers read bytes, fill buffers,
 * skip input and copy an InputStream to a file, using target as an InputStream or a BufferPool.
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import api.ApiCallback
import com.prinorel.sytenor.repository.network.responses.RTValidationError
import com.google.gson.JsonIOException
import encoding.DataEncoder
import encoding.EncodeOptions
import header.ByteReader
import header.EndOfStreamException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import loader.ConvertingLoader
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelConverter
import loader.ResourceLoader
import pool.BufferPool
import reflection.ObjectFactory
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener

class IssueFetchTask_rest(private val target: Any, private val kind: Int
) : SuccessListener, FailureListener, CanceledListener, ApiCallback, ObjectFactory, LoaderFactory, DataEncoder, ByteReader {
    /**
     * The kind-only constructor builds its own target. Kind 7 gets a new ModelConverter(7) for
     * buildLoader, and any other kind gets a CountDownLatch of count 1, which one onSuccess,
     * onException or onCanceled call releases.
     */
    constructor(kind: Int) : this(
        when (kind) {
            7 -> ModelConverter(7)
            else -> CountDownLatch(1)
        },
        kind
    )

    override fun onError(errorMessage: String?) {

        if (target is SupportIssueViewModel) {

            viewModel.apply {
                // The completion flag is set before the error is reported, so code reacting to the
                // error already sees the call as finished.
                hasCompletedAPICall = true
            }
        } else if (target is SupportComplaintViewModel) {

            viewModel.apply {
                onAttachmentUploadFailed()
            }
        } else if (target is TicketsViewModel) {

            viewModel.apply {
                // The order is reversed here: the error is handled first and the flag is set
                // afterwards.
                hasCompletedAPICall = true
            }
        } else if (target is ChooseRideViewModel) {

            viewModel.apply {
                hasCompletedAPICall = true
            }
        }
    }

    override fun onSuccess(successResponse: Any?) {
        if (target is CountDownLatch) {
        } else if (target is SupportIssueViewModel) {
        } else if (target is SupportComplaintViewModel) {

            support.apply {

                if (attachmentsLiveData.value != null) {

                    if (attachmentsUploadedCount == attachmentsLiveData.value!!.size) {
                        updateRequestedAttachmentsList.clear()

                        hasCompletedAPICall = true
                        apiCall()
                    }
                }
            }
        }
    }

    override fun onException(error: Exception) {
        // This requires a CountDownLatch target. The exception is neither stored nor rethrown.
        val l=target as CountDownLatch
        l.countDown()
    }

    override fun onValidationErrors(validationErrors: ArrayList<*>) {

        // is set for each view model. The list is cast unchecked to RTValidationError elements.

        if (target is SupportIssueViewModel) {

            support.apply {
                hasCompletedAPICall = true
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        } else if (target is SupportComplaintViewModel) {

            support.apply {
                onAttachmentUploadFailed()
            }
        } else if (target is ReportMailViewModel) {

            support.apply {
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        } else if (target is TicketsViewModel) {

            support.apply {
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
                hasCompletedAPICall = true
            }
        } else if (target is ChooseIssueViewModel) {

            support.apply {
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        } else if (target is ChooseRideViewModel) {

            support.apply {
                hasCompletedAPICall = true
                onValidationErrors(validationErrors as ArrayList<RTValidationError>)
            }
        }
    }

    override fun onCanceled() {
        // Cancellation also counts the latch down, so a waiter is released on success, exception
        // or cancel alike.
        val l=target as CountDownLatch
        l.countDown()
    }

    override fun cancel() {

        when {

            target is SupportIssueViewModel -> {

                support.apply {
                    hasCompletedAPICall = true
                    onCancel()
                }
            }

            target is SupportComplaintViewModel -> {

                support.apply {
                    onAttachmentUploadFailed()
                }
            }

            target is ReportMailViewModel -> {

                support.apply {
                    onCancel()
                }
            }

            target is TicketsViewModel -> {

                support.apply {
                    onCancel()
                    hasCompletedAPICall = true
                }
            }

            target is ChooseIssueViewModel -> {

                support.apply {
                    onCancel()
                }
            }

            target is ChooseRideViewModel -> {

                support.apply {
                    hasCompletedAPICall = true
                    onCancel()
                }
            }
        }
    }

    /**
     * 从输入流读取一个无符号字节，流结束时抛出异常。
     */
    override fun readUnsignedByte(): Short {
        // read returns 0 to 255, or -1 at the end of the stream. The -1 becomes
        // EndOfStreamException, so callers never see the sentinel.
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfStreamException()
        }
        return read.toShort()
    }

    override fun readUnsignedShort(): Int {
        // Two bytes are read with the high byte first. For example, 0x12 then 0x34 gives (0x12 shl
        // 8) or 0x34 = 4660. An end of stream on either byte throws.
        return readUnsignedByte().toInt() shl 8 or readUnsignedByte().toInt()
    }

    /**
     * 将输入流写入文件，借用缓冲池中的缓冲区。
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = target as BufferPool
        // The 64 KiB buffer is borrowed from the pool in target and is always handed back in the
        // finally block.
        val buffer = pool.acquire(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try makes a failed close count as failure. The finally block
            // closes again and ignores any error from that second close.
            output.close()
            success = true
        } catch (e: IOException) {
            // An IOException only logs, when the tag is loggable at debug level, and leaves
            // success false. Other exceptions propagate after finally runs.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // 关闭失败时忽略
                }
            }
            pool.release(buffer)
        }
        return success
    }

    /**
     * 尽量读取 [count] 个字节到 [buffer]，返回实际读取的字节数。
     */
    override fun readBytes(count: Int, buffer: ByteArray): Int {
        var total = 0
        var lastRead = 0
        while (total < count) {
            // A read may return fewer bytes than asked. Each read therefore fills from offset
            // total and requests only the remainder, so the data lands contiguously from index 0.
            lastRead = (target as InputStream).read(buffer, total, count - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        // This throws only when the stream ended before any byte arrived. For example, count 10
        // with reads of 4 and then -1 returns 4. Count 0 returns 0 without reading.
        if (total == 0 && lastRead == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    override fun createCollection(): Any? {
        // target must be the full generic type, such as EnumSet<TimeUnit>. A raw EnumSet is not a
        // ParameterizedType, and a type-variable argument is not a Class, so both are rejected.
        val setType = target as Type
        if (setType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: $setType")
        }
        val elementType = setType.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: $setType")
        }
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    override fun buildLoader(multiFactory: LoaderRegistry): DataLoader {
        // Kind 7 needs the ModelConverter target that the kind-only constructor creates. Any other
        // kind needs a Resources target, which wraps the registry's Uri-to-InputStream loader.
        return when (kind) {
            7 -> ConvertingLoader(target as ModelConverter, 1)
            else -> {
                val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
                ResourceLoader(target as Resources, uriLoader)
            }
        }
    }

    /**
     * 跳过 [total] 个字节；skip 无进展时逐字节读取，返回实际跳过的字节数。
     */
    override fun skip(total: Long): Long {
        // A negative request skips nothing and leaves the stream untouched.
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = target as InputStream
            // skip may advance fewer bytes than asked, or none, without the stream having ended.
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // When skip makes no progress, a single read decides. -1 stops the loop, and anything
            // else counts as one skipped byte.
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        // For example, with total 100, skip gives 60, then 0 with a successful read, then 0 with
        // read -1. remaining goes 40, then 39, then the loop stops, so 61 is returned.
        return total - remaining
    }
}
