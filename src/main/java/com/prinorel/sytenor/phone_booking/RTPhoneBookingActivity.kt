/*
 * Shows a list of cities. onCreate binds the app bar, toolbar, two guidelines, the recycler view
 * and a text view, sets the toolbar title, and observes the city list exposed by
 * CityListViewModel, handing each emitted value to a CallbackLambda. The view model is scoped to
 * this activity's store, so it outlives configuration-change recreation. onResume reports the
 * screen to analytics on every resume.
 */
package com.prinorel.sytenor.phone_booking

import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import app.analytics.trackActivityScreen
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.cities.CityListViewModel
import app.cities.PhoneBookingCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.ui.CallbackLambda
import app.ui.lists.FunctionObserver
import app.ui.lists.ItemListAdapter
import app.network.ToolbarBinding

class RTPhoneBookingActivity: RTActivity(),
    PhoneBookingCallback {
    /**
     * Created lazily on first access with this activity's store, default factory and creation
     * extras; the observe call in onCreate is that first access.
     */
    private val viewModel: CityListViewModel by ViewModelLazy(
        CityListViewModel::class,
        {
            this.viewModelStore
        },
        {
            this.defaultViewModelProviderFactory
        },
        {
            this.defaultViewModelCreationExtras
        }
    )
    lateinit var adapter: ItemListAdapter
    /** The cities list adapter, set once the first list arrives (CallbackLambda 10). */
    var phoneBookingAdapter: ItemListAdapter? = null
    lateinit var phoneBookingBinding: ToolbarBinding
    override fun getToolbar(): ToolbarBinding =
        phoneBookingBinding
            .includeToolbar as ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = getLayoutInflater().inflate(2131558564, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                missingId = 2131362880
                // The two guidelines and the text view are only checked for presence and are not
                // kept; of these lookups, only the recycler view is passed into the binding.
                if (ViewBindings.findChildViewById<Guideline>(view, 2131362880) != null) {
                    missingId = 2131362881
                    if (ViewBindings.findChildViewById<Guideline>(view, 2131362881) != null) {
                        missingId = 2131363013
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363013)
                        if (recyclerView != null) {
                            missingId = 2131363482
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363482) != null) {
                                val layout = view as ConstraintLayout
                                phoneBookingBinding = ToolbarBinding(layout, toolbarBinding, recyclerView, 17)
                                setContentView(layout)
                                setupToolbar(getString(2131952306), true)
                                val citiesCallback = CallbackLambda(this, 10)
                                // Observed with this activity as lifecycle owner, so values arrive
                                // only while it is started and the observer is removed on destroy.
                                // Each value goes through the FunctionObserver to citiesCallback.
                                viewModel.citiesLiveData.value.observe(this, FunctionObserver(18) { citiesCallback(it) })
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so coming back from another screen is tracked again.
        trackActivityScreen(this, "PhoneBookingScreen")
    }
}
