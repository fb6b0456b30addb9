/*
 * One adapter serves two lists, chosen by the constructor: mode 0 lists cabs with their fares, and
 * mode 1 lists bookings with section headers and a load-more footer. Some fields change meaning
 * with the mode: in mode 0 recyclerView holds the fare map and hasMorePage means fares are still
 * loading, while in mode 1 recyclerView holds the attached RecyclerView. onAttachedToRecyclerView
 * sets the lateinit context, which binding reads for drawables, colors and strings. setHasMorePage
 * changes the flag and refreshes the whole list, posting the refresh to the RecyclerView in mode
 * 1.
 */
package app.booking

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import cabitem.CabDetailItemBinding
import cabs.CabListCallback
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.common.RTApplication
import app.model.HeaderItem as RTBookingHeader
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTRouteFare
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import com.prinorel.sytenor.widgets.RTRideDetails
import app.booking3.FooterViewHolder
import config.AppConfig
import ridedetails.RideItemBinding
import ridelist.BookingHeaderBinding
import ridelist.LoadMoreFooterBinding
import app.dorlelor.BookingHeaderViewHolder
import app.dorlelor.BookingViewHolder
import rides.RidesCallback
import app.analytics.VehicleUiUtils.getVehicleIconForState as getCabDrawable
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.showView

class RideListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 for the cab list, 1 for the bookings list; it is fixed at construction and every override
     * branches on it.
     */
    @JvmField
    val mode: Int
    /**
     * Set on attach; binding any row before attach throws because this is read for resources.
     */
    lateinit var context: Context
    /**
     * Holds cab models in mode 0, and header items mixed with booking responses in mode 1.
     */
    var rides: List<Any?>
    // In cab mode this flag means the fares are still loading
    @set:JvmName("setHasMorePageValue")
    var hasMorePage: Boolean
    /**
     * A CabListCallback (possibly null) in mode 0, a RidesCallback in mode 1; booking clicks cast
     * it back to RidesCallback.
     */
    val callback: Any?
    // In cab mode this holds the fare details map keyed by cab type
    var recyclerView: Any? = null

    // Cab List Adapter
    constructor(
        cabs: ArrayList<RTLocalBookingCabsDetail>,
        callback: CabListCallback?,
        cabFareDetails: Map<String, RTRouteFareDetails?>?
    ) : super() {
        // hasMorePage starts true so cab rows show the loading animation until
        // setHasMorePage(false) arrives.
        mode = 0
        rides = cabs
        this.callback = callback
        this.recyclerView = cabFareDetails
        hasMorePage = true
    }

    // Bookings List Adapter
    constructor(rides: List<Any?>, hasMorePage: Boolean, ridesCallback: RidesCallback) : super() {
        mode = 1
        this.rides = rides
        this.hasMorePage = hasMorePage
        this.callback = ridesCallback
    }

    /**
     * Mode 0 leaves recyclerView alone so the fare map stored there survives attach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (mode) {
            0 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }
            else -> {
                super.onAttachedToRecyclerView(recyclerView)
                this.recyclerView = recyclerView
                context = recyclerView.context
            }
        }
    }

    /**
     * In mode 1 one extra footer row follows the rides while more pages exist: 10 rides with more
     * pages give 11 rows, the footer at position 10. An empty list gives 0, with no lone footer.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> rides.size
            else -> {
                if (isNonEmptyList(rides)) {
                    if (hasMorePage) rides.size + 1 else rides.size
                } else 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                /* Cab List Adapter */
                holder as CabDetailViewHolder
                val adapterPosition = holder.bindingAdapterPosition
                // Skips rows with no adapter position (-1) or a position past the list.
                if (adapterPosition >= 0 && adapterPosition < rides.size) {
                    val cabDetail = rides[adapterPosition] as RTLocalBookingCabsDetail
                    val cabType = cabDetail.cabType
                    val binding = holder.binding

                    binding.tvCabType.text = cabType

                    val availabilityTv = binding.tvAvailability
                    availabilityTv.text = cabDetail.cabAvailability

                    val availability = cabDetail.cabAvailability
                    availabilityTv.visibility = if (!availability.isNullOrBlank()) View.VISIBLE else View.GONE

                    binding.clCabItem.tag = holder.bindingAdapterPosition

                    val adapter = holder.presenter
                    // The fare map is keyed by cab type; a missing map or key leaves routeFare
                    // null and the fare text empty.
                    val cabFareDetails = adapter.recyclerView as Map<*, *>?
                    val fareDetails = cabFareDetails?.get(cabType) as RTRouteFareDetails?
                    val routeFare: RTRouteFare? = fareDetails?.routeFare

                    // The ElmeVo icon is hidden only when there is neither a fare nor any feature.
                    binding.ivElmeVo.visibility =
                        if (routeFare == null && !isNonEmptyList(cabDetail.features)) View.GONE else View.VISIBLE

                    // Copies the fare data onto the cab model so it travels with the cab; the note
                    // logic below reads cabDetail.fareDetails.
                    val adapterRides = adapter.rides
                    (adapterRides[holder.bindingAdapterPosition] as RTLocalBookingCabsDetail).fareDetails = routeFare
                    (adapterRides[holder.bindingAdapterPosition] as RTLocalBookingCabsDetail).dynamicSurge = fareDetails?.dynamicSurge
                    (adapterRides[holder.bindingAdapterPosition] as RTLocalBookingCabsDetail).flexibleFareId = routeFare?.flexibleFareId
                    (adapterRides[holder.bindingAdapterPosition] as RTLocalBookingCabsDetail).additionalDetailsFare = fareDetails?.additionalDetailsFare

                    val fareTv = binding.tvFare
                    fareTv.text = routeFare?.displayFare

                    val fareColor: Int
                    val cabBackground: Int
                    // Selected rows take a different background and fare color, with a separate
                    // color for the "pink" cab type, matched ignoring case.
                    if (cabDetail.isSelected) {
                        fareColor = if ("pink".equals(cabDetail.cabType, ignoreCase = true)) 2131100483 else 2131099718
                        cabBackground = 2131231605
                    } else {
                        cabBackground = 2131231606
                        fareColor = 2131100876
                    }

                    binding.clCabDetails.background = ContextCompat.getDrawable(adapter.context, cabBackground)

                    fareTv.setTextColor(ContextCompat.getColor(adapter.context, fareColor))

                    val drawable: Drawable? = getCabDrawable(adapter.context, cabDetail.cabType, cabDetail.isSelected)
                    binding.ivCabImage.setImageDrawable(drawable)

                    val actualFareTv = binding.tvActualFare
                    actualFareTv.text = routeFare?.actualFare
                    // The strike-through flag is OR-ed in, so repeated binds leave it set once.
                    actualFareTv.paintFlags = actualFareTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    val fareAnimation = binding.lavRouteFareAnimation
                    // In mode 0 this flag means fares are loading: the fare texts hide and the
                    // animation loops with no end (repeatCount -1) until the flag is cleared and
                    // the row rebinds.
                    if (adapter.hasMorePage) {
                        hideView(fareTv)
                        hideView(actualFareTv)
                        showView(fareAnimation)
                        fareAnimation.setAnimation(2131886088)
                        fareAnimation.repeatCount = -1
                        fareAnimation.playAnimation()
                    } else {
                        showView(fareTv)
                        // The struck-through original fare shows only when the discount parses
                        // above zero.
                        actualFareTv.visibility = if (routeFare?.hasDiscount == true) View.VISIBLE else View.GONE
                        fareAnimation.cancelAnimation()
                        hideView(fareAnimation)
                    }

                    // Measuring with 0, 0 (unspecified in both directions) gives the row's natural
                    // height, which is then fixed below.
                    holder.itemView.measure(0, 0)
                    var measuredHeight = holder.itemView.measuredHeight

                    // Reserve room for the configured note below the cab row
                    val elmeVoNote = AppConfig.settings.elmeVoNote
                    // With a note configured, a row counts as inline when its fare has a discount,
                    // its cab type id is listed, or the list is empty. An inline row gets the
                    // extra height only while it has no fare; any other row always gets it.
                    // Example: listed ids [3], cab id 5 with no discount gives extra height; cab
                    // id 3 with a fare gives none.
                    if (!elmeVoNote.isNullOrEmpty()) {
                        val savedFare = cabDetail.fareDetails
                        val isNoteInline = savedFare?.hasDiscount == true ||
                            AppConfig.settings.noteCabTypeIds?.contains(cabDetail.cabTypeId) == true ||
                            AppConfig.settings.noteCabTypeIds?.size == 0
                        if (isNoteInline) {
                            if (cabDetail.fareDetails == null) {
                                measuredHeight += context.resources.getDimensionPixelSize(2131166060)
                            }
                        } else {
                            measuredHeight += context.resources.getDimensionPixelSize(2131166060)
                        }
                    }

                    // Fixing the height stops later content changes from resizing the row.
                    holder.itemView.layoutParams.height = measuredHeight
                }
            }
            else -> {
                val adapterPosition = holder.bindingAdapterPosition
                // Type 1 is the footer and needs no data, type 2 a header, and any other type a
                // booking.
                when (holder.itemViewType) {
                    1 -> { /* Footer */ }
                    2 -> {
                        val header = rides[adapterPosition] as RTBookingHeader
                        holder as BookingHeaderViewHolder
                        val title = header.title
                        // The title may be text or a string resource id; any other type leaves the
                        // recycled row's old text.
                        if (title is String) {
                            holder.binding.tvTitle.text = title
                        } else if (title is Int) {
                            holder.binding.tvTitle.text = context.getString(title)
                        }
                    }
                    else -> {
                        holder as BookingViewHolder
                        val booking = rides[adapterPosition] as RTBookingResponse
                        val rideDetails = holder.binding.rideDetails
                        rideDetails.setRideDetails(booking)
                        // A tap hands this row's booking to the RidesCallback.
                        rideDetails.setRideDetailsListener {
                            (holder.adapter.callback as RidesCallback).onRideClicked(booking)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mode 0 looks up each child view of the cab row in turn; missingId tracks the current lookup
     * so the exception names the first absent view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558682, parent, false)
                val root = view as ConstraintLayout
                var missingId = 2131362090
                val clCabDetails = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362090)
                if (clCabDetails != null) {
                    missingId = 2131362538
                    val ivElmeVo = ViewBindings.findChildViewById<ImageView>(view, 2131362538)
                    if (ivElmeVo != null) {
                        missingId = 2131362539
                        val ivCabImage = ViewBindings.findChildViewById<ImageView>(view, 2131362539)
                        if (ivCabImage != null) {
                            missingId = 2131362680
                            val lavRouteFareAnimation = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131362680)
                            if (lavRouteFareAnimation != null) {
                                missingId = 2131363209
                                val tvFare = ViewBindings.findChildViewById<TextView>(view, 2131363209)
                                if (tvFare != null) {
                                    missingId = 2131363324
                                    val tvAvailability = ViewBindings.findChildViewById<TextView>(view, 2131363324)
                                    if (tvAvailability != null) {
                                        missingId = 2131363325
                                        val tvCabType = ViewBindings.findChildViewById<TextView>(view, 2131363325)
                                        if (tvCabType != null) {
                                            missingId = 2131363447
                                            val tvActualFare = ViewBindings.findChildViewById<TextView>(view, 2131363447)
                                            if (tvActualFare != null) {
                                                val binding = CabDetailItemBinding(
                                                    root, root, clCabDetails, ivElmeVo, ivCabImage,
                                                    lavRouteFareAnimation, tvFare, tvAvailability, tvCabType, tvActualFare
                                                )
                                                return CabDetailViewHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                when (viewType) {
                    1 -> {
                        val footerRoot = LoadMoreFooterBinding.inflate(layoutInflater, parent).root
                        FooterViewHolder(footerRoot)
                    }
                    2 -> {
                        // A header row needs its title view, or creation throws with that view's
                        // resource name.
                        val headerView = layoutInflater.inflate(2131558767, parent, false)
                        val textView = ViewBindings.findChildViewById<TextView>(headerView, 2131363399)
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + headerView.resources.getResourceName(2131363399)
                            )
                        val headerLayout = headerView as ConstraintLayout
                        val headerBinding = BookingHeaderBinding(headerLayout, textView)
                        BookingHeaderViewHolder(headerLayout).apply {
                            binding = headerBinding
                        }
                    }
                    else -> {
                        // The booking row's root view is itself the RTRideDetails widget.
                        val itemView = layoutInflater.inflate(2131558678, parent, false)
                            ?: throw NullPointerException("rootView")
                        val rideDetails = itemView as RTRideDetails
                        val binding = RideItemBinding(22, rideDetails, rideDetails)
                        BookingViewHolder(this, binding)
                    }
                }
            }
        }
    }

    /**
     * Checking position == rides.size first matches the footer row added in getItemCount, so rides
     * is never indexed past its end. Bookings, and every cab row, fall to the default type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            1 -> when {
                position == rides.size -> 1 // footer
                rides[position] is RTBookingHeader -> 2 // header
                else -> super.getItemViewType(position)
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * In mode 0 the refresh runs at once. In mode 1 it is posted to the attached RecyclerView so
     * it runs after the current work on the UI thread; before attach the lookup throws, and the
     * exception is caught, recorded to Crashlytics and logged.
     */
    fun setHasMorePage(hasMorePage: Boolean) {
        try {
            this.hasMorePage = hasMorePage
            if (mode == 0) {
                notifyDataSetChanged()
                return
            }
            val view = recyclerView as RecyclerView?
                ?: throw UninitializedPropertyAccessException("lateinit property recyclerView has not been initialized")
            view.post { notifyDataSetChanged() }
        } catch (e: Exception) {
            val message = "setHasMorePage: Caught Exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("RTRidesAdapter", message)
        }
    }
}

// Names the rows read, over the fields the models hold: a header's title is its text (a String or a
// string resource); the cab row shows the fare range, and the original range struck through when the
// fare carries a discount.
private val RTBookingHeader.title: Any get() = header
private val RTRouteFareDetails.routeFare: RTRouteFare? get() = fare
/**
 * Drops null entries from the additional fare list.
 */
private val RTRouteFareDetails.additionalDetailsFare: List<Any>? get() = additionalFareDetails?.filterNotNull()
private val RTRouteFare.displayFare: String? get() = routeFareApproximateRange
private val RTRouteFare.actualFare: String? get() = originalFareApproximateRange
/**
 * Non-numeric or missing discounts count as 0, so "12.5" means a discount while "0" and "abc" do
 * not.
 */
private val RTRouteFare.hasDiscount: Boolean get() = (discount?.toDoubleOrNull() ?: 0.0) > 0.0
