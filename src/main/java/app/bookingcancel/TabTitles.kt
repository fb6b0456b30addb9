package app.bookingcancel

import android.content.Context

/** The tab titles of [BookingTabsFragment], read from string resources. */
fun createTabTitles(context: Context, vararg titleIds: Int): Array<String> =
    Array(titleIds.size) { context.getString(titleIds[it]) }
