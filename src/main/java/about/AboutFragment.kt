/*
 * Builds and shows the About screen: onCreateView inflates the layout once, checks that the
 * required views exist and keeps them in an AboutBinding. onViewCreated then sets the toolbar
 * title and version text and wires the two links. onResume reports the screen to analytics, and
 * onDestroy drops the binding.
 */
package about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.booking3.ContactDialerFragment as BaseFragment
import bindings.AboutBinding
import com.prinorel.sytenor.R
import app.core.AppContainer as AppSupport
import app.analytics.trackFragmentScreen

class AboutFragment : BaseFragment() {

	/**
	 * Holds the views after the first inflation; it stays set until onDestroy, so onViewCreated
	 * may use it with !!.
	 */
	var binding: AboutBinding? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Returns the existing root rather than inflating again while the fragment is still alive.
		if (binding != null) return binding!!.root as ScrollView
		val root = inflater.inflate(R.layout.fragment_about, container, false)
		// missingId always holds the ID being looked up, so the exception below names the first
		// view that was not found.
		var missingId = R.id.iv_titlebar_close
		// The close icon is only checked for presence and is not stored in the binding.
		val icon_close = AppSupport.findChildView(root, R.id.iv_titlebar_close) as ImageView?
		if (icon_close != null) {
			missingId = R.id.tv_contact_us
			val contact_us = AppSupport.findChildView(root, R.id.tv_contact_us) as TextView?
			if (contact_us != null) {
				missingId = R.id.tv_privacy_policy
				val privacy_policy = AppSupport.findChildView(root, R.id.tv_privacy_policy) as TextView?
				if (privacy_policy != null) {
					missingId = R.id.tv_version
					val version = AppSupport.findChildView(root, R.id.tv_version) as TextView?
					if (version != null) {
						binding = AboutBinding(root as ScrollView, contact_us, privacy_policy, version)
						return binding!!.root as ScrollView
					}
				}
			}
		}
		val missingName: String = root.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: ".plus(missingName))
	}

	override fun onDestroy() {
		super.onDestroy()
		binding = null
	}

	override fun onResume() {
		super.onResume()
		trackFragmentScreen(this, "AboutScreen")
	}

	override fun onViewCreated(view: View, b: Bundle?) {
		BaseFragment.setToolbarTitle(this, getString(R.string.title_about))

		(binding!!.version as TextView).text = getString(R.string.version, "2.7.11")
		(binding!!.privacyPolicy as TextView).setOnClickListener(AboutClickListener(this, 0))
		(binding!!.contactUs as TextView).setOnClickListener(AboutClickListener(this, 1))
	}
}
