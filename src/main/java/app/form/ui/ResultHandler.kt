/*
 * Passes one observed value to the fragment; kind decides how the value is cast and shown.
 */
package app.form.ui

class ResultHandler(
    val fragment: TextInputFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.setLoading(value as Boolean)
            1 -> fragment.showErrorMessage(value as String)
            2 -> fragment.showNetworkError()
            else -> {
                // Any other kind, such as 3, treats the value as a string resource id and shows
                // that text.
                val resId = (value as Number).toInt()
                fragment.showErrorMessage(fragment.getString(resId))
            }
        }
    }
}
