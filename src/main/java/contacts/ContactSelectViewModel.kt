package contacts

import android.app.Application

import app.booking3.BaseViewModel
import app.model.ContactDetail
import app.booking3.ObservableValue

class ContactSelectViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null
    val lazyRepository = lazy(repositoryProvider)
    val selectedNumbers = arrayListOf<String>()
    val selectedContacts = arrayListOf<ContactDetail>()

    // The done button's results (ContactsClickListener kind 0): the picked contacts for the share screen, an error's text
    val selectionSummary = lazy { ObservableValue<StringBuilder?>() }

    // Its own event: the fragment reads lazyEvent as a contact list
    private val errorResEvent = ObservableValue<Int>()
    fun errorEvent() = errorResEvent

    // LoadContactsCoroutine reads the view model as viewModel.value and loads the phone's contacts through it
    val value get() = this

    suspend fun loadContacts() = loadContactsCoroutine2()
}
