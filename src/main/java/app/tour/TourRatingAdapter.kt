/*
 * Serves one of two row kinds, chosen by the constructor. The drawable-list constructor sets kind
 * 0 for guided tour images loaded with Glide. The no-argument constructor sets kind 1 for rating
 * questions. Since kind is fixed per instance, both onCreateViewHolder and onBindViewHolder branch
 * on it instead of on a view type.
 */
package app.tour

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageViewBinding
import app.core.AppContainer
import app.network.ToolbarBinding
import app.rating.RatingQuestionClickListener
import app.rating.RatingViewHolder
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.prinorel.sytenor.repository.network.responses.RatingQuestion

class TourRatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned only in onAttachedToRecyclerView, so reading it before the adapter is attached
     * throws.
     */
    lateinit var context: Context

    // 0 shows guided tour images, anything else shows rating questions
    val kind: Int

    /**
     * The no-argument constructor leaves items unset, so it must be assigned before the
     * RecyclerView asks for the item count; otherwise the lateinit read throws.
     */
    lateinit var items: List<Any?>

    constructor() : super() {
        kind = 1
    }

    constructor(guidedTourDrawables: ArrayList<Int>) : super() {
        kind = 0
        this.items = guidedTourDrawables
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (kind == 0) {
            val imageHolder = holder as TourImageViewHolder

            // Each image item is a drawable resource ID, which Glide accepts as a load model.
            val comp = items[imageHolder.adapterPosition] as Int
            val ctx = imageHolder.adapter.context

            Glide.with(ctx).load(comp).into(imageHolder.binding.image as ImageView)
        } else {
            val ratingHolder = holder as RatingViewHolder

            // Rating rows expect RatingQuestion items, and any other element type makes this cast
            // throw.
            val que = items[ratingHolder.bindingAdapterPosition] as RatingQuestion
            val checked = que.isChecked
            val binding = ratingHolder.binding
            val text = binding.field as TextView
            text.text = que.question

            // A checked question gets the first font and background, and an unchecked one gets the
            // second. Both are set on every bind because rows are recycled.
            val fontId = if (checked) 2131296259 else 2131296260
            text.typeface = ResourcesCompat.getFont(text.context, fontId)
            val backgroundResource = if (checked) 2131231605 else 2131231603
            val adapter = ratingHolder.adapter
            val drawable = ContextCompat.getDrawable(adapter.context, backgroundResource)

            val root: View = binding.`object` as ConstraintLayout
            root.background = drawable
            // The listener captures the question, its checked state as of this bind, and the
            // holder's adapter.
            root.setOnClickListener(
                RatingQuestionClickListener(
                    que,
                    checked,
                    adapter
                )
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (kind == 0) {
            val inflated = LayoutInflater.from(viewGroup.context).inflate(
                2131558680,
                viewGroup,
                false
            )
            val id = 2131362592
            // A layout that lacks this child fails here with the child's resource name, instead of
            // failing later at bind time.
            val image = AppContainer.findChildView(inflated, id) as ImageView?
            if (image == null) {
                throw NullPointerException("Missing required view with ID: " + inflated.resources
                    .getResourceName(id))
            }
            val binding = ImageViewBinding(20, inflated as ConstraintLayout, image)
            return TourImageViewHolder(this, binding)
        } else {
            val inflated = LayoutInflater.from(viewGroup.context).inflate(
                2131558692,
                viewGroup,
                false
            )
            val id = 2131363512
            val text = AppContainer.findChildView(inflated, id) as TextView?
            if (text == null) {
                throw NullPointerException("Missing required view with ID: " + inflated.resources
                    .getResourceName(id))
            }
            val binding = ToolbarBinding(23, inflated as ConstraintLayout, text)
            return RatingViewHolder(this, binding)
        }
    }
}
