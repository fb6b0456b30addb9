/*
 * Shows a numeric string as an Indian-rupee amount using the en-IN currency NumberFormat. Null,
 * empty or unparsable input shows "-".
 */
package com.prinorel.sytenor.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import java.text.NumberFormat
import java.util.Locale
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class RTCurrencyTextView(
    context: Context, attrs: AttributeSet?,
) : TextView(context, attrs, 0) {

    private val logTag = RTCurrencyTextView::class.java.simpleName

    /**
     * @param currencyText string like '12300'
     *
     * @param maximumFractionDigits
     * default value is 2
     *
     * @param stripCommas whether to put a space after the rupee symbol
     */
    fun setCurrencyText(
        currencyText: String?,
        maximumFractionDigits: Int = 2,
        stripCommas: Boolean = false,
    ) {
        // Stays "-" when the input is null or empty, or when parsing throws; the exception is only
        // logged.
        var finalText = DEFAULT_TEXT
        try {
            if (!currencyText.isNullOrEmpty()) {
                val indianPrefix = Locale("en", "in")
                val currencyFormat = NumberFormat.getCurrencyInstance(indianPrefix)
                currencyFormat.maximumFractionDigits = maximumFractionDigits
                finalText = currencyFormat.format(currencyText.replace(",", "").toDouble())
            }
        } catch (e: Exception) {
            val exceptionMessage = "setText: Caught exception: ${e.message}"
            Log.e(logTag, exceptionMessage)
        }
        // With stripCommas, "₹12,300.00" becomes "₹ 12,300.00" and the commas stay; "-" contains
        // no symbol and is left unchanged.
        text = if (stripCommas) finalText.replace(RUPEE_SYMBOL, "$RUPEE_SYMBOL ")
        else finalText
    }

    /** The amount as rupees (fare cards): [setCurrencyText] with the default digits. */
    fun setAmount(amount: String?, stripCommas: Boolean = false) = setCurrencyText(amount, stripCommas = stripCommas)

    companion object {
        private const val DEFAULT_TEXT = "-"
        private const val RUPEE_SYMBOL = "\u20b9"
    }

}
