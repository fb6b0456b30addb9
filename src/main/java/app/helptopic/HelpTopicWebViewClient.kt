/*
 * Handles the WebView events for a help-topic detail page. When the page finishes, it reveals the
 * card and clears the fragment's loading state. Any link tapped inside the page is handed to
 * another app with an ACTION_VIEW intent instead of being loaded in place.
 */
package app.helptopic

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.analytics.showToast
import app.analytics.showView
import app.databinding.ContentBinding
import com.prinorel.sytenor.R

class HelpTopicWebViewClient(
    private val fragment: SubHelpTopicDetailsFragment,
    private val binding: ContentBinding
) : WebViewClient() {

    /**
     * Called once the HTML given to loadDataWithBaseURL has rendered, so the card stays hidden
     * until then.
     */
    override fun onPageFinished(view: WebView, url: String) {
        (binding.cardView as CardView).showView()
        fragment.setLoading(false)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val context: Fragment = fragment
        val url = request.url.toString()

        try {
            // The URL is passed on unchecked, so a link whose scheme no installed app handles ends
            // up in the catch below.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: ActivityNotFoundException) {
            context.showToast(R.string.invalid_url)
        }
        // Returning true stops the WebView from navigating itself, even when no app was found and
        // only the toast was shown.
        return true
    }
}
