package app.login

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prinorel.sytenor.common.RTActivity

// Web view client of the privacy-policy screen: the loading overlay shows while a page loads
class PrivacyPolicyWebViewClient(private val activity: RTActivity, private val kind: Int) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.showLoadingOverlay()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        activity.hideLoadingOverlay()
    }
}
