/*
 * Wraps one fragment in a function that returns that same fragment on every call.
 */
package app.booking.ui

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke() = fragment
}
