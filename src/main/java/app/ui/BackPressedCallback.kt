package app.ui

import androidx.activity.OnBackPressedCallback

/**
 * Swallows the back press on screens the user may not leave that way (kind 0 server maintenance,
 * 3 guided tour, 4 no network): they close themselves when their condition ends.
 */
class BackPressedCallback(val kind: Int, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
    }
}
