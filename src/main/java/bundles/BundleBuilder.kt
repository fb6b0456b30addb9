package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Builds a [Bundle] from key-value pairs.
 */
object BundleBuilder {

    @JvmStatic
    fun build(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

    @JvmStatic
    @JvmName("buildFromArray")
    fun build(pairs: Array<out Pair<String, Any?>>): Bundle = bundleOf(*pairs)

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    @JvmStatic
    fun create(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
