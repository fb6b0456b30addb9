package app.helptopic

import android.view.View

// Consumes long presses on the help-topic article, so no text-selection menu opens
class WebViewLongClickListener : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean = true
}
