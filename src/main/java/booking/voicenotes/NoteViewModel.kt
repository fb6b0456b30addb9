/*
 * Holds the note dialog's booking id, its prefilled text and two lazily created observables for
 * text and saved notes.
 */
package booking.voicenotes

import android.app.Application
import app.booking3.BaseViewModel

class NoteViewModel (application: Application) : BaseViewModel(application) {
    val textState = lazy(ViewModelInitializer.SECOND_FACTORY)
    val messageState = lazy(ViewModelInitializer.FIRST_FACTORY)
    var bookingId: Int? = null
    var addTextNotes : String? = null
}
