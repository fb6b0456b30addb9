// Cases of ActionHandler that are library internals merged in by the shrinker (a bound reference into the
// permissions library's request object, c.y_2); kept word for word; not in the build.
package app.location

import c.y_2

class ActionHandler_rest(private val receiver: Any?, private val kind: Int) {
    fun invoke() {
        when (kind) {
            14 -> (receiver as y_2).e()
            15 -> (receiver as y_2).e()
        }
    }
}
