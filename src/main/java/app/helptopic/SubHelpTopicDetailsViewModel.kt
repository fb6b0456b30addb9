/*
 * Holds the decoded sub-topic, which the fragment sets in onCreate and reads in onViewCreated.
 */
package app.helptopic

import android.app.Application
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTHelpData

class SubHelpTopicDetailsViewModel(application: Application) : BaseViewModel(application) {
    var details: RTHelpData? = null
}
