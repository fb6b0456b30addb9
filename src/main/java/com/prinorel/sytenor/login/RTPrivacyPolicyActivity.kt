/*
 * Shows the privacy policy page in a WebView under a titled toolbar. onCreate inflates the binding
 * and enables JavaScript, DOM storage and overview-mode loading. It then installs a
 * PrivacyPolicyWebViewClient and loads the page. Each resume reports the screen name through
 * trackActivityScreen.
 */
package com.prinorel.sytenor.login

import android.os.Bundle
import app.analytics.trackActivityScreen
import app.login.PrivacyPolicyWebViewClient
import app.viewbinding.WebViewBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity

class RTPrivacyPolicyActivity : RTActivity() {

    lateinit var privacyPolicyBinding: WebViewBinding

    override fun getToolbar() = privacyPolicyBinding.includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        privacyPolicyBinding = WebViewBinding.inflate(layoutInflater)
        setContentView(privacyPolicyBinding.getRoot())
        setupToolbar(getString(R.string.rt_privacy_policy), true)
        val webView = privacyPolicyBinding.webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = PrivacyPolicyWebViewClient(this, 0)
        // These settings are applied before loadUrl, so the first page load already uses them.
        setupWebView()
        privacyPolicyBinding.webView.loadUrl("https://www.citycabs.example/privacy-policy")
    }

    private fun setupWebView() {
        privacyPolicyBinding.webView.settings.domStorageEnabled = true
        privacyPolicyBinding.webView.settings.loadWithOverviewMode = true
    }

    override fun onResume() {
        super.onResume()
        trackActivityScreen("PrivacyPolicyScreen")
    }
}
