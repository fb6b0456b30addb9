/*
 * A compound view for a trip form that shows pickup, optional stop and drop-off rows. Each text
 * setter records whether its row is non-blank, swaps that row's background and calls
 * refreshLocationIcons. refreshLocationIcons picks the swap icon visibility and the indicator
 * margins from those flags, the stop-added flag and the two trip-type flags that only
 * applyTripType writes. showStopLocation, hideStopLocation and applyTripType toggle the row groups
 * and report stop additions or removals to the optional FareCallback.
 */
package com.prinorel.sytenor.widgets

import androidx.core.content.ContextCompat
import app.text.StringUtils
import tripbinding.RtTripLocationsBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Context
import android.util.AttributeSet
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.showGroup
import app.analytics.showView
import app.booking.ui.ClickActionHandler
import com.prinorel.sytenor.R.styleable as ApiService
import triplocation.FareCallback
import triplocation.NearbyCabsCallback
import triplocation.TripLocationClickListener

class RTTripLocations(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Inflating with attachToRoot true adds the layout's views directly into this
     * ConstraintLayout.
     */
    private val viewBinding = RtTripLocationsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Also set through setTripLocationsListener, and while it is null no stop added or removed
     * notification is sent.
     */
    var tripLocationCallback: FareCallback? = null

    /**
     * These three flags change only in the matching text setters and are true when that row holds
     * non-blank text.
     */
    private var hasPickupLocation = false
    private var hasStopLocation = false
    private var hasDropLocation = false
    /**
     * Written by showStopLocation, hideStopLocation and the public property. Setting the property
     * only assigns the flag, without changing any visibility or refreshing the icons.
     */
    private var stopLocationAdded = false
    var isStopLocationAdded: Boolean
        get() = stopLocationAdded
        set(value) { stopLocationAdded = value }
    /**
     * Both start false and are written only by applyTripType, so until it runs, neither of the
     * first two branches in refreshLocationIcons can match.
     */
    private var outstationPackage = false
    private var nonPackageRide = false

    init {
        context.obtainStyledAttributes(attrs, ApiService.tripLocationsAttrs).apply {
            getString(0)
            recycle()
        }

        // One drawable instance is shared by all three rows at first, and setLocationBackground
        // later replaces each row's background on its own.
        ContextCompat.getDrawable(context, 2131231615).let {
            viewBinding.viewPickupLocation.background = it
            viewBinding.viewStopLocation.background = it
            viewBinding.viewDropLocation.background = it
        }

        // With every flag still false, this takes the stop-group branch if the inflated layout
        // shows that group, and otherwise the last branch, which hides the swap icon and uses
        // single-line margins.
        refreshLocationIcons()

        // Each swap and add or remove button gets a listener built with this view and an integer
        // code that differs per button.
        viewBinding.ivSwapStopLocation.setOnClickListener(NearbyCabsCallback(this, 0))
        viewBinding.ivSwapPickupAndDropLocation.setOnClickListener(NearbyCabsCallback(this, 1))

        viewBinding.ivAddStopLocation.setOnClickListener(TripLocationClickListener(this, 0))
        viewBinding.ivRemoveStopLocation.setOnClickListener(TripLocationClickListener(this, 1))

        viewBinding.ivAddPickupLocation.setOnClickListener(
            ClickActionHandler(this, viewBinding, 2, false))
    }

    /**
     * The flag is set before refreshing so refreshLocationIcons sees the stop as added, and the
     * callback fires only after the icons are updated.
     */
    fun showStopLocation() {
        with (viewBinding) {
            hideView(ivAddStopLocation)
            showGroup(groupStopLocation)

            stopLocationAdded = true;
            refreshLocationIcons();

            if (tripLocationCallback != null) {
                tripLocationCallback!!.onStopLocationAdded();
            }
        }
    }

    /**
     * Unlike showStopLocation, the callback is notified before the icons are refreshed, so a
     * callback reading the view sees the old swap icon and margins.
     */
    fun hideStopLocation() {
        with (viewBinding) {
            showView(ivAddStopLocation)
            hideGroup(groupStopLocation)

            stopLocationAdded = false;
            if (tripLocationCallback != null) {
                tripLocationCallback!!.onStopLocationRemoved();
            }
            this@RTTripLocations.refreshLocationIcons();
        }
    }

    // Shows the swap icon and sets the indicator margins for the entered locations
    fun refreshLocationIcons() {
        // Each branch returns early so the final block cannot overwrite its margins. For example,
        // with pickup and drop set, no stop and nonPackageRide true, the first branch shows the
        // swap icon and gives pickup and drop the package margin, while the stop indicator margin
        // is left as it was.
        val pickupLocationAvailable = hasPickupLocation
        val dropLocationAvailable = hasDropLocation
        with (viewBinding) {
            if (pickupLocationAvailable && dropLocationAvailable && !stopLocationAdded && (outstationPackage || nonPackageRide)) {
                showView(ivSwapPickupAndDropLocation)
                setIndicatorMargin(
                    ivPickupLocationIndicator, PACKAGE_LINE_AVAILABILITY
                )
                setIndicatorMargin(
                    ivDropLocationIndicator, PACKAGE_LINE_AVAILABILITY
                )
                return
            } else if (pickupLocationAvailable && dropLocationAvailable && stopLocationAdded && (!outstationPackage && nonPackageRide)) {
                showView(ivSwapPickupAndDropLocation)
                setIndicatorMargin(
                    viewBinding.ivPickupLocationIndicator, PACKAGE_LINE_AVAILABILITY
                )
                setIndicatorMargin(viewBinding.ivDropLocationIndicator, PACKAGE_LINE_AVAILABILITY)
                return
            }
            // A visible stop row with neither swap branch matched hides the swap icon, keeps
            // pickup at the single-line margin and gives stop and drop the package margin.
            if (viewBinding.groupStopLocation.visibility == View.VISIBLE) {
                hideView(ivSwapPickupAndDropLocation)
                setIndicatorMargin(
                    ivPickupLocationIndicator, SINGLE_LINE_AVAILABILITY
                )
                setIndicatorMargin(
                    ivStopLocationIndicator, PACKAGE_LINE_AVAILABILITY
                )
                setIndicatorMargin(
                    ivDropLocationIndicator, PACKAGE_LINE_AVAILABILITY
                )
                return
            }
            if (!hasPickupLocation || hasStopLocation || hasDropLocation) {
                if (groupStopLocation.visibility == View.VISIBLE) {
                    return
                }
            }
            // The fallback puts all three indicators on the single-line margin and hides the swap
            // icon.
            hideView(ivSwapPickupAndDropLocation)
            setIndicatorMargin(
                ivPickupLocationIndicator, SINGLE_LINE_AVAILABILITY
            )
            setIndicatorMargin(
                ivStopLocationIndicator, SINGLE_LINE_AVAILABILITY
            )
            setIndicatorMargin(
                ivDropLocationIndicator, SINGLE_LINE_AVAILABILITY
            )

        }

    }

    /**
     * The cast assumes the indicator sits directly in this ConstraintLayout and throws a
     * ClassCastException otherwise. The dimension resource becomes the left margin in pixels, the
     * other margins are zeroed, and reassigning layoutParams triggers a new layout pass.
     */
    private fun setIndicatorMargin(view: ImageView, i: Int) {
        val params = view.layoutParams as LayoutParams
        params.setMargins(resources.getDimensionPixelSize(i), 0, 0, 0)
        view.layoutParams = params
    }

    private fun setLocationBackground(view: View, str: String?) {
        // Null or blank text picks the same drawable the constructor applied, and any other text
        // picks a second drawable.
        val defStyleAttr = if ((str == null || StringUtils.isBlank(str))) 2131231615 else 2131231622
        view.background = ContextCompat.getDrawable(context, defStyleAttr)
    }

    fun setAddRemoveIconsEnabled(isEnable: Boolean) {
        with(viewBinding) {
            ivAddPickupLocation.isEnabled = isEnable
            ivRemoveStopLocation.isEnabled = isEnable
            ivAddStopLocation.isEnabled = isEnable
        }
    }

    fun setDropLocationClickListener(listener: View.OnClickListener) {
        viewBinding.viewDropLocation.setOnClickListener(listener)
    }

    /**
     * The flag is updated before refreshLocationIcons so the icon state matches the new text, and
     * the other two text setters follow the same order.
     */
    fun setDropOffLocationText(str: String?) {
        viewBinding.run {
            textDropLocation.text = str
            hasDropLocation = !(str.isNullOrBlank())
            refreshLocationIcons()
            setLocationBackground(viewDropLocation, str)
        }
    }

    /**
     * setLines fixes the pickup text height to exactly this many lines, whatever the text length.
     */
    fun setPickupLines(i: Int) {
        viewBinding.textPickupLocation.setLines(i)
    }

    fun setPickupLocationClickListener(listener: View.OnClickListener) {
        viewBinding.viewPickupLocation.setOnClickListener(listener)
    }

    fun setPickupLocationText(str: String?) {
        viewBinding.run {
            textPickupLocation.text = str
            hasPickupLocation = !(str.isNullOrBlank())
            refreshLocationIcons()
            setLocationBackground(viewPickupLocation, str)
        }
    }

    fun setStopLocationClickListener(listener: View.OnClickListener) {
        viewBinding.viewStopLocation.setOnClickListener(listener)
    }

    fun setStopLocationText(str: String?) {
        viewBinding.run {
            textStopLocation.text = str
            hasStopLocation = !(str.isNullOrBlank())
            refreshLocationIcons()
            setLocationBackground(viewStopLocation, str)
        }
    }

    fun setSwapIconEnabled(isEnable: Boolean) {
        viewBinding.run {
            ivSwapPickupAndDropLocation.isEnabled = isEnable
            ivSwapStopLocation.isEnabled = isEnable
        }
    }

    fun setTripLocationsListener(tripLocationCallback: FareCallback) {
        this.tripLocationCallback = tripLocationCallback
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Dimension resource ids that setIndicatorMargin resolves to pixels, used for the package
         * and single-line indicator offsets.
         */
        private const val PACKAGE_LINE_AVAILABILITY = 2131166079
        private const val SINGLE_LINE_AVAILABILITY = 2131166037

        // Shows or hides the drop-off and stop rows for the given trip type
        @JvmStatic
        @JvmName("applyTripType")
        fun applyTripType(
            locations: RTTripLocations,
            tripType: String?,
            outStationPackage: Boolean = false,
            showPickupLocation: Boolean = true,
            isNonPackageRide: Boolean = false
        ) {

            // The trip-type flags are written first so every refreshLocationIcons call below sees
            // them. A tripType matching none of the three strings, null included, with
            // showPickupLocation true changes only these flags and refreshes nothing.
            locations.nonPackageRide = isNonPackageRide
            locations.outstationPackage = outStationPackage
            val rentalPackage = "rental_package" == tripType
            val viewBinding = locations.viewBinding
            // Hides the drop-off, stop and add-stop views but leaves stopLocationAdded unchanged
            // and sends no callback.
            if (rentalPackage || !showPickupLocation) {
                with(viewBinding) {
                    hideGroup(groupDropoffLocation)
                    hideGroup(groupStopLocation)
                    hideView(ivAddStopLocation)
                    locations.refreshLocationIcons()
                }
            } else if ("outstation_package" == tripType) {
                if (outStationPackage) {
                    // Each call on this path fires onStopLocationAdded again while the stop flag
                    // stays true, even if the stop row was already showing.
                    if (locations.stopLocationAdded) {
                        with(viewBinding) {
                            showGroup(groupDropoffLocation)
                            showGroup(groupStopLocation)
                            ivAddStopLocation.visibility =
                                if (locations.stopLocationAdded) View.GONE else View.VISIBLE
                            locations.refreshLocationIcons()
                        }
                        if (locations.tripLocationCallback != null) {
                            locations.tripLocationCallback!!.onStopLocationAdded()
                        }
                    } else {
                        // The add-stop icon is shown here because the flag is false. The refresh
                        // runs before that assignment, but it never reads that icon's visibility.
                        with(viewBinding) {
                            showGroup(groupDropoffLocation)
                            locations.refreshLocationIcons()
                            ivAddStopLocation.visibility =
                                if (locations.stopLocationAdded) View.GONE else View.VISIBLE
                        }
                    }
                } else {
                    // The stop row is hidden and onStopLocationRemoved is sent, but
                    // stopLocationAdded keeps its value, so later refreshes and a return to the
                    // outstation path still treat the stop as added.
                    with(viewBinding) {
                        hideGroup(groupStopLocation)
                        showGroup(groupDropoffLocation)
                        locations.refreshLocationIcons()
                        hideView(ivAddStopLocation)
                    }
                    if (locations.tripLocationCallback != null) {
                        locations.tripLocationCallback!!.onStopLocationRemoved()
                    }
                }
            } else if ("non_package" == tripType) {
                if (outStationPackage) {
                    if (locations.stopLocationAdded) {
                        with(viewBinding) {
                            showGroup(groupDropoffLocation)
                            showGroup(groupStopLocation)
                            ivAddStopLocation.visibility =
                                if (locations.stopLocationAdded) View.GONE else View.VISIBLE
                            locations.refreshLocationIcons()
                        }
                        if (locations.tripLocationCallback != null) {
                            locations.tripLocationCallback!!.onStopLocationAdded()
                        }
                    } else {
                        with(viewBinding) {
                            showGroup(groupDropoffLocation)
                            ivAddStopLocation.visibility =
                                if (locations.stopLocationAdded) View.GONE else View.VISIBLE
                            locations.refreshLocationIcons()
                        }
                    }
                } else {
                    // As in the outstation case, hiding the stop row here sends
                    // onStopLocationRemoved without clearing stopLocationAdded.
                    viewBinding.let {
                        hideGroup(it.groupStopLocation)
                        showGroup(it.groupDropoffLocation)
                        locations.refreshLocationIcons()
                        hideView(it.ivAddStopLocation)
                    }
                    if (locations.tripLocationCallback != null) {
                        locations.tripLocationCallback!!.onStopLocationRemoved()
                    }
                }
            }
        }
    }
}
