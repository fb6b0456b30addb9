/*
 * Turns each value emitted by the sign-up view model into a call on CreateAccountFragment. Each
 * value is cast to the type its action expects.
 */
package createaccount

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import app.booking3.UserSession
import app.analytics.switchActivity

// Observer callbacks of CreateAccountFragment; action selects which one runs
class CreateAccountHandler(private val fragment: CreateAccountFragment, private val action: Int) :
    Function1<Any?, Unit> {

    /**
     * A value of the wrong type throws at its cast. Action 3 only checks that the value is a
     * Boolean and then shows the network error.
     */
    override fun invoke(value: Any?) {
        when (action) {
            0 -> fragment.setLoading(value as Boolean)
            1 -> fragment.showErrorMessage(value as String?)
            2 -> fragment.showApiErrors(value as List<*>)
            3 -> {
                value as Boolean
                fragment.showNetworkError()
            }
            // The value is a string resource id: a number such as an Int id is turned into its
            // text before it is shown.
            4 -> fragment.showErrorMessage(fragment.getString((value as Number).toInt()))
            else -> {
                value as RTUserResponse
                UserSession.getUser()
                // NEW_TASK together with CLEAR_TASK empties the task before the dashboard opens,
                // so back cannot return to sign-up. The current activity is then finished.
                fragment.switchActivity(
                    RTDashboardActivity::class.java,
                    flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                (fragment.requireActivity() as FragmentActivity).finish()
            }
        }
    }
}
