/*
 * Connects an activity's window to a hierarchy listener and a pre-draw listener. setupWindow
 * resolves the theme into a fresh TypedValue, then registers hierarchyListener on the decor view.
 * attachPreDrawListener stores the ApiService and swaps any earlier PreDrawListener on the content
 * view's observer for a new one.
 */
package app.activity

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.dispatch.CreatorStateHolder
import app.location.share.ApiService
import ui.listener.HierarchyChangeListener

class ActivityDecorObserver(
    activity: Activity,
) : CreatorStateHolder(activity) {
    var preDrawListener: PreDrawListener? = null
    val hierarchyListener = HierarchyChangeListener(this, activity)

    override fun setupWindow() {
        val act = activity as Activity
        val theme = act.theme
        resolveTheme(theme, TypedValue())
        val view = act.window.decorView as ViewGroup
        view.setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun attachPreDrawListener(action: ApiService) {
        apiService = action
        val act = activity as Activity
        val decorView = act.findViewById<View>(android.R.id.content)
        val observer = decorView.viewTreeObserver
        // Removal is skipped on a dead observer, because ViewTreeObserver throws when it is used
        // after it stops being alive.
        if (preDrawListener != null && observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
        }
        preDrawListener = PreDrawListener(this, decorView, 1)
        observer.addOnPreDrawListener(preDrawListener)
    }
}
