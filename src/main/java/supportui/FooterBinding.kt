package supportui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinorel.sytenor.R

/** Binding of a list's loading row: item_rental_loading (rental packages) or, inflated, item_footer_loader (more pages). */
class FooterBinding(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FooterBinding =
            FooterBinding(inflater.inflate(R.layout.item_footer_loader, parent, false))
    }
}
