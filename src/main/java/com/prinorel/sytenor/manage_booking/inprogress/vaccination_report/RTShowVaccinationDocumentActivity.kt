/*
 * Shows the vaccination documents passed in the launching intent as swipeable pages, and closes
 * itself when there are none to show. onCreate checks three views in order: the app bar, then the
 * included toolbar, then the pager. It throws on the first one that is missing. Only after all
 * three are found does it set the content and store the binding that getToolbar reads. It then
 * fills the shared DocumentViewModel's document list from the extras. That same list sets the page
 * count for the page-change callback and supplies the URLs for the pager adapter.
 */
package com.prinorel.sytenor.manage_booking.inprogress.vaccination_report

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.MarginPageTransformer
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import document.DocumentPageChangeCallback
import app.document.DocumentPagesAdapter
import app.document.DocumentViewModel
import app.analytics.isNonEmptyList
import app.network.ToolbarBinding
import com.prinorel.sytenor.databinding.ActivityShowVaccinationDocumentBinding

class RTShowVaccinationDocumentActivity : RTActivity() {

    /**
     * This view model is scoped to the activity, and its documents list feeds both the page
     * callback and the adapter below.
     */
    private val viewModel by viewModels<DocumentViewModel>()

    /**
     * This is assigned only after every required view is found, so getToolbar fails with an
     * uninitialized-property error if it is called before onCreate completes.
     */
    private lateinit var showVaccinationReportBinding: ActivityShowVaccinationDocumentBinding

    override fun getToolbar(): ToolbarBinding {
        return showVaccinationReportBinding.includeToolbar as ToolbarBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the layout and binds its required views, failing on the first missing one.
        val view = layoutInflater.inflate(2131558582, null, false)
        // This holds the id currently being checked, so the exception below names the first view
        // that was not found; each successful lookup moves it on to the next id.
        var missingViewId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingViewId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, 2131363725)
                if (viewPager != null) {
                    val root = view as ConstraintLayout
                    val binding = ActivityShowVaccinationDocumentBinding(root, includeToolbar, viewPager)
                    setContentView(root)
                    showVaccinationReportBinding = binding
                    // FLAG_SECURE blocks screenshots and non-secure displays of the window while
                    // the documents are on screen.
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

                    val bundle = intent?.extras
                    // Without extras there is nothing to show, so the activity finishes and the
                    // return skips the view-model setup.
                    if (null == bundle) {
                        finish()
                        return
                    }

                    with(viewModel) {
                        // getStringArrayList gives null when the key is absent, and the check
                        // below treats that as nothing to show.
                        documents = bundle.getStringArrayList("vaccination_documents")

                        if (documents.isNonEmptyList()) {
                            // Because documents is a nullable property, its size is read
                            // null-safely again even after the non-empty check.
                            val totalPages = documents?.size
                            if (null != totalPages) {
                                (showVaccinationReportBinding.pager as ViewPager2).registerOnPageChangeCallback(
                                    DocumentPageChangeCallback(this@RTShowVaccinationDocumentActivity, totalPages)
                                )
                            }

                            with(showVaccinationReportBinding.pager as ViewPager2) {
                                adapter = DocumentPagesAdapter(documentUrls = documents!! as ArrayList<String>)
                                // This keeps up to five pages on each side of the current one
                                // created, so nearby documents are already laid out when the user
                                // swipes to them.
                                offscreenPageLimit = 5
                                // MarginPageTransformer takes pixels, so neighbouring pages are
                                // separated by a 7-pixel gap while swiping.
                                setPageTransformer(MarginPageTransformer(7))
                            }
                        } else {
                            finish()
                        }
                    }
                    return
                }
                missingViewId = 2131363725
            }
        }
        // This is reached only when a lookup failed; getResourceName turns the stored id into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }
}
