package app.callbacks

import androidx.fragment.app.Fragment

/** A screen that swaps the fragment shown in one of its containers. */
interface NavigationAwareReceiver {
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int)
}
