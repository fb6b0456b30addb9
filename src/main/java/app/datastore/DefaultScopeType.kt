/*
 * Function that returns an empty list for any context.
 */
package app.datastore

import android.content.Context

internal object DefaultScopeType : Function1<Context, List<Nothing>> {
    override fun invoke(context: Context): List<Nothing> {
        return emptyList()
    }
}
