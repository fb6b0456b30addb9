/*
 * Sets the current user's SOS number to the String argument, then saves the user as JSON under
 * "key_user_data". With no session user, the argument is never cast, and Gson writes the JSON text
 * null.
 */
package app.booking.callbacks

import app.booking3.UserSession
import com.google.gson.Gson

object SaveUserDataLambda : Function1<Any?, Unit>{
    override fun invoke(p1: Any?) {
        val user = UserSession.getUser()
        user?.let {
            it.sosMobileNumber=p1 as String
        }
        UserSession.prefs.editor.putString(
            "key_user_data",
            Gson().toJson(
                user
            )
        ).apply()
    }
}
