/*
 * Holds the alert that the poster dialog parses in onCreate and reads in onViewCreated.
 */
package app.alert.dialog

import android.app.Application

import app.booking3.BaseViewModel

import com.prinorel.sytenor.repository.network.responses.RTInitialInfoAlert

class PosterViewModel(application: Application) : BaseViewModel(application) {
    var alert: RTInitialInfoAlert? = null
}
