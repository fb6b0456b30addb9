package app.callbacks

import app.booking3.ContactDialerFragment

/** A screen that swaps the fragment shown in one of its containers. */
interface NavigationAwareReceiver {
    fun replaceFragment(fragment: ContactDialerFragment, addToBackStack: Boolean, containerId: Int)
}
