package app.contract

import android.content.Context
import android.content.Intent

import app.coupon.MapUiSettings

abstract class ResultContract<I, O> {
    abstract fun createIntent(context: Context, action: I): Intent

    /**
     * Defaults to null unless a subclass overrides it.
     */
    open fun getSynchronousResult(context: Context, input: I): MapUiSettings<O>? = null

    abstract fun parseResult(intent: Intent?, resultCode: Int): O
}
