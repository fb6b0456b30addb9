/*
 * Adapts a Kotlin function to the Play services OnSuccessListener, passing each task result
 * straight to it.
 */
package app.login

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallback<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {

    override fun onSuccess(result: T) {
        function(result)
    }
}
