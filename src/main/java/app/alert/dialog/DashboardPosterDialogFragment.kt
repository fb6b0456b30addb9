/*
 * Shows a full-screen dialog for one alert taken from a JSON string argument, and uses the alert's
 * type to choose an image, text, or both. onCreate parses the "initial_info_alert" argument with
 * Gson into the view model. onCreateView binds the layout, and onViewCreated reads the alert,
 * fills or hides views, and dismisses when the chosen type has nothing to show. loadPoster starts
 * a Glide load whose listener updates the views when the load ends. The binding is shared state:
 * it must be set in onCreateView before onViewCreated or loadPoster use it.
 */
package app.alert.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.viewModels

import com.prinorel.sytenor.R
import app.analytics.hideView
import app.analytics.showView
import app.booking3.BaseDialogFragment
import app.databinding.NoteBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.prinorel.sytenor.repository.network.responses.RTInitialInfoAlert
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.Gson

class DashboardPosterDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView; the non-null assertions in onViewCreated and loadPoster depend on that
     * call order.
     */
    private var binding: NoteBinding? = null
    /**
     * Holds the parsed alert and is scoped to this fragment through viewModels().
     */
    private val viewModel: PosterViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background means only the layout's own drawing is visible
            // around the content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gson = Gson()
        arguments?.let {
            // If the key is absent, getString yields null and Gson returns null for a null string,
            // so alert stays null and no branch in onViewCreated matches.
            viewModel.alert = gson.fromJson(it.getString("initial_info_alert", null), RTInitialInfoAlert::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.note, container, false)
        binding = NoteBinding.bind(rootView)
        return binding!!.root
    }


    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog never outlives the screen being left, for example
        // when the app goes to the background.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Sets the full-screen size again once the dialog starts, after the content view is
        // attached.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

    }

    /**
     * Shows the image and progress views, then loads the image with Glide, caching the source data
     * on disk. The listener hides the progress view when the load ends and also hides the image if
     * it fails.
     */
    private fun loadPoster(posterImage: String?,posterType: String?){
        val safeBinding = binding!!
        val ivPosterImage = safeBinding.ivPosterImage
            ivPosterImage.showView()
            safeBinding.pbLoading.showView()
            val requestListener = ImageLoadListener(safeBinding)
            val context = requireContext()
            Glide.with(context)
                .load(posterImage)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .listener(requestListener)
                .into(ivPosterImage)
            // Only the "Poster" type gets rounded corners; in "Both" the image keeps the shape the
            // layout gives it.
            if ("Poster".equals(posterType, ignoreCase = true)) {
                // Posters get rounded corners on all four sides
                ivPosterImage.shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(requireContext().resources.getDimension(R.dimen.default_corner_radius))
                    .build()

        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val safeBinding = binding!!
        val alert = viewModel.alert
        val posterType = alert?.type
        val title = alert?.title
        val posterImage = alert?.poster
        val message = alert?.description

        // A null or unknown type takes no branch, so nothing is filled in or dismissed and only
        // the click handlers below apply.
        when{
            "Both".equals(posterType,ignoreCase = true) -> {
                // One non-empty field is enough. For example, a title with no image still calls
                // loadPoster with that empty image value.
                if (!title.isNullOrEmpty() || !message.isNullOrEmpty() || !posterImage.isNullOrEmpty() ) {
                   loadPoster(posterImage, posterType)
                    safeBinding.tvPosterTitle.showView()
                    safeBinding.tvPosterDescription.showView()
                    safeBinding.tvPosterTitle.text = title
                    safeBinding.tvPosterDescription.text = message
                    // ScrollingMovementMethod lets a long description scroll inside its own
                    // TextView.
                    safeBinding.tvPosterDescription.movementMethod = ScrollingMovementMethod()
                } else {
                    dismiss()
                }
            }
            "Poster".equals(posterType,ignoreCase = true) -> {
                // This type needs only the image; title and description stay hidden even when the
                // alert has them.
                if (!posterImage.isNullOrEmpty()) {
                    safeBinding.tvPosterTitle.hideView()
                    safeBinding.tvPosterDescription.hideView()
                    loadPoster(posterImage,posterType)
                } else {
                    dismiss()
                }
            }
            "Text".equals(posterType,ignoreCase = true) -> {
                // The image and progress views are hidden and no load starts, so only text is
                // shown.
                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                    with(safeBinding) {
                        ivPosterImage.hideView()
                        pbLoading.hideView()
                        tvPosterTitle.showView()
                        tvPosterDescription.showView()
                        tvPosterTitle.text = title
                        tvPosterDescription.text = message
                        tvPosterDescription.movementMethod = ScrollingMovementMethod()
                    }
                } else {
                    dismiss()
                }
            }
        }

        with(safeBinding){
            // Tapping the close button or anywhere on the root dismisses the dialog; ids 0 and 1
            // lead to the same action.
            btnClose.setOnClickListener(DismissClickListener(this@DashboardPosterDialogFragment, 0))
            root.setOnClickListener(DismissClickListener(this@DashboardPosterDialogFragment, 1))
        }
    }

    /**
     * Keeps the binding so it can switch the image and progress views when Glide reports a result.
     */
    private class ImageLoadListener(private val binding: NoteBinding) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            binding.ivPosterImage.hideView()
            binding.pbLoading.hideView()
            // Returning false lets Glide continue with its own failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            binding.ivPosterImage.showView()
            binding.pbLoading.hideView()
            // Returning false lets Glide set the drawable on the target itself.
            return false
        }
    }
}
