package startup

import androidx.core.splashscreen.SplashScreen

/**
 * Keeps the system splash screen drawn (API 31+) while the splash activity, which sets no
 * content view there, routes to the next screen and finishes itself.
 */
class SplashPreDrawCallback(private val kind: Int) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = kind == 0
}
