/*
 * Holds a nullable, untyped documents list that stays null until something assigns it.
 */
package app.document

import android.app.Application
import app.booking3.BaseViewModel

class DocumentViewModel(application: Application) : BaseViewModel(
    application) {
    var documents: List<Any?>? = null
}
