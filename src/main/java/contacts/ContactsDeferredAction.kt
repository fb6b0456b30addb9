/*
 * Updates the contact picker once a contacts list is available, in mode 0 only; other modes do
 * nothing and return Unit.
 */
package contacts

import android.util.Log
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutBinding
import com.google.android.material.button.MaterialButton
import java.util.ArrayList
import kotlin.jvm.functions.Function0
import app.model.ContactDetail as Contact
import app.core.AppContainer as AppSupport
import app.analytics.AppUtils as UiUtils

class ContactsDeferredAction(val mode: Int,
                             val image: Any?, val image_: Any?)
	: Function0<Any?> {

	override fun invoke(): Any? {
		when (mode) {
			0 -> {
				@Suppress("UNCHECKED_CAST")
				val contacts = image_ as ArrayList<Contact>
				val fragment = image as ContactSelectFragment

				// A null binding means the view is gone, so nothing is updated.
				val binding = fragment.binding ?: return Unit
				// With data, the list, included layout and action button are enabled; with an
				// empty list, only the empty message shows and the button is disabled.
				val hasData = contacts.isNotEmpty()
				val btn = binding.actionButton as MaterialButton
				val empty = binding.includedLayout as LayoutBinding
				val rv = binding.rvContactsList as RecyclerView
				val label = binding.tvEmptyMessage as TextView
				try {
					if (hasData) {
						UiUtils.hide(label)
						UiUtils.show(rv)
						UiUtils.show(empty.root as ConstraintLayout)
						btn.isEnabled = true
						val adapter = fragment.adapter
						if (adapter != null) {
							// Both the full and filtered lists get the same list, so any earlier
							// filter is reset, and then the whole list is redrawn.
							adapter.contacts = contacts
							adapter.filteredContacts = contacts
							adapter.notifyDataSetChanged()
						}
						else fragment.createAdapter(contacts)
					}
					else {
						UiUtils.show(label)
						UiUtils.hide(rv)
						UiUtils.hide(empty.root as ConstraintLayout)
						btn.isEnabled = false
					}
				}
				catch (th: Exception) {
					val msg = "setContactsAdapter: Caught exception: ${th.message}"
					// Report the exception as a non-fatal crash
					val crashReporter = AppSupport.get().crashlytics
					if (crashReporter != null) {
						crashReporter.recordException(th)
					}
					Log.e(fragment.logTag, msg)
				}
			}
		}
		return Unit
	}

}
