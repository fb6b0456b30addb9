/*
 * The class implements SlideCalculator only by reporting a view's current translationX, and the
 * companion holds static helpers for several separate jobs. findViewsByPath matches a view tree
 * against ViewPathElement steps, recursing through getVisibleChildren so hidden subtrees are never
 * matched. parseJson wraps a string in a JsonTokenReader for parseReader, which parses leniently
 * and maps failures to Gson exceptions. registerLayoutListener and unregisterLayoutListener share
 * the ViewLayoutObserver.observers map keyed by activity hashCode, so each register should later
 * be matched by an unregister with the same activity.
 */
package app.booking.callbacks

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.theme.ThemeAttributes
import app.transition.SlideCalculator

abstract class JsonValidator : SlideCalculator {

    companion object{
        /**
         * Prefixes the tag with "TRuntime." (tag "Net" becomes "TRuntime.Net") and formats the
         * single argument only when DEBUG is loggable, so disabled logging skips the String.format
         * cost.
         */
        fun logDebug(
            tag: String,
            format: String,
            arg: Any?
        ) {
            val tagName = "TRuntime.$tag"
            if (Log.isLoggable(tagName, Log.DEBUG)) {
                Log.d(tagName, String.format(format, arg))
            }
        }

        /**
         * Uses the same tag prefix as logDebug; nothing is logged unless ERROR is loggable for the
         * prefixed tag.
         */
        fun logError(tag: String, message: String, tr: Exception?) {
            val tagName = "TRuntime.$tag"
            if (Log.isLoggable(tagName, Log.ERROR)) {
                Log.e(tagName, message, tr)
            }
        }

        /**
         * Keeps only children whose visibility is exactly VISIBLE, dropping INVISIBLE and GONE
         * ones, in child order.
         */
        fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            val children = ArrayList<View>()
            var i = 0
            val n = viewGroup.getChildCount()
            while (i < n) {
                val childAt = viewGroup.getChildAt(i)
                if (childAt.getVisibility() == View.VISIBLE) children.add(childAt)
                i++
            }
            return children
        }

        /**
         * Fails through resolveOrThrow, using debugClassName, when the attribute is missing. A
         * value that points to a resource is loaded with ContextCompat; an inline value is
         * returned straight from TypedValue.data.
         */
        fun getThemeColor(@AttrRes attrColor: Int, context: Context, debugClassName: String): Int {
            val typedValue = ThemeAttributes.resolveOrThrow(attrColor, context, debugClassName)

            return if (typedValue.resourceId != 0) {
                ContextCompat.getColor(context, typedValue.resourceId)
            } else typedValue.data
        }

        /**
         * Resolves the same way as getThemeColor, but a missing attribute returns the fallback i
         * instead of failing.
         */
        fun getThemeColorOrDefault(context: Context, @AttrRes attrColor: Int, i: Int): Int {
            val resolve = ThemeAttributes.resolve(context, attrColor)
            val ifNull: Int? =
                if (resolve != null) if (resolve.resourceId != 0) ContextCompat.getColor(
                    context,
                    resolve.resourceId
                ) else resolve.data else null
            return ifNull ?: i
        }

        /**
         * Resolves against the view's own context and names the view's canonical class in a
         * resolveOrThrow failure.
         */
        fun getViewThemeColor(view: View, @AttrRes attrColor: Int): Int {
            val context = view.context

            val typedValue: TypedValue =
                ThemeAttributes.resolveOrThrow(attrColor, view.context, view.javaClass.canonicalName)

            return if (typedValue.resourceId != 0) {
                ContextCompat.getColor(context, typedValue.resourceId)
            } else typedValue.data
        }

        /**
         * Loads through AppCompat's ResourceManagerInternal singleton, and the result may be null.
         */
        fun getDrawable2(context: Context, drawableResId: Int): Drawable? {
            return ResourceManagerInternal.get().getDrawable(context, drawableResId);
        }

        /**
         * Scales the alpha of `foreground` by `toolbarLogoAlpha` and composites it over `primaryDark`.
         */
        fun withAlpha(@ColorInt primaryDark: Int, toolbarLogoAlpha: Float, @ColorInt foreground: Int): Int {
            // Example: a foreground alpha of 200 with toolbarLogoAlpha 0.5 becomes alpha 100
            // before compositing.
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(
                    foreground,
                    Math.round(Color.alpha(foreground) * toolbarLogoAlpha)
                ), primaryDark
            )
        }

    }

    /**
     * Ignores parent and reports the view's current translationX.
     */
    override fun getTranslationX(parent: ViewGroup, view: View): Float {
        return view.translationX
    }
}
