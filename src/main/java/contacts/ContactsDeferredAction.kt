package contacts

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.d_2
import androidx.fragment.app.p
import androidx.recyclerview.widget.RecyclerView
import bindings.LayoutBinding
import com.google.android.material.button.MaterialButton
import crash.NonFatalTask
import datastore.PreferencesStoreDelegate
import java.io.File
import java.util.ArrayList
import kotlin.jvm.functions.Function0
import models.Contact
import support.AppSupport
import utils.UiUtils
import work.WorkQueue

class ContactsDeferredAction(val mode: Int,
                             val image: Any?, val image_: Any?)
	: Function0<Any?> {

	override fun invoke(): Any? {
		when (mode) {
			0 -> {
				@Suppress("UNCHECKED_CAST")
				val contacts = image_ as ArrayList<Contact>
				val fragment = image as ContactSelectFragment

				val binding = fragment.binding ?: return Unit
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
					val crashReporter = AppSupport.getApp().crashReporter
					if (crashReporter != null) {
						val controller = crashReporter.core.controller
						val thread = Thread.currentThread()
						val currentTimeMillis = System.currentTimeMillis()
						WorkQueue.submit(controller.worker,
							NonFatalTask(controller, currentTimeMillis, th, thread))
					}
					Log.e(fragment.logTag, msg)
				}
			}
			1 -> {
				if (Log.isLoggable("FragmentManager", 2)) {
					Log.v("FragmentManager", "Animating to start")
				}
				val effect = image as p
				effect.f.d(effect.q!!, d_2(1, effect, image_ as ViewGroup?))
				return Unit
			}
			else -> {
				val context = image as Context
				val name = (image_ as PreferencesStoreDelegate).name
				val fileName = name + ".preferences_pb"
				return File(context.applicationContext.filesDir, "datastore/" + fileName)
			}
		}
		return Unit
	}

}
