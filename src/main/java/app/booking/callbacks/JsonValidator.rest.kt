// Members of JsonValidator that are library internals merged in by the shrinker (they use library-internal classes that can't be had here, and nothing in the program calls them); kept word for word, but for the layout listeners' null-safe reads of the observer map; not in the build.
package app.booking.callbacks

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EdgeEffect
import androidx.annotation.ColorInt
import app.codeless.ViewPathElement
import app.codeless.ViewTextReader
import app.core.MatchedView
import app.graphics.ColorMath
import app.json.JsonTreeParser
import app.json.stream.JsonTokenReader
import app.json.stream.MalformedJsonInputException
import app.observer.ViewLayoutObserver
import app.safety.CrashGuard
import app.transition.SlideCalculator
import app.util.TextEncoding
import app.views.RootViewFinder
import app.widget.EdgeEffectApi31
import app.widget.EdgeEffectLegacy
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.StringReader

abstract class JsonValidator_rest : SlideCalculator {

    companion object{
        /**
         * Collects views matching path from position onward. index is the view's position among
         * its parent's visible children, and the path string gains one segment per level, so
         * parentPath "root" with index 0 gives "root.0", and that view's third visible child gets
         * "root.0.2". A view counts only if it passes every check its element enables, and it is
         * added only at the last step; once position runs past the end of path, every visible
         * descendant is added as well.
         */
        fun findViewsByPath(
            view: View?,
            path: List<ViewPathElement>,
            position: Int,
            index: Int,
            parentPath: String
        ): ArrayList<MatchedView> {
            var currentPath = parentPath
            currentPath += ".$index"
            val list = ArrayList<MatchedView>()
            if (view == null) return list

            if (position < path.size) {
                val pathValue = path[position]
                // A ".." step searches every visible child of the parent, meaning the current view
                // and its siblings, at the next position, then returns; a parent that is not a
                // ViewGroup yields nothing.
                if (pathValue.className == "..") {
                    val viewParent = view.parent
                    if (viewParent is ViewGroup) {
                        val viewGroup = viewParent
                        val visibleChildren = getVisibleChildren(viewGroup)
                        var i = 0
                        val n = visibleChildren.size
                        while (i < n) {
                            val v = visibleChildren[i]
                            list.addAll(findViewsByPath(v, path, position + 1, i, currentPath))
                            i++
                        }
                    }
                    return list

                } else if (pathValue.className == ".") {
                    // A "." step accepts the current view as it is and ends this branch without
                    // descending, even if later steps remain.
                    list.add(MatchedView(view, currentPath))
                    return list
                }

                // handle start at index. Ignore the step if the index doesn't match
                if (pathValue.index != -1 && index != pathValue.index) {
                    return list
                }

                // handle class name
                if (view.javaClass.getCanonicalName() != pathValue.className) {
                    // we accept fully qualified class names and, for android classes,
                    // the simple class name as a short path representation
                    val allowShortFormat = Regex(".*android\\..*").matches(pathValue.className)
                    // Only class names containing "android." may use the short form, compared
                    // against the text after the last dot: "android.widget.TextView" accepts any
                    // view whose simple class name is TextView, while other names need an exact
                    // canonical-name match.
                    if (!(allowShortFormat)) {
                        return list
                    } else {
                        val allowShortFormatParsed = pathValue.className.split(".")
                        if (allowShortFormatParsed.isEmpty()) {
                            return list
                        }
                        if (view.javaClass.simpleName != allowShortFormatParsed.get(allowShortFormatParsed.size - 1)) {
                            return list;
                        }
                    }
                }

                // handle check values
                if ((pathValue.matchBitmask and 0x01) > 0) {
                    // The matchBitmask bits are independent, so a mask of 0x03 checks both the id
                    // and the text.
                    if (pathValue.id != view.id) {
                        return list
                    }
                }

                if ((pathValue.matchBitmask and 0x02) > 0) {
                    // The stored value may equal either the raw text or TextEncoding.encode of its
                    // normalized form, so a path can hold text in either form.
                    val otherViewAlt: String =
                        ViewTextReader.getText(view)

                    val otherViewAltBase64 = TextEncoding.encode(TextEncoding.normalize(otherViewAlt))
                    if (pathValue.text != otherViewAlt
                        && pathValue.text != otherViewAltBase64
                    ) {
                        return list
                    }
                }

                if ((pathValue.matchBitmask and 0x08) > 0) {
                    // Bit 0x08 makes the same two-form comparison on contentDescription, treating
                    // a missing description as empty.
                    var text: String =
                        if (view.contentDescription == null) "" else view.contentDescription.toString()

                    val textBase64 = TextEncoding.encode(TextEncoding.normalize(text))
                    if (pathValue.description != text
                        && pathValue.description != textBase64
                    ) {
                        return list
                    }
                }

                if ((pathValue.matchBitmask and 0x10) > 0) {
                    var text: String =
                        ViewTextReader.getHint(
                            view
                        )

                    val textBase64 = TextEncoding.encode(TextEncoding.normalize(text))
                    if (pathValue.hint != text
                        && pathValue.hint != textBase64
                    ) {
                        return list
                    }
                }

                if ((pathValue.matchBitmask and 0x04) > 0) {
                    // Bit 0x04 compares the tag's toString, with a null tag treated as empty; it
                    // is checked last even though its bit is lower.
                    var tag: String = ""
                    if (view.getTag() != null) {
                        tag = view.getTag().toString()
                    }

                    val tagBase64 = TextEncoding.encode(TextEncoding.normalize(tag))
                    if (pathValue.tag != tag
                        && pathValue.tag != tagBase64
                    ) {
                        return list
                    }
                }

                // Intermediate steps that pass record nothing and only let the search continue
                // into the children.
                if (position == path.size - 1) {
                    list.add(MatchedView(view, currentPath))
                }
            } else {
                // Past the end of path every view that is reached matches, which is how all
                // descendants of a full match are collected.
                list.add(MatchedView(view, currentPath))
            }

            // Children are tried at the next position with their visible-child position as index,
            // so an element's index counts only visible siblings.
            if (view is ViewGroup) {
                val viewGroup = view
                val visibleChildren = getVisibleChildren(viewGroup)
                var i = 0
                val n = visibleChildren.size
                while (i < n) {
                    val v = visibleChildren[i]
                    list.addAll(findViewsByPath(v, path, position + 1, i, currentPath))
                    i++
                }
            }
            return list
        }

        /**
         * Returns the current pull distance of the edge effect on API 31 and later, otherwise 0.
         */
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(edgeEffect)
            } else 0f
        }

        /**
         * Check whether the color is light or not, as defined by ITU-R BT.709.
         *
         * @param color The color to test.
         * @return `true` if `color` is light.
         */
        fun isColorLight(@ColorInt color: Int): Boolean {
            // An exactly transparent value (0) returns false at once, and the alpha of any other
            // color is ignored. White linearizes to 1.0 per channel, giving luminance 100 and
            // true; mid grey 0x808080 linearizes to about 0.216, giving about 21.6 and false.
            if (color != Color.TRANSPARENT) {
                // The three-slot buffer from ColorMath.tempArray is created and stored on first
                // use and reused afterwards; it also receives X and Z, which the result does not
                // depend on.
                val tempArray = ColorMath.tempArray
                var outXyz = tempArray.get() as DoubleArray?
                if (outXyz == null) {
                    outXyz = DoubleArray(3)
                    tempArray.set(outXyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (outXyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // convert sRGB components to linear values
                val scaledRed = red / 255.0
                val linearRed = if (scaledRed < 0.04045) {
                    scaledRed / 12.92
                } else {
                    Math.pow((scaledRed + 0.055) / 1.055, 2.4)
                }
                val scaledGreen = green / 255.0
                val linearGreen = if (scaledGreen < 0.04045) {
                    scaledGreen / 12.92
                } else {
                    Math.pow((scaledGreen + 0.055) / 1.055, 2.4)
                }
                val scaledBlue = blue / 255.0
                val linearBlue = if (scaledBlue < 0.04045) {
                    scaledBlue / 12.92
                } else {
                    Math.pow((scaledBlue + 0.055) / 1.055, 2.4)
                }
                outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
                val luminance = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
                outXyz[1] = luminance
                outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * Pulls the edge effect; on API 31 and later returns the consumed distance,
         * otherwise returns `deltaDistance`.
         */
        fun onEdgePull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
            }
            EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement)
            return deltaDistance
        }

        fun parseReader(reader: JsonTokenReader?): JsonElement {
            // The reader must be non-null. Its lenient flag is saved, forced on for parsing and
            // restored in finally, so the caller's setting survives both success and failure.
            val isLenient: Boolean = reader!!.lenient
            reader.lenient = true

            var element: JsonElement = try {
                JsonTreeParser.parse(reader)
            } catch (error: StackOverflowError) {
                throw JsonParseException(
                    "Failed parsing JSON source: $reader to Json",
                    error
                )
            } catch (error: OutOfMemoryError) {
                throw JsonParseException(
                    "Failed parsing JSON source: $reader to Json",
                    error
                )
            } finally {
                reader.lenient = isLenient
            }

            return element
        }

        /**
         * Malformed input and bad numbers map to JsonSyntaxException and reader I/O errors to
         * JsonIOException, so callers see only Gson exception types.
         */
        fun parseJson(json: String): JsonElement {
            val stringReader = StringReader(json)
            try {
                val reader = JsonTokenReader(stringReader)
                var element = parseReader(reader)
                // After a non-null value the reader must report token code 10, otherwise the
                // document counts as not fully consumed; a JsonNull result skips this check.
                if (element !is JsonNull && reader.peekToken() != 10) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }

                return element
            } catch (e: MalformedJsonInputException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        /**
         * Starts observing global layout changes of the activity's root view.
         */
        fun registerLayoutListener(activity: Activity) {
            // getOrPut reuses the existing observer for the same activity hashCode. Each step is
            // skipped once CrashGuard flags the observer class or instance as crashing, and thrown
            // errors go to CrashGuard.handleThrowable instead of the caller.
            val activityHash = activity.hashCode()
            var observers: HashMap<Int, ViewLayoutObserver>? = null
            if (!CrashGuard.isObjectCrashing(ViewLayoutObserver::class.java)) {
                try {
                    observers = ViewLayoutObserver.observers
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, ViewLayoutObserver::class.java)
                }
            }
            val r: ViewLayoutObserver = (observers ?: return).getOrPut(
                activityHash,
                { ViewLayoutObserver(activity) })
            if (!CrashGuard.isObjectCrashing(ViewLayoutObserver::class.java)) {
                try {
                    if (!CrashGuard.isObjectCrashing(r)) {
                        try {
                            // getAndSet(true) turns repeat calls into no-ops, so the global layout
                            // listener is attached only once; process is called right after
                            // attaching.
                            if (!r.isTracking.getAndSet(true)) {
                                val rootView: View? =
                                    RootViewFinder.getRootView(r.activityReference.get() as Activity?)
                                if (rootView != null) {
                                    val vto: ViewTreeObserver = rootView.viewTreeObserver
                                    // The listener is attached only to a live ViewTreeObserver of
                                    // the root view, found through the observer's
                                    // activityReference.
                                    if (vto.isAlive()) {
                                        vto.addOnGlobalLayoutListener(r)
                                        r.process()
                                    }
                                }
                            }
                        } catch (th2: Throwable) {
                            CrashGuard.handleThrowable(th2, r)
                        }
                    }
                } catch (th3: Throwable) {
                    CrashGuard.handleThrowable(th3, ViewLayoutObserver::class.java)
                }
            }
        }

        /**
         * Stops observing global layout changes of the activity's root view.
         */
        fun unregisterLayoutListener(activity: Activity) {
            val activityHash = activity.hashCode()
            var observers: HashMap<Int, ViewLayoutObserver>? = null
            if (!CrashGuard.isObjectCrashing(ViewLayoutObserver::class.java)) {
                try {
                    observers = ViewLayoutObserver.observers
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, ViewLayoutObserver::class.java)
                }
            }
            // Removing the entry first means a later register creates a new observer; with no
            // entry, the call has no effect.
            val r: ViewLayoutObserver? = observers?.remove(activityHash)
            if (r != null && !CrashGuard.isObjectCrashing(ViewLayoutObserver::class.java)) {
                try {
                    if (!CrashGuard.isObjectCrashing(r)) {
                        try {
                            // The layout listener is detached only if this observer was tracking.
                            if (r.isTracking.getAndSet(false)) {
                                val rootView: View? =
                                    RootViewFinder.getRootView(r.activityReference.get() as Activity?)
                                if (rootView != null) {
                                    val vto: ViewTreeObserver = rootView.viewTreeObserver
                                    if (vto.isAlive()) {
                                        vto.removeOnGlobalLayoutListener(r)
                                    }
                                }
                            }
                        } catch (th2: Throwable) {
                            CrashGuard.handleThrowable(th2, r)
                        }
                    }
                } catch (th3: Throwable) {
                    CrashGuard.handleThrowable(th3, ViewLayoutObserver::class.java)
                }
            }
        }

    }
}
