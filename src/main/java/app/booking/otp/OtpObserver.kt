package app.booking.otp

import androidx.core.os.bundleOf
import app.analytics.switchActivity
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import createaccount.CreateAccountFragment

/** Shows on the OTP screen what its view model posts; kind names the stream (see OtpFragment.onViewCreated). */
class OtpObserver(private val screen: OtpFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> screen.setLoading(value as Boolean)
            1 -> {
                // A verified user with a finished profile goes home; a new one fills in the profile first.
                val user = (value as RTProfileUpdateResponse).user
                if ("PROFILE_NOT_UPDATED".equals(user?.status, ignoreCase = true)) {
                    val fragment = CreateAccountFragment()
                    fragment.arguments = bundleOf(
                        "bundle_key_user_id" to screen.viewModel.count,
                        "bundle_key_user_phone" to screen.viewModel.label
                    )
                    screen.navigateTo(fragment, true, R.id.login_nav_container)
                } else {
                    screen.switchActivity(RTDashboardActivity::class.java, null, intArrayOf(268468224))
                }
            }
            2 -> screen.showApiErrors(value as List<*>)
            3 -> screen.showNetworkError()
            4 -> screen.showErrorRes((value as Number).toInt())
            else -> screen.showErrorMessage(value as String?)
        }
    }
}
