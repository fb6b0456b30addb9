package contacts

import android.app.Application

import app.booking3.BaseViewModel
import app.model.ContactDetail

class ContactSelectViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null
    val lazyRepository = lazy(repositoryProvider)
    val selectedNumbers = arrayListOf<String>()
    val selectedContacts = arrayListOf<ContactDetail>()
}
