/*
 * Handles taps on the contact picker. Mode 0 checks the selected contacts, turns their numbers
 * into digit strings and either emits a summary or an error string resource. Any other mode passes
 * the tap to handleSecondaryAction.
 */
package contacts

import android.view.View
import com.prinorel.sytenor.R
import kotlin.text.Regex
import app.analytics.AppUtils as PhoneUtils

class ContactsClickListener(val image: ContactSelectFragment, val mode: Int)
	: View.OnClickListener {
	override fun onClick(view: View?) {
		when (mode) {
			0 -> {
				val contact = image.viewModel.value
				val contacts = contact.selectedContacts
				val num = when {
					contacts.isNotEmpty() ->
						// Only allow 2 contacts
						if (contacts.size > 2) R.string.err_too_many_contacts_selected
						// Add on each contact
						else {
							contact.selectedNumbers.clear()
							// Set to null when any number fails validation; the later ?.append
							// calls then skip it and the error branch is taken.
							var linfo: StringBuilder? = StringBuilder()
							contacts.forEach { n ->
								// Keep only the digits, at most the last 10 of them
								var num = n.number?.let { Regex("[^0-9]").replace(it, "") }
								// For example, "+1 (555) 010-2030" becomes "15550102030", which is
								// 11 digits, and is cut to "5550102030".
								if (num != null && num.length > 10) num = num.substring(num.length - 10)
								if (PhoneUtils.isValidPhone(num)) {
									num?.let(contact.selectedNumbers::add)
									linfo?.append("\n"+ n.name +" : "+ num)
								}
								else linfo = null
							}
							if (linfo == null || linfo.isNullOrEmpty()) R.string.err_contact_adding
							else {
								contact.selectionSummary.value.emit(linfo)
								null
							}
						}
					// No contacts selected
					else -> R.string.err_no_contacts_selected
				}
				if (num != null) contact.errorEvent().emit(num)
			} else -> { image.handleSecondaryAction() }
		}
	}
}
