/*
 * Wraps an AppCompat edit text that watches its own text and passes each finished change to one
 * optional callback. The constructor sets the rounded background and registers the view as its own
 * watcher. As a result, afterTextChanged runs for every edit, including programmatic setText
 * calls, and only that method does any work.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.R
import api.ClickListener as ErrorHandler

class RTEditTextNew(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs),
    TextWatcher {

    /**
     * Holds at most one callback. A later setAfterTextChangeListener call replaces the earlier
     * one, and while it is null, changes are ignored.
     */
    private var afterTextChangeListener: ErrorHandler? = null

    init {
        this.background = ContextCompat.getDrawable(this.context, R.drawable.rt_back_rounded)
        this.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        afterTextChangeListener?.onInputChanged(s.toString())
    }

    /**
     * Leading and trailing whitespace is removed here, whereas the listener receives the untrimmed
     * text.
     */
    fun getString(): String =
        this.text.toString().trim()

    fun setAfterTextChangeListener(textChangeCallback: ErrorHandler) {
        afterTextChangeListener = textChangeCallback
    }

    fun setCustomBackground(id: Int) {
        this.background = ContextCompat.getDrawable(context, id)
    }

}
