/*
 * Checks the entered text and either posts an error string resource to lazyEvent or starts the add
 * request. Callers set text before calling submit. The fragment observes lazyEvent and
 * loadingState. The request's outcome comes back through a TaggedCallback with tag 6.
 */
package app.form.ui

import android.app.Application
import app.analytics.AppUtils
import app.booking3.BaseViewModel
import com.prinorel.sytenor.R
import c8.TaggedCallback
import api.PaytmRequests
import app.text.StringUtils

class InputViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The lazy delegate invokes StateFactory once, so each view model holds its own
     * ObservableValue.
     */
    val state by lazy(StateFactory.instance)
    var text: String? = null

    fun submit() {
        // Build error resource id (or null). Logic:
        //   - null/blank text   -> errEmpty   (2131952299)
        //   - fails validation  -> errIban    (2131952297)
        //   - else              -> null (no early error)
        var errResId: Int? = null
        val t = text
        if (t == null || StringUtils.isBlank(t)) {
            errResId = R.string.err_empty
        } else {
            val animator = AppUtils.pulseAnimator
            val flag = AppUtils.isValidPhoneNumber(t)
            if (!flag) {
                errResId = R.string.err_iban
            }
        }

        // On an error, loading is not turned on and no request is sent.
        if (errResId != null) {
            lazyEvent.value = errResId
        } else {
            loadingState.value = true
            val api = PaytmRequests.api
            // The non-null assertion holds because a null t always sets errResId and never reaches
            // this branch.
            PaytmRequests.addPaytm(t!!, TaggedCallback(this, 6))
        }
    }
}
