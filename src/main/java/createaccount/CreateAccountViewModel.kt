package createaccount

import android.app.Application
import app.booking3.DeviceSyncViewModel

class CreateAccountViewModel(application: Application) : DeviceSyncViewModel(application) {

    var userId: Int? = null
    var userPhone: String? = null
    var email: String? = null
    var userName: String? = null
}
