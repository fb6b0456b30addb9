package app.helptopic

import android.view.View

// Consumes context clicks on the help-topic article, so no context menu opens
class WebViewContextClickListener : View.OnContextClickListener {

    override fun onContextClick(v: View): Boolean = true
}
