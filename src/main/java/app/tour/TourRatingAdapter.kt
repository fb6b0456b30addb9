package app.tour

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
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
import app.support.LazyKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.prinorel.sytenor.repository.network.responses.RatingQuestion
import p1.f_2
import java.util.UUID

class TourRatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var context: Context

    // 0 shows guided tour images, anything else shows rating questions
    val kind: Int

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

            val comp = items[imageHolder.adapterPosition] as Int
            val ctx = imageHolder.adapter.context

            val requestManager = Glide.b(ctx).c(ctx)
            val requestBuilder = RequestBuilder<Drawable>(
                requestManager.a,
                requestManager,
                Drawable::class.java,
                requestManager.b
            )
            val loaded = requestBuilder.D(comp)
            val appContext = requestBuilder.Q
            val glideSolve = loaded.p(appContext.theme) as RequestBuilder<*>
            val pack = appContext.packageName
            var result = K1.b_2.a[pack] as f_2?

            if (result == null) {
                var info: PackageInfo? = null
                try {
                    info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("AppVersionSignature", "Cannot resolve info for" + appContext.packageName, e)
                }
                val string =
                    if (info != null) info.versionCode.toString() else UUID.randomUUID().toString()
                result = K1.d_2(string)

                val saved = K1.b_2.a.putIfAbsent(pack, result) as f_2?
                if (saved != null) {
                    result = saved
                }
            }

            val masked = appContext.resources.configuration.uiMode and 0x30

            val glideSolve2 = glideSolve.m(K1.a_2(masked, result)) as RequestBuilder<*>
            glideSolve2.a(H1.g_2()).B(imageHolder.binding.image as ImageView)
        } else {
            val ratingHolder = holder as RatingViewHolder

            val que = items[ratingHolder.bindingAdapterPosition] as RatingQuestion
            val checked = que.checked
            val binding = ratingHolder.binding
            val text = binding.text as TextView
            text.text = que.question

            val fontId = if (checked) 2131296259 else 2131296260
            text.typeface = LazyKeys.loadFont(text.context, fontId)
            val backgroundResource = if (checked) 2131231605 else 2131231603
            val adapter = ratingHolder.adapter
            val drawable = F.a_2.b(adapter.context, backgroundResource)

            val root: View = binding.root as ConstraintLayout
            root.background = drawable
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
