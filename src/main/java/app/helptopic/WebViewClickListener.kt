package app.helptopic

import android.view.View

// Clicks on the help-topic article do nothing; its links open through HelpTopicWebViewClient
class WebViewClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
