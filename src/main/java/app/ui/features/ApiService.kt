package app.ui.features

import androidx.recyclerview.widget.RecyclerView
import bindings.PagerHolder

/** Holder of one cab-feature cell; keeps its adapter for the column width. */
class ApiService(val adapter: CabFeatureAdapter, val pagerHolder: PagerHolder) : RecyclerView.ViewHolder(pagerHolder.root)
