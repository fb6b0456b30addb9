package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * Keeps the app in its light theme whatever the system's night mode.
 */
object DarkModeHelper {
    @JvmStatic
    fun applyRestriction() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
