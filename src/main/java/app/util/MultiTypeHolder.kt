/*
 * Carries an int id and an untyped payload, and answers ClickListener callbacks by forwarding them
 * to the payload. Every callback method casts that payload to RolloutViewModel. On success, value
 * is treated as the id of the affected item, while the error paths pass along the message or the
 * error list.
 */
package app.util

import listener.ClickListener
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import app.places.ProcessRunnable
import app.places.RolloutViewModel
import app.booking3.ObservableValue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

open class MultiTypeHolder : ClickListener {

    var value: Int = 0
    var payload: Any? = null

    /**
     * Both constructors set the same two fields in swapped parameter order, but this one accepts
     * only a Serializable payload.
     */
    constructor(
        value: Int,
        payload: Serializable?
    ) {
        this.value = value
        this.payload = payload
    }

    constructor(
        payload: Any?,
        value: Int
    ) {
        this.payload = payload
        this.value = value
    }

    constructor()

    /**
     * This method has no override modifier, so it is not one of the listener callbacks; it reports
     * failure to the payload.
     */
    fun onFinished() {
        (payload as RolloutViewModel).handleFailure()
    }

    override fun onSuccess(result: Any?) {
        // The id goes to a background thread first. The view model then clears its loading flag,
        // records the id in deletedFavouriteIds and publishes it through cabRepository to
        // observers.
        val id = value
        Thread(ProcessRunnable(id)).start()
        val viewModel = payload as RolloutViewModel
        viewModel.loadingState.value = false
        viewModel.deletedFavouriteIds.add(id)
        viewModel.cabRepository.value = id
    }

    override fun onError(error: String?) {
        (payload as RolloutViewModel).handleError(error)
    }

    override fun onErrors(errors: ArrayList<*>) {
        (payload as RolloutViewModel).handleErrors(errors)
    }

}
