/*
 * Shows cab features in a RecyclerView, one cell per RTFeature, with an icon loaded through Glide
 * and the feature name. Each cell is inflated and its icon and name views are looked up once in
 * onCreateViewHolder, then wrapped in a PagerHolder inside an ApiService holder. onBindViewHolder
 * fills them and sets the cell width so that columnCount cells span parentWidth.
 */
package app.ui.features

import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bindings.PagerHolder
import com.bumptech.glide.Glide
import com.prinorel.sytenor.repository.network.responses.RTFeature
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.core.AppContainer

class CabFeatureAdapter(val parentWidth: Int, val cabFeatures: List<RTFeature>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun getItemCount() = cabFeatures.size
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558675, parent, false)
        val layout = view as ConstraintLayout
        // Id of the child view reported when it cannot be found
        var missingViewId = 2131362536
        val iconView = AppContainer.findChildViewById(view, 2131362536) as ImageView?
        if (iconView != null) {
            missingViewId = 2131363320
            val nameView = AppContainer.findChildViewById(view, 2131363320) as TextView?
            if (nameView != null) {
                return ApiService(this, PagerHolder(layout, layout, iconView, nameView))
            }
        }
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = (viewHolder as ApiService)
        val item = cabFeatures[holder.adapterPosition]
        holder.pagerHolder.run {
            Glide.with(iconView).load(item.icon).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(iconView)
            nameView.text = item.name
            container.run {
                val params = layoutParams
                // This is integer division, so with parentWidth 1082 and four columns each cell is
                // 270 wide and 2 are left over.
                params.width = holder.adapter.parentWidth / holder.adapter.columnCount
            }
        }
    }
    
    val columnCount = 4
}
