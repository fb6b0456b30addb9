/*
 * A view model that adds a lazily built session event holder and four nullable fields, all
 * starting as null.
 */
package app.viewmodel

import android.app.Application
import app.booking3.DeviceSyncViewModel

open class AppViewModel(application: Application) : DeviceSyncViewModel(application) {


    val isNewSession by lazy(NewSessionFactory)
    var count: Int? = null
    var title: String? = null
    var message: String? = null
    var label: String? = null


}
