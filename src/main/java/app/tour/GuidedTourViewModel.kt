/*
 * Fills drawableIds once, at construction, with six resource IDs in a fixed order. The list is
 * exposed as a val ArrayList, so callers can still change its contents.
 */
package app.tour

import android.app.Application
import app.booking3.BaseViewModel

class GuidedTourViewModel(application: Application) : BaseViewModel(application) {
    val drawableIds: ArrayList<Int> = ArrayList()

    init {
        // drawable resources of the guided tour pages, in order
        this.drawableIds.add(2131231327)
        this.drawableIds.add(2131231328)
        this.drawableIds.add(2131231329)
        this.drawableIds.add(2131231330)
        this.drawableIds.add(2131231331)
        this.drawableIds.add(2131231332)
    }
}
