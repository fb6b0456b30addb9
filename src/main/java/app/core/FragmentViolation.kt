package app.core

import androidx.fragment.app.Fragment

/**
 * Base type for fragment strict-mode violations, carrying the offending fragment.
 */
abstract class FragmentViolation(fragment: Fragment, message: String?) : RuntimeException(message) {
    @JvmField
    val fragment: Fragment = fragment
}
