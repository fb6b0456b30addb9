package app.theme

import android.content.Context
import android.util.TypedValue
import com.google.android.material.resources.MaterialAttributes

/** Resolves theme attributes to their TypedValue; hands on to Material's MaterialAttributes. */
object ThemeAttributes {
    fun resolve(context: Context, attr: Int): TypedValue? = MaterialAttributes.resolve(context, attr)

    /** Fails naming [name] when the theme lacks the attribute. */
    fun resolveOrThrow(attr: Int, context: Context, name: String?): TypedValue =
        MaterialAttributes.resolveTypedValueOrThrow(context, attr, name.toString())
}
