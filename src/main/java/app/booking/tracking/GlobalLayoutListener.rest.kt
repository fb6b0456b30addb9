// Cases of GlobalLayoutListener that are library internals merged in by the shrinker: kind 1 is Material's
// NavigationView inset-foreground listener (com.google.android.material.navigation internals: B, y, E, F_3...),
// kind 2 and the else branch are appcompat's CascadingMenuPopup / StandardMenuPopup global-layout listeners
// (m.f_2, m.e_2, m.C_2). The libraries register their own listeners; none is reached through their public API.
// Kept word for word; not in the build.
package app.booking.tracking

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.google.android.material.navigation.NavigationView
import m.C_2
import m.e_2
import m.f_2

class GlobalLayoutListener_rest(
    private val target: Any,
    private val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            1 -> {
                val navigationView = target as NavigationView
                navigationView.getLocationOnScreen(navigationView.B)
                val drawTopInsets = navigationView.B[1] == 0
                val statusBarBackground = navigationView.y
                if (statusBarBackground.N != drawTopInsets) {
                    statusBarBackground.N = drawTopInsets
                    statusBarBackground.a.setPadding(0, if (statusBarBackground.b.childCount > 0 || !statusBarBackground.N) 0 else statusBarBackground.P, 0, statusBarBackground.a.paddingBottom)
                }
                navigationView.setDrawTopInsetForeground(drawTopInsets && navigationView.E)
                val drawLeftInsets = navigationView.B[0] == 0 || navigationView.width + navigationView.B[0] == 0
                navigationView.setDrawLeftInsetForeground(drawLeftInsets)
                val activity = navigationView.context.let { context ->
                    var ctx = context
                    while (ctx is ContextWrapper) {
                        if (ctx is Activity) return@let ctx
                        ctx = ctx.baseContext
                    }
                    null
                }
                if (activity != null) {
                    val windowManager = activity.getSystemService("window") as WindowManager
                    val windowBounds = if (Build.VERSION.SDK_INT >= 30) {
                        windowManager.currentWindowMetrics.bounds
                    } else {
                        val display = windowManager.defaultDisplay
                        val point = Point()
                        display.getRealSize(point)
                        Rect().apply {
                            right = point.x
                            bottom = point.y
                        }
                    }
                    var drawBottomInsets = windowBounds.height() - navigationView.height == navigationView.B[1]
                    drawBottomInsets = drawBottomInsets && Color.alpha(activity.window.navigationBarColor) != 0
                    navigationView.setDrawBottomInsetForeground(drawBottomInsets && navigationView.F_3)
                    val drawRightInsets = windowBounds.width() == navigationView.B[0] || windowBounds.width() - navigationView.width == navigationView.B[0]
                    navigationView.setDrawRightInsetForeground(drawRightInsets)
                }
            }

            2 -> {
                val popupMenu = (target as f_2)
                if (popupMenu.isShowing() && popupMenu.y.size > 0 && !(popupMenu.y[0] as e_2).a.isModal()) {
                    if (popupMenu.F == null || !popupMenu.F!!.isShown() ) popupMenu.dismiss()
                    else {
                        for (menuInfo in popupMenu.y) {
                            (menuInfo as e_2).a.show()
                        }
                    }
                }
            }

            else -> {
                val popupWindow = target as C_2
                if (popupWindow.isShowing() && !popupWindow.y.isModal()) {
                    if (popupWindow.D == null || !popupWindow.D!!.isShown() ) popupWindow.dismiss()
                    else { popupWindow.y.show() }
                }
            }
        }
    }
}
