/*
 * Small string-building and arithmetic helpers, plus a null-parameter check that builds its
 * message from the current stack trace. Most helpers append their arguments to a StringBuilder in
 * argument order. Some take a name argument they never use.
 */
package util.text

import android.util.Log
import androidx.datastore.preferences.protobuf.CodedOutputStream
import java.util.concurrent.Executor
import kotlin.jvm.internal.Intrinsics

object TextHelpers {
    /**
     * Returns false for 1 to 3 and true for 4 and 5; any other value throws NullPointerException.
     */
    fun isSupportedType(n: Int): Boolean = when (n) {
        1, 2, 3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }

    /**
     * n1 counts as its protobuf varint byte length: for example, 300 takes 2 bytes, so
     * sumSizes(300, 1, 1, 1) is 5.
     */
    fun sumSizes(n1: Int, n2: Int, n3: Int, n4: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(n1) + n2 + n3 + n4

    /**
     * For "a" (hashCode 97), hashCombine(1, 31, "a") is (97 + 1) * 31 = 3038; overflow wraps
     * silently.
     */
    fun hashCombine(n1: Int, n2: Int, text: String): Int = (text.hashCode() + n1) * n2

    fun concatWithInt(n: Int, prefix: String, suffix: String): String {
        val sb = StringBuilder(prefix)
        sb.append(n)
        sb.append(suffix)
        return sb.toString()
    }

    fun concatWithLong(n: Long, prefix: String): String {
        val sb = StringBuilder(prefix)
        sb.append(n)
        return sb.toString()
    }

    /**
     * The suffix sits between the two numbers: ("x=", 1, 2, "/") gives "x=1/2".
     */
    fun concatWithInts(prefix: String, n1: Int, n2: Int, suffix: String): String {
        val sb = StringBuilder(prefix)
        sb.append(n1)
        sb.append(suffix)
        sb.append(n2)
        return sb.toString()
    }

    fun concat(a: String, b: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        return sb.toString()
    }

    /**
     * name is ignored, and a null b is appended as "null".
     */
    fun concatNamed(a: String, b: String?, name: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        return sb.toString()
    }

    fun concatFive(a: String, b: String, c: String, d: String, e: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        sb.append(e)
        return sb.toString()
    }

    /**
     * Mutates the caller's builder and returns its whole contents, not just the appended part.
     */
    fun appendListAndString(sb: StringBuilder, list: List<Any>, s: String): String {
        sb.append(list)
        sb.append(s)
        return sb.toString()
    }

    fun newBuilderWithInt(n: Int, prefix: String, suffix: String): StringBuilder {
        val sb = StringBuilder(prefix)
        sb.append(n)
        sb.append(suffix)
        return sb
    }

    fun newBuilderFromStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        val sb = StringBuilder(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        sb.append(e)
        return sb
    }

    fun throwIfParameterNull(marker: Int, parameterName: String) {
        // Only a marker of 0 throws. The message names the first frame after the run of Intrinsics
        // frames, for example "...method a.B.foo, parameter x".
        if (marker == 0) {
            // Skips past the Intrinsics frames to name the method that received the null
            val stackTrace = Thread.currentThread().stackTrace
            val name = Intrinsics::class.java.name
            var index = 0
            while (stackTrace[index].className != name) {
                index++
            }
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            val message = newBuilderFromStrings(
                "Parameter specified as non-null is null: method ",
                element.className,
                ".",
                element.methodName,
                ", parameter "
            ).append(parameterName).toString()
            val e = NullPointerException(message)
            throw e
        }
    }

    /**
     * name is unused; the log line is prefix followed by message, under tag.
     */
    fun logError(prefix: String, message: String, name: String, tag: String) {
        val sb = StringBuilder(prefix)
        sb.append(message)
        Log.e(tag, sb.toString())
    }

    /**
     * Appends to the caller's builder and returns nothing.
     */
    fun appendAll(sb: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
        sb.append(s1)
        sb.append(s2)
        sb.append(s3)
        sb.append(s4)
    }

    // Hands a report task to its worker
    fun postRunnable(queue: Executor, task: Runnable) {
        queue.execute(task)
    }

    /**
     * Integer division truncates after the multiply: (7, 3, 2, 1) gives 1 + 21 / 2 = 11. An n3 of
     * 0 throws ArithmeticException.
     */
    fun scaleAndOffset(n1: Int, n2: Int, n3: Int, n4: Int): Int = n4 + (n1 * n2 / n3)

    @JvmStatic
    fun concat(a: String, b: String, c: String): String = concat3(a, b, c)

    fun concat3(a: String, b: String, c: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    /**
     * Maps 1 to 17 to format names. Any other value returns the four-letter string "null", not a
     * null reference.
     */
    fun barcodeFormatName(n: Int): String {
        when (n) {
            1 -> return "AZTEC"
            2 -> return "CODABAR"
            3 -> return "CODE_39"
            4 -> return "CODE_93"
            5 -> return "CODE_128"
            6 -> return "DATA_MATRIX"
            7 -> return "EAN_8"
            8 -> return "EAN_13"
            9 -> return "ITF"
            10 -> return "MAXICODE"
            11 -> return "PDF_417"
            12 -> return "QR_CODE"
            13 -> return "RSS_14"
            14 -> return "RSS_EXPANDED"
            15 -> return "UPC_A"
            16 -> return "UPC_E"
            17 -> return "UPC_EAN_EXTENSION"
            else -> return "null"
        }
    }
}
