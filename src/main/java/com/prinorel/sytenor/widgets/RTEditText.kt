/*
 * An AppCompatEditText with a transparent bordered background that watches its own text and passes
 * each finished change to one callback set through setAfterTextChangeListener. string returns the
 * text trimmed.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.prinorel.sytenor.R
import androidx.core.content.ContextCompat
import api.ClickListener as ErrorHandler

class RTEditText(
    context: Context, attrs: AttributeSet?,
) : AppCompatEditText(context, attrs), TextWatcher {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.transparent_with_border)
        // Registers itself as its own watcher; only afterTextChanged does any work.
        addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) {
        // Does nothing when no callback is set; a null Editable would be passed as "null", since
        // Kotlin's toString on null returns that.
        textChangeCallback?.onInputChanged(s.toString())
    }

    private var textChangeCallback: ErrorHandler? = null

    fun setAfterTextChangeListener(textChangeCallback: ErrorHandler) {
        this.textChangeCallback = textChangeCallback
    }

    /**
     * Leading and trailing whitespace is removed, so "  ab " gives "ab".
     */
    val string: String get() = text.toString().trim()

}
