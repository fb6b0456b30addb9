package ridelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prinorel.sytenor.R

/** View binding of load_more_footer: the progress row under a list that loads more pages. */
class LoadMoreFooterBinding(val root: FrameLayout) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LoadMoreFooterBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadMoreFooterBinding {
            val view = inflater.inflate(R.layout.load_more_footer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LoadMoreFooterBinding = LoadMoreFooterBinding(view as FrameLayout)
    }
}
