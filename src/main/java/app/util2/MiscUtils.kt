/*
 * Gathers standalone helpers: array copy and bound checks, view visibility and drawable-to-colour
 * conversion, outline paths across platform levels, nullable-boolean byte packing, map state kept
 * in a nested bundle, and a mode chooser for Data Matrix encoding. chooseEncodingMode holds the
 * real logic: it keeps a running cost per mode and calls minRoundedScore to find the cheapest.
 * getMapStateParcelable and putMapStateParcelable share the nested "map_state" bundle and class
 * loader that copyMapState relies on.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import checks.Checks
import outline.OutlineApi29
import outline.OutlineApi30
import java.util.Arrays

/**
 * asList wraps the array without copying, so later writes to the array show through the list.
 */
fun <T> arrayToList(array: Array<T>): List<T> = array.asList()

// Returns 2 when visible, 3 when gone, 4 when invisible or fully transparent
fun visibilityState(view: View): Int = when {
    // Alpha is checked first, so a visible view with alpha 0 falls through and reports 4 like an
    // invisible one.
    view.visibility == View.VISIBLE && view.alpha != 0f -> 2
    view.visibility == View.VISIBLE -> 4
    view.visibility == View.GONE -> 3
    view.visibility == View.INVISIBLE -> 4
    else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
}

/**
 * Only the first count slots are checked; a count larger than the array throws
 * ArrayIndexOutOfBoundsException.
 */
fun requireNonNullElements(count: Int, array: Array<Any?>) {
    for (i in 0 until count) {
        if (array[i] == null) {
            throw NullPointerException("at index $i")
        }
    }
}

fun copyBytes(source: ByteArray, offset: Int, dest: ByteArray, start: Int, end: Int) {
    // Mind the argument order: offset is the write position in dest, and end - start elements are
    // read from start; e.g. start 2, end 5, offset 0 copies source[2..4] into dest[0..2].
    System.arraycopy(source, start, dest, offset, end - start)
}

fun <T> copyArray(source: Array<T>, offset: Int, dest: Array<T>, start: Int, end: Int) {
    System.arraycopy(source, start, dest, offset, end - start)
}

fun copyOfRangeChecked(array: ByteArray, from: Int, to: Int) = array.run {
    // A to past the size fails here instead of being zero-padded, as copyOfRange would do on its
    // own.
    checkToIndex(to, size)
    Arrays.copyOfRange(this, from, to)
}

fun checkToIndex(toIndex: Int, lastIndex: Int) {
    if (toIndex > lastIndex) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($lastIndex).")
    }
}

fun clearRange(array: Array<Any?>, from: Int, to: Int) {
    Arrays.fill(array, from, to, null)
}

fun fillArray(array: IntArray, value: Int) {
    Arrays.fill(array, 0, array.size, value)
}

/**
 * Rounds the first six scores up into result and returns the smallest. On return, set holds 1 at
 * every index whose rounded value equals that minimum. A new lower minimum clears set, so earlier
 * ties drop out. E.g. 2.1, 3.0, 2.5 all round to 3 and are all marked, while a later 1.4 rounds to
 * 2, clears them and marks only itself.
 */
fun minRoundedScore(score: FloatArray, result: IntArray, set: ByteArray): Int {
    Arrays.fill(set, 0.toByte())
    var minVal = Int.MAX_VALUE
    for (i in 0..5) {
        val rounded = Math.ceil(score[i].toDouble()).toInt()
        result[i] = rounded

        if (minVal > rounded) {
            // Reset the set counter for strict tie-checks
            Arrays.fill(set, 0.toByte())
            minVal = rounded
        }

        if (minVal == rounded) {
            set[i]++
        }
    }
    return minVal
}

fun toColorStateList(drawable: Drawable?) = when {
    drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
    // Any other drawable, and a ColorStateListDrawable below API 29, yields null.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable -> drawable.colorStateList
    else -> null
}

/**
 * Falls back to the given context when applicationContext is null; the file name is fixed, so
 * every caller shares the same preferences.
 */
fun getMessagingPrefs(context: Context): SharedPreferences =
        (context.applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

fun throwIllegalCharacter(c: Char): Nothing {
    // The hex code is padded to four digits, e.g. 'é' (code 0xE9) gives "(0x00e9)".
    val hexStr = Integer.toHexString(c.code)
    throw IllegalArgumentException(
            "Illegal character: " + c + " (0x" + "0000".substring(0, 4 - hexStr.length) + hexStr + ")"
    )
}

fun isDigit(c: Char): Boolean = c in '0'..'9'

/**
 * Codes 128 to 255 cost extra in every mode of the chooser below.
 */
fun isLatin1Extended(c: Char): Boolean = c.code in 0x80..0xFF

fun isAlnumOrDelimiter(c: Char): Boolean =
        isDigit(c) || (c in 'A'..'Z') || c == ' ' || c == '*' || c == '\r' || c == '>'

// Picks the cheapest mode (0 ASCII, 1 C40, 2 TEXT, 3 X12, 4 EDIFACT, 5 BASE256) for the characters from start
fun chooseEncodingMode(payload: CharSequence, start: Int, currentMode: Int): Int {
    if (start >= payload.length) {
        return currentMode
    }

    val weights: FloatArray

    // Staying in the current mode starts at 0 and switching costs one unit, with BASE256 a quarter
    // more. From ASCII the others start at 1; from any other mode ASCII starts at 1 and the rest
    // at 2.
    if (currentMode == 0) {
        weights = floatArrayOf(/* ASCII */ 0f, /* C40 */ 1f, /* TEXT */ 1f, /* X12 */ 1f, /* EDIFACT */ 1f, /* BASE256 */ 1.25f)
    } else {
        weights = floatArrayOf(/* ASCII */ 1f, /* C40 */ 2f, /* TEXT */ 2f, /* X12 */ 2f, /* EDIFACT */ 2f, /* BASE256 */ 2.25f)
        weights[currentMode] = 0f
    }

    var pos = 0
    while (pos + start < payload.length) {
        val c = payload[pos + start]
        pos += 1

        // Two digits share an ASCII unit, so each digit adds 0.5. Any other character first rounds
        // a pending half up, then adds 1, or 2 when extended.
        if (isDigit(c)) {
            weights[0] += (0.5f)
        } else if (isLatin1Extended(c)) {
            weights[0] = Math.ceil(weights[0].toDouble()).toFloat()
            weights[0] += 2
        } else {
            weights[0] = Math.ceil(weights[0].toDouble()).toFloat()
            weights[0] += 1
        }

        // C40 charges 2/3 for space, digits and upper case, and TEXT does the same for lower case,
        // so "ABC" costs 2 in C40 but 4 in TEXT.
        if (c == ' ' || isDigit(c) || (c in 'A'..'Z')) {
            weights[1] += (2f / 3f)
        } else if (isLatin1Extended(c)) {
            weights[1] += (8f / 3f)
        } else {
            weights[1] += (4f / 3f)
        }

        if (c == ' ' || isDigit(c) || (c in 'a'..'z')) {
            weights[2] += (2f / 3f)
        } else if (isLatin1Extended(c)) {
            weights[2] += (8f / 3f)
        } else {
            weights[2] += (4f / 3f)
        }

        if (isAlnumOrDelimiter(c)) {
            weights[3] += (2f / 3f)
        } else if (isLatin1Extended(c)) {
            weights[3] += (13f / 3f)
        } else {
            weights[3] += (10f / 3f)
        }

        // EDIFACT takes codes 32 to 94 at three quarters of a unit.
        if (c.code in 32..94) {
            weights[4] += (3f / 4f)
        } else if (isLatin1Extended(c)) {
            weights[4] += (17f / 4f)
        } else {
            weights[4] += (13f / 4f)
        }

        weights[5] += 1

        /* Decide only once at least 4 characters have been read */
        if (pos < 4) {
            continue
        }

        // The arrays are fresh each round because minRoundedScore overwrites result and set.
        val ratios = IntArray(6)
        val sets = ByteArray(6)
        minRoundedScore(weights, ratios, sets)

        // numZeros is the number of modes tied at the lowest rounded cost.
        val numZeros = sets.sumOf { it.toInt() }

        // ASCII wins early only when it is strictly cheaper than every other mode.
        if (ratios[0] < ratios[5] &&
                ratios[0] < ratios[1] &&
                ratios[0] < ratios[2] &&
                ratios[0] < ratios[3] &&
                ratios[0] < ratios[4]
        ) {
            return 0
        }

        // BASE256 wins when it is cheaper than ASCII, or when none of C40, TEXT, X12 and EDIFACT
        // is among the cheapest.
        if (ratios[5] < ratios[0] ||
                sets[1] + sets[2] + sets[3] + sets[4] == 0
        ) {
            return 5
        }

        if (numZeros == 1 && sets[4] > 0) {
            return 4
        }

        if (numZeros == 1 && sets[2] > 0) {
            return 2
        }

        if (numZeros == 1 && sets[3] > 0) {
            return 3
        }

        // C40 must beat ASCII, BASE256, EDIFACT and TEXT by more than one unit; a strict win over
        // X12 returns C40, and a tie looks ahead.
        if (ratios[1] + 1 < ratios[0] &&
                ratios[1] + 1 < ratios[5] &&
                ratios[1] + 1 < ratios[4] &&
                ratios[1] + 1 < ratios[2]
        ) {
            if (ratios[1] < ratios[3]) {
                return 1
            }

            if (ratios[1] == ratios[3]) {
                // Scans forward while characters stay in the X12 set: a carriage return, '*' or
                // '>' picks X12, and any other character or the end of the input picks C40.
                var j = pos + 1
                while (j + start < payload.length) {
                    val peek = payload[j + start]

                    if (peek == '\r' || peek == '*' || peek == '>') {
                        return 3
                    }

                    if (!isAlnumOrDelimiter(peek)) {
                        break
                    }

                    j++
                }

                return 1
            }
        }
    }

    // Input ran out before an early decision. Here ASCII also wins on a tie at the minimum;
    // otherwise a single cheapest mode is taken in the order BASE256, EDIFACT, TEXT, X12, with C40
    // as the default.
    val ratios = IntArray(6)
    val sets = ByteArray(6)
    val minVal = minRoundedScore(weights, ratios, sets)

    val numZeros = sets.sumOf { it.toInt() }
    if (ratios[0] == minVal) {
        return 0
    }
    if (numZeros == 1 && sets[5] > 0) {
        return 5
    }
    if (numZeros == 1 && sets[4] > 0) {
        return 4
    }
    if (numZeros == 1 && sets[2] > 0) {
        return 2
    }
    if (numZeros == 1 && sets[3] > 0) {
        return 3
    }
    return 1
}

fun setOutlinePath(outline: Outline, path: Path) {
    // On API 30 and up any path is set. On API 29 an IllegalArgumentException is swallowed,
    // leaving the outline unchanged. Below that, only convex paths are set.
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> OutlineApi30.setPath(outline, path)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            try {
                OutlineApi29.setPath(outline, path)
            } catch (ignore: IllegalArgumentException) {
            }
        }
        path.isConvex -> OutlineApi29.setPath(outline, path)
    }
}

/**
 * -1, 1 and 0 encode null, true and false; byteToBoolean reverses this and maps any other byte to
 * null.
 */
fun booleanToByte(bool: Boolean?): Byte = when (bool) {
    null -> -1
    true -> 1
    false -> 0
}.toByte()

/**
 * Both this bundle and the nested map_state bundle get this module's class loader before the read,
 * so the parcelable can be unmarshalled; no map_state bundle means null.
 */
fun Bundle.getMapStateParcelable(key: String): Parcelable? {
    val loader = MiscUtils::class.java.classLoader

    Checks.checkNotNull(loader)

    classLoader = loader

    val mapState = getBundle("map_state") ?: return null

    mapState.classLoader = loader

    return mapState.getParcelable(key)
}

fun byteToBoolean(byte: Byte): Boolean? = when (byte.toInt()) {
    1 -> true
    0 -> false
    else -> null
}

/**
 * Copies three parcelables through map_state plus two top-level keys, skipping absent ones; a null
 * bundle on either side makes it a no-op.
 */
fun copyMapState(source: Bundle?, dest: Bundle?) {
    if (source == null || dest == null) {
        return
    }

    source.getMapStateParcelable("MapOptions")?.let {
        dest.putMapStateParcelable("MapOptions", it)
    }

    source.getMapStateParcelable("StreetViewPanoramaOptions")?.let {
        dest.putMapStateParcelable("StreetViewPanoramaOptions", it)
    }

    source.getMapStateParcelable("camera")?.let {
        dest.putMapStateParcelable("camera", it)
    }

    if (source.containsKey("position")) {
        dest.putString(
                "position",
                source.getString("position")
        )
    }

    if (source.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
        dest.putBoolean(
                "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                source.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false)
        )
    }
}

/**
 * An existing map_state bundle is reused, or a new one is made, and written back, so entries
 * already in it are kept.
 */
fun Bundle.putMapStateParcelable(key: String, value: Parcelable) {
    val loader = MiscUtils::class.java.classLoader

    Checks.checkNotNull(loader)

    classLoader = loader
    var mapState = getBundle("map_state")

    if (mapState == null) {
        mapState = Bundle()
    }

    mapState.classLoader = loader
    mapState.putParcelable(key, value)

    putBundle("map_state", mapState)
}

/**
 * Font loading callback: implementers get either a failure reason code or the typeface together
 * with whether it was resolved synchronously.
 */
abstract class MiscUtils {
    abstract fun onFontRetrievalFailed(reason: Int)

    abstract fun onFontRetrieved(typeface: Typeface, fontResolvedSynchronously: Boolean)
}
