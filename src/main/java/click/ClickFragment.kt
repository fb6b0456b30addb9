package click

import androidx.fragment.app.Fragment

/**
 * A booking-flow screen named only in app.analytics.trackedFragmentClasses (its clicks carry the flow ids).
 * No code in the tree opens it or reads a member of it.
 */
class ClickFragment : Fragment()
