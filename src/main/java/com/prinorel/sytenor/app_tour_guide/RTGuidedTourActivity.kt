/*
 * Shows the guided tour as a full-screen, dimmed window. onCreate hides the status bar, paints the
 * window background, inflates and checks the layout, then wires a ViewPager2 of tour images to a
 * dots indicator and a page-change callback. The need_to_show_guided_tour preference is cleared as
 * soon as the screen is created, whether or not the user reaches the last page. onResume reports
 * the screen to analytics.
 */
package com.prinorel.sytenor.app_tour_guide

import app.analytics.trackActivityScreen
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.BackPressedCallback
import app.ui.click.ScreenClickListener
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.widgets.RTDotsIndicator
import com.prinorel.sytenor.widgets.RTMaterialButton
import androidx.core.content.ContextCompat
import app.tour.GuidedTourViewModel
import guidedtour.TourPageChangeCallback
import app.tour.TourRatingAdapter
import layouts.ContentBinding
import app.booking3.UserSession
import app.core.AppContainer as ViewFinder

class RTGuidedTourActivity : RTActivity() {
    /**
     * Scoped to this activity by viewModels, so drawableIds come from the same instance across
     * configuration changes; both the adapter and the page callback read that list.
     */
    private val viewModel by viewModels<GuidedTourViewModel>()
    private val backPressedCallback = BackPressedCallback(3, true)
    private lateinit var guidedTourBinding: ContentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // windowInsetsController exists only from API 30, so older versions fall back to the
        // deprecated fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// Android 11 and above
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        } else {// Pre-Android 11
            @Suppress("DEPRECATION") window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        val color = ContextCompat.getColor(this@RTGuidedTourActivity, 2131099801)
        window.setBackgroundDrawable(ColorDrawable(color))

        // Dim the content behind the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Dim amount runs from 0, where content behind is unchanged, to 1, where it is fully dark;
        // 0.5 sits halfway.
        window.setDimAmount(0.5f)
        val view = layoutInflater.inflate(2131558549, null, false)
        val materialButton = ViewFinder.findChildViewById(view, 2131361944) as RTMaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361944))
        val dotsIndicator = ViewFinder.findChildViewById(view, 2131362239) as RTDotsIndicator?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362239))
        val viewPager = ViewFinder.findChildViewById(view, 2131363724) as ViewPager2?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363724))
        val root = view as ConstraintLayout
        guidedTourBinding = ContentBinding(root, materialButton, dotsIndicator, viewPager, 3)
        setContentView(root)
        setupToolbar(null, true)
        guidedTourBinding.apply {
            UserSession.prefs.editor.putBoolean("need_to_show_guided_tour", false).apply()
            val adapter = TourRatingAdapter(viewModel.drawableIds)
            pager.adapter = adapter
            indicator.setViewPager(pager)
            // Receives the same drawable list that backs the adapter, so the page positions it
            // sees match the adapter's items.
            pager.registerOnPageChangeCallback(TourPageChangeCallback(viewModel.drawableIds, this, this@RTGuidedTourActivity))
        }
        guidedTourBinding.button.setOnClickListener(ScreenClickListener(this@RTGuidedTourActivity, 1))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so each return to this screen is tracked
        // again.
        trackActivityScreen("GuidedTourScreen")
    }
}
