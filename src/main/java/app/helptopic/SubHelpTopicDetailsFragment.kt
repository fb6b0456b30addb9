/*
 * Shows one help sub-topic as a title above an HTML body in a WebView. onCreate decodes the topic
 * from a JSON string in the arguments into the view model. onCreateView inflates the layout and
 * builds the binding by hand. onViewCreated fills the title, loads the cleaned HTML and attaches
 * HelpTopicWebViewClient, which clears the loading state that onViewCreated switched on. The
 * binding lives only between onCreateView and onDestroyView.
 */
package app.helptopic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.databinding.ContentBinding
import app.util.AnimationHolder
import app.core.AppContainer as ViewLookup
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.google.gson.Gson

class SubHelpTopicDetailsFragment : ContactDialerFragment() {

    private val viewModel by viewModels<SubHelpTopicDetailsViewModel>()

    private var binding: ContentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, details stays null and onViewCreated skips all content setup.
        arguments?.let { bundle ->
            viewModel.details = Gson().fromJson(bundle.getString("bundle_key_sub_help_topic_details"),
                RTHelpData::class.java)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.layout_sub_help_topic, container, false)
        // Holds the id being looked up so a missing view can be reported by name.
        var id = R.id.cv_help_topic_detail
        val cardView = ViewLookup.findChildViewById(rootView, id) as CardView?
        if (cardView != null) {
            id = R.id.tv_help_topic_title
            val titleView = ViewLookup.findChildViewById(rootView, id) as TextView?
            if (titleView != null) {
                id = R.id.wv_help_topic_detail
                val webView = ViewLookup.findChildViewById(rootView, id) as WebView?
                if (webView != null) {
                    // The layout's root is assumed to be a ScrollView; any other root type makes
                    // this cast throw.
                    val root = rootView as ScrollView
                    binding = ContentBinding(root, cardView, titleView, webView, 9)
                    return root
                }
            }
        }
        // For example, if the card and title are found but the web view is not, id still holds
        // wv_help_topic_detail, so the message names that view.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so the binding must not be used after
        // this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Content setup is skipped entirely when no details were decoded, leaving the title and
        // WebView empty.
        viewModel.details?.let { details ->

            val toRemove = listOf("</blockquote>", "<blockquote>")

            // A null body becomes an empty string, so the WebView loads an empty page rather than
            // failing.
            val content: String = AnimationHolder.removeWords(details.body ?: "", toRemove)

            // onCreateView either sets the binding or throws, so it is non-null when this runs.
            val binding = this.binding!!

            (binding.titleView as TextView).text = details.subTopic
            val webView = binding.webView as WebView
            webView.apply {
                settings.fixedFontFamily = "roboto_regular"
                settings.defaultFontSize = 14
                settings.setSupportZoom(false)
                settings.builtInZoomControls = false
                settings.displayZoomControls = false

                // The HTML is rendered from the string itself with no base URL, so the page has no
                // origin.
                loadDataWithBaseURL(null, content, "text/html", "utf-8", null)

                setOnClickListener(WebViewClickListener())
                setOnLongClickListener(WebViewLongClickListener())
                setOnContextClickListener(WebViewContextClickListener())
            }

            // Turned off again by the client's onPageFinished after the WebView finishes
            // rendering.
            setLoading(true)
            webView.webViewClient = HelpTopicWebViewClient(this, binding)
        }

        ContactDialerFragment.showMessage(this, " ")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen records it again.
        trackFragmentScreen("SubHelpTopicDetailsScreen")
    }

}
