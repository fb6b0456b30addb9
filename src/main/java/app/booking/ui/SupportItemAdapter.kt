/*
 * Drives one RecyclerView list whose row kind is fixed by the `type` code chosen at construction:
 * help sub-topics (0), outstation packages (2), rental fares (3), rental packages (4), ticket
 * attachments (5) and support tickets (6 and any unlisted code). Every override branches on
 * `type`. `items` supplies the rows and `listener` holds the click owner that view holders and
 * click handlers read back through `getListener()` or `callback`. `hasMorePages` is the one shared
 * flag: it adds or replaces rows with a loading footer or shimmer, switches fare rows into an
 * animated state and drives the attachment delete icon. `onAttachedToRecyclerView` must run before
 * binding, because it stores the `context` that the bind code casts and reads.
 */
package app.booking.ui

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import attachment.AttachmentViewHolder
import app.support.IndexClickListener
import app.support.TicketIssueFileAction
import attachmentbinding.TicketAttachmentItemBinding
import app.ui.clicks.MultiClickListener as AdapterClickListener
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.responses.RTComplaints
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTImageView
import com.prinorel.sytenor.widgets.RTPDFView
import extensions.getBytesInStringFormat
import extensions.getComplaintsStateLabelDetails
import extensions.getVehicleIcon
import app.analytics.hideView as hide
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.analytics.showView as show
import app.analytics.setViewVisibleFlag
import app.core.AppContainer as AppHelpers
import com.prinorel.sytenor.databinding.ItemSupportIssueBinding as SubHelpTopicItemBinding
import app.booking.ui.ClickActionHandler as ItemClickListener
import packages.OutstationPackageViewHolder
import packages.RentalFareViewHolder
import packages.RentalLoadingViewHolder
import packages.RentalPackageViewHolder
import pdfcallbacks.PdfRenderCallback
import rentalcallbacks.RentalPackageCallback
import rentalfare.RentalFareItemBinding
import rentalpackage.RentalPackageItemBinding
import settings.AppSettings
import shared.ProgressViewHolder
import shared.formatDisplayDate
import app.booking3.formatDate as reformatDate
import supporttickets.SupportTicketViewHolder
import supporttickets.SupportTicketsCallback
import supportui.FooterBinding
import supportui.TicketItemBinding
import app.attachments.AttachmentActions as TicketAttachmentCallback

/**
 * One adapter class serves every list kind. There is no subclassing, so a change to one branch of
 * a `when (type)` must be matched in the sibling methods (count, view type, create, bind) for the
 * same code.
 */
class SupportItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by a constructor and never changed. It selects the branch in every override, so the
     * same adapter instance can never switch list kinds.
     */
    @JvmField
    val type: Int

    // Menu presenter (type 1), recycler view (type 0) or context (other types)
    @JvmField
    var context: Any? = null

    /**
     * Row data, cast per row at bind time to the model that `type` expects. Types 2, 3 and 5 read
     * it with `!!`, so it must be assigned before the list asks for its count.
     */
    @JvmField
    var items: List<Any?>? = null

    /**
     * Shared by counting, view typing and binding. For types 0 and 6 it appends one footer row.
     * For type 4 it replaces all rows with loading rows. For types 2 and 3 it switches fares to an
     * animation. For type 5 it sets the delete icon's visibility.
     */
    @JvmField
    var hasMorePages: Boolean = false

    /**
     * Typed as `Any?` so each constructor can store its own callback interface here. Readers cast
     * it back through `getListener()` or `callback`.
     */
    @JvmField
    var listener: Any? = null

    /** The rows' owner, as IndexClickListener reads it. */
    fun getListener(): Any? = listener

    /** The rows' owner, as ClickActionHandler reads it. */
    val callback: Any?
        get() = listener

    /** Whether the list's loading footer shows (more pages are being fetched). */
    var isRefreshing: Boolean
        get() = hasMorePages
        set(value) {
            hasMorePages = value
        }

    /**
     * A full `notifyDataSetChanged` is used rather than a ranged notify, because toggling the flag
     * can change the row count (type 4 goes between 20 and `items.size`) and the look of every
     * already bound fare row.
     */
    fun updateRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
        notifyDataSetChanged()
    }

    /**
     * Only sets `type`. `items` and `listener` stay null until the public fields are assigned,
     * which types 2, 3 and 5 need before the first count.
     */
    constructor(type: Int) : super() {
        this.type = type
    }

    /**
     * Every parameter has a default, so a call with no arguments builds a type 4 adapter with no
     * items and no callback. That adapter counts 0 rows, or 20 once `hasMorePages` is true.
     */
    constructor(
        newItems: List<*>? = null,
        viewCallback: RentalPackageCallback? = null,
        hasMoreResults: Boolean = false
    ) : super() {
        this.type = 4
        items = newItems
        listener = viewCallback
        this.hasMorePages = hasMoreResults
    }

    /**
     * Type 5 list. The callback becomes `listener`, which the delete and open click handlers built
     * in bind reach through the adapter.
     */
    constructor(
        newItems: ArrayList<*>,
        hasMorePages: Boolean,
        callback: TicketAttachmentCallback,
    ) : super() {
        this.type = 5
        this.items = newItems
        this.hasMorePages = hasMorePages
        this.listener = callback
    }

    /**
     * Type 0 list. Only this type stores the RecyclerView itself in `context`, which is what
     * `setHasMorePages` needs.
     */
    constructor(
        newItems: List<*>,
        hasMorePages: Boolean,
        callback: SubHelpTopicsCallback
    ) : super() {
        this.type = 0
        this.items = newItems
        this.hasMorePages = hasMorePages
        this.listener = callback
    }

    /**
     * Type 6 list. Every override except `getItemViewType` falls through to its `else` branch for
     * it.
     */
    constructor(newItems: List<*>, hasMorePages: Boolean, callback: SupportTicketsCallback) : super() {
        this.type = 6
        this.items = newItems
        this.hasMorePages = hasMorePages
        this.listener = callback
    }

    /**
     * Set whether the adapter content is still loading or not
     *
     * @param isLoading Whether the content is still loading or not
     */
    fun setHasMorePages(isLoading: Boolean) {
        // The flag is written before anything that can throw, so it keeps the new value even when
        // the refresh below cannot be scheduled.
        try {
            hasMorePages = isLoading

            // `context` is a RecyclerView only for type 0 after attachment. While it is still
            // null, the safe cast yields null and the explicit throw sends control to the catch
            // block.
            val recyclerView = context as RecyclerView?
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property recyclerView has not been initialized"
                )
            // The runnable is queued on the view rather than run inline, so the list's update
            // happens on a later pass of its message queue.
            recyclerView.post(AdapterRunnable(this, 0))
        } catch (expn: Exception) {
            // Failures are reported to crash reporting and logged, never rethrown, so callers see
            // no exception from this method.
            val log = "setHasMorePage: Caught Exception: ${expn.message}"
            AppHelpers.getApplication().crashlytics?.recordException(expn)
            Log.e("RTSubHelpTopicsAdapter", log)
        }

    }

    /**
     * The count must stay consistent with `getItemViewType`. Any extra footer position counted
     * here is the position that method reports as `VIEW_TYPE_PROGRESS`.
     */
    override fun getItemCount(): Int {
        return when (type) {
            4 -> {
                // Loading ignores `items` entirely. For example, 3 packages with `hasMorePages`
                // true gives 20 rows, and 3 rows once it turns false.
                if (hasMorePages)
                // placeholder rows while loading
                    20
                else {
                    val list = items
                    if (list != null && list.isNotNullOrEmpty()) list.size else 0
                }
            }

            // Types 5, 3 and 2 have no footer, so the count is exactly the list size, and a null
            // list throws here.
            5 -> {
                items!!.size
            }

            3 -> {
                items!!.size
            }

            2 -> {
                items!!.size
            }

            0 -> {
                // The footer is added only when the list already has rows. For example, an empty
                // list with `hasMorePages` true still counts 0, while 10 items count 11, position
                // 10 being the footer.
                if (items.isNotNullOrEmpty()) {
                    // one more item for progress view
                    if (hasMorePages) items!!.size + 1 else items!!.size
                } else 0
            }

            else -> {
                // Covers type 6 and type 1 with the same footer rule as type 0.
                if (items.isNotNullOrEmpty()) {
                    // one more item for progress view
                    if (hasMorePages) items!!.size + 1 else items!!.size
                } else 0
            }
        }
    }

    /**
     * Non-footer rows return the base value from `super`, which differs from `VIEW_TYPE_PROGRESS`,
     * so the create and bind code can tell the two apart.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            4 -> {
                // While loading, every one of the 20 counted positions is a progress row, matching
                // `getItemCount`.
                if (hasMorePages) {
                    VIEW_TYPE_PROGRESS
                } else
                    super.getItemViewType(position)
            }
            6 -> {
                // With 10 items and a footer counted, position 10 equals `items.size` and becomes
                // the progress row. When no footer is counted, that position is never requested.
                if (position == items!!.size) {
                    VIEW_TYPE_PROGRESS
                } else
                    super.getItemViewType(position)
            }
            3 -> {
                super.getItemViewType(position)
            }

            2 -> super.getItemViewType(position)

            0 -> {
                if (position == items!!.size) {
                    VIEW_TYPE_PROGRESS
                } else
                    super.getItemViewType(position)
            }

            else -> {
                // Type 1 and any other unlisted code never report a progress row here, even though
                // `getItemCount` may count a footer for them.
                super.getItemViewType(position)
            }
        }

    }

    override fun getItemId(position: Int): Long {
        // Only type 1 gives stable ids equal to the position. Other types keep the base behaviour,
        // which returns `RecyclerView.NO_ID`.
        if (type == 1) {
            return position.toLong()
        } else {
            return super.getItemId(position)
        }
    }

    /**
     * Stores what the bind code later casts `context` to. Types 2 to 6 keep the RecyclerView's
     * Context, used for resources, drawables and colors.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (type) {
            4 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }
            6 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }
            3 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }

            2 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }

            0 -> {
                super.onAttachedToRecyclerView(recyclerView)
                // Type 0 keeps the RecyclerView itself, so `setHasMorePages` can post to it. Type
                // 0 binding never casts `context` to Context.
                context = recyclerView
            }

            5 -> {
                super.onAttachedToRecyclerView(recyclerView)
                context = recyclerView.context
            }

            else -> {
                // Type 1 and other codes leave `context` as it was, so anything assigned to the
                // field from outside survives attachment.
                super.onAttachedToRecyclerView(recyclerView)
            }
        }
    }


    /**
     * Types 2, 3, 4 and 5 look up each child by id by hand and wrap them in binding objects. Types
     * 0 and 6 use generated bindings. The `viewType` argument matters only where a progress row
     * exists (types 0, 4, 6 and the else branch).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558685, parent, false)
                val rootLayout = view as ConstraintLayout
                // `missingId` is set to each id just before its lookup, so when a lookup returns
                // null the exception below names exactly that child. For example, if the container
                // is found but the first image is not, the message names the id set just before
                // the image lookup.
                var missingId = 2131362094
                val container = AppHelpers.findChildViewById<ConstraintLayout>(view, 2131362094)
                if (container != null) {
                    missingId = 2131362538
                    val firstImage = AppHelpers.findChildViewById<ImageView>(view, 2131362538)
                    if (firstImage != null) {
                        missingId = 2131362539
                        val vehicleImage = AppHelpers.findChildViewById<ImageView>(view, 2131362539)
                        if (vehicleImage != null) {
                            missingId = 2131362677
                            val fareAnimation =
                                AppHelpers.findChildViewById<LottieAnimationView>(view, 2131362677)
                            if (fareAnimation != null) {
                                missingId = 2131363325
                                val nameView = AppHelpers.findChildViewById<TextView>(view, 2131363325)
                                if (nameView != null) {
                                    missingId = 2131363455
                                    val fareView =
                                        AppHelpers.findChildViewById<RTCurrencyTextView>(view, 2131363455)
                                    if (fareView != null) {
                                        // Reached only when every lookup succeeded. The root
                                        // layout is passed twice because the binding takes it both
                                        // as root and as its first field.
                                        val binding = packages.OutstationPackageItemBinding(
                                            rootLayout, rootLayout, container, firstImage, vehicleImage,
                                            fareAnimation, nameView, fareView
                                        )
                                        return OutstationPackageViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
                // Any missing child ends here, and the message resolves `missingId` to its
                // resource name for the crash report.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            3 -> {
                // Same nested lookup scheme as type 2, with two more children: the discount text
                // and the struck-through original fare.
                val view = LayoutInflater.from(parent.context).inflate(2131558693, parent, false)
                val rootLayout = view as ConstraintLayout
                var missingId = 2131362114
                val container = AppHelpers.findChildViewById<ConstraintLayout>(view, 2131362114)
                if (container != null) {
                    missingId = 2131362538
                    val firstImage = AppHelpers.findChildViewById<ImageView>(view, 2131362538)
                    if (firstImage != null) {
                        missingId = 2131362539
                        val vehicleImage = AppHelpers.findChildViewById<ImageView>(view, 2131362539)
                        if (vehicleImage != null) {
                            missingId = 2131362679
                            val fareAnimation =
                                AppHelpers.findChildViewById<LottieAnimationView>(view, 2131362679)
                            if (fareAnimation != null) {
                                missingId = 2131363324
                                val discountView = AppHelpers.findChildViewById<TextView>(view, 2131363324)
                                if (discountView != null) {
                                    missingId = 2131363325
                                    val nameView = AppHelpers.findChildViewById<TextView>(view, 2131363325)
                                    if (nameView != null) {
                                        missingId = 2131363446
                                        val originalFareView =
                                            AppHelpers.findChildViewById<RTCurrencyTextView>(view, 2131363446)
                                        if (originalFareView != null) {
                                            missingId = 2131363455
                                            val fareView =
                                                AppHelpers.findChildViewById<RTCurrencyTextView>(view, 2131363455)
                                            if (fareView != null) {
                                                val binding = RentalFareItemBinding(
                                                    rootLayout, rootLayout, container, firstImage, vehicleImage,
                                                    fareAnimation, discountView, nameView, originalFareView, fareView
                                                )
                                                return RentalFareViewHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            4 -> {
                val inflater = LayoutInflater.from(parent.context)
                // A non-progress row gets the card layout with distance and duration texts. The
                // progress branch below builds the loading row instead.
                if (viewType != VIEW_TYPE_PROGRESS) {
                    val view = inflater.inflate(2131558694, parent, false)
                    val cardView = view as CardView
                    var missingId = 2131363529
                    val distanceView = AppHelpers.findChildViewById<TextView>(view, 2131363529)
                    if (distanceView != null) {
                        missingId = 2131363530
                        val durationView = AppHelpers.findChildViewById<TextView>(view, 2131363530)
                        if (durationView != null) {
                            val binding = RentalPackageItemBinding(cardView, cardView, distanceView, durationView)
                            return RentalPackageViewHolder(this, binding)
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                // The loading row gets its own holder type, which type 4 binding checks with `is`
                // before showing it.
                val view = inflater.inflate(2131558695, parent, false)
                    ?: throw NullPointerException("rootView")
                val binding = FooterBinding(view as ConstraintLayout)
                return RentalLoadingViewHolder(binding)
            }

            5 -> {
                // Attachment rows need five children: the delete icon, image, PDF view, details
                // text and name text, and each is checked in that order.
                val view = LayoutInflater.from(parent.context).inflate(2131558696, parent, false)
                val rootLayout = view as ConstraintLayout
                var missingId = 2131362560
                val deleteView = AppHelpers.findChildViewById<ImageView>(view, 2131362560)
                if (deleteView != null) {
                    missingId = 2131362656
                    val fileImageView = AppHelpers.findChildViewById<RTImageView>(view, 2131362656)
                    if (fileImageView != null) {
                        missingId = 2131362932
                        val pdfView = AppHelpers.findChildViewById<RTPDFView>(view, 2131362932)
                        if (pdfView != null) {
                            missingId = 2131363594
                            val detailsView = AppHelpers.findChildViewById<TextView>(view, 2131363594)
                            if (detailsView != null) {
                                missingId = 2131363595
                                val nameView = AppHelpers.findChildViewById<TextView>(view, 2131363595)
                                if (nameView != null) {
                                    val binding = TicketAttachmentItemBinding(
                                        rootLayout, rootLayout, deleteView, fileImageView, pdfView,
                                        detailsView, nameView
                                    )
                                    return AttachmentViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // The footer reuses the shared progress holder and has no item data. The other
                // rows get the sub-topic holder, which keeps a reference to this adapter.
                if (viewType == VIEW_TYPE_PROGRESS) {
                    val loadingContainer = FooterBinding.inflate(inflater, parent).root
                    return ProgressViewHolder(loadingContainer)
                } else {
                    val binding = SubHelpTopicItemBinding.inflate(inflater, parent)
                    return SubHelpTopicViewHolder(this, binding)
                }
            }

            else -> {
                val inflater = LayoutInflater.from(parent.context)
                if (viewType == VIEW_TYPE_PROGRESS) {
                    val loadingContainer = FooterBinding.inflate(inflater, parent).root
                    return ProgressViewHolder(loadingContainer)
                } else {
                    // Type 6 and other codes inflate the ticket layout by id and then bind it,
                    // unlike the `inflate` helper used for the footer.
                    val binding = TicketItemBinding.bind(inflater.inflate(2131558697, parent, false))
                    return SupportTicketViewHolder(this, binding)
                }
            }
        }
    }


    /**
     * Every type goes to the base behaviour, so nothing here releases animations or loaded images
     * when a row is recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (type) {
            else -> {
                super.onViewRecycled(holder)
            }
        }

    }


    /**
     * Most branches read the holder's `bindingAdapterPosition` rather than the `position`
     * argument, and cast `items` entries to the model their `type` expects, so a wrongly typed
     * list fails at the cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            4 -> {
                // `bindingAdapterPosition` can be `NO_POSITION` while an update is pending, which
                // the guard below rejects before indexing.
                val itemPosition = holder.bindingAdapterPosition
                val viewType = holder.itemViewType
                // Progress rows only need their root made visible. The package branch runs only
                // for a real package holder at a valid position below `itemCount`.
                if (viewType == VIEW_TYPE_PROGRESS) {
                    if (holder is RentalLoadingViewHolder) {
                        val rlShimmerContainer = holder.binding.root
                        rlShimmerContainer.show()
                    }
                } else if (holder is RentalPackageViewHolder && itemPosition != RecyclerView.NO_POSITION
                    && itemPosition < itemCount
                ) {
                    // The safe call and null check skip binding when `items` is null or holds a
                    // null at this position.
                    val item = items?.get(itemPosition) as RTRentalPackage?
                    if (null != item) {
                        val binding = holder.binding
                        (binding.cardView as CardView).tag = holder.bindingAdapterPosition
                        // Resources are read through the holder's adapter `context`, which is the
                        // Context stored at attachment for type 4.
                        val adapter = holder.adapter

                        (binding.tvDistance as TextView).text =
                            (adapter.context as Context).resources.getQuantityString(
                                2131820547, item.distance!!, item.distance
                            )
                        // The value is used both as the plural quantity and as the format
                        // argument. For example, a duration of 1 picks the singular form and a
                        // duration of 4 the plural, each showing the number.
                        val durationView = binding.tvDuration as TextView
                        durationView.text = (adapter.context as Context).resources.getQuantityString(
                            2131820548, item.duration!!, item.duration
                        )

                        // The click listener gets the adapter and a fixed code, so it can reach
                        // `listener` and the card's `tag`, set above to the row position.
                        val onClickListener = AdapterClickListener(adapter, 17)
                        val cardRentalPkgType = binding.cardView as CardView
                        cardRentalPkgType.setOnClickListener(onClickListener)

                        val cardBgColorId: Int
                        val cardTextColorId: Int
                        // Selection picks one of two background drawable and text color pairs.
                        // Both branches assign both ids, so the card is restyled on every bind,
                        // including on a reused card.
                        if (item.isSelected) {
                            cardTextColorId = 2131099718
                            cardBgColorId = 2131231605
                        } else {
                            cardTextColorId = 2131100876
                            cardBgColorId = 2131231606
                        }

                        cardRentalPkgType.background =
                            ContextCompat.getDrawable(adapter.context as Context, cardBgColorId)

                        val cardTextColor = ContextCompat.getColor(adapter.context as Context, cardTextColorId)
                        // Only the duration text takes the selection color. The distance text
                        // keeps its layout color.
                        durationView.setTextColor(cardTextColor)
                    }
                }
            }

            3 -> {
                // The cast assumes every type 3 row is a fare holder, which holds because
                // `onCreateViewHolder` creates only those for type 3.
                val itemView = holder as RentalFareViewHolder
                val itemPosition = itemView.bindingAdapterPosition
                // This branch checks against `items!!.size` rather than `itemCount`. The two are
                // equal for type 3.
                if (itemPosition != RecyclerView.NO_POSITION && itemPosition < items!!.size) {
                    val item = items!![itemView.bindingAdapterPosition] as RTRentalFare
                    val binding = itemView.binding
                    val itemRootView = binding.rootLayout as ConstraintLayout
                    itemRootView.tag = itemView.bindingAdapterPosition
                    val fare = binding.tvPackageRideFare as RTCurrencyTextView
                    fare.setAmount(item.fareAmount, false)
                    (binding.tvVehicleName as TextView).text = item.cabType.cabType

                    // A null or blank message hides the text with `GONE`, so it takes no space in
                    // the measurement done further down.
                    val discountView = binding.tvDiscountMessage as TextView
                    discountView.text = item.discountMessage
                    val discountMsg = item.discountMessage
                    val isDiscountMsgVisible = !discountMsg.isNullOrBlank()
                    discountView.visibility = if (isDiscountMsgVisible) View.VISIBLE else View.GONE

                    val cardBgColorId: Int
                    val cardTextColorId: Int
                    if (item.isSelected) {
                        val initials = item.cabType.cabType
                        // A selected row whose cab type equals "pink", ignoring case, gets its own
                        // text color. Every other selected row uses the shared selected color.
                        cardTextColorId = if ("pink".equals(initials, ignoreCase = true)) 2131100483 else 2131099718
                        cardBgColorId = 2131231605
                    } else {
                        cardTextColorId = 2131100876
                        cardBgColorId = 2131231606
                    }

                    val adapter = itemView.adapter
                    val cardBgDrawable = ContextCompat.getDrawable(adapter.context as Context, cardBgColorId)
                    (binding.fareContainer as ConstraintLayout).background = cardBgDrawable
                    val cardTextColor = ContextCompat.getColor(adapter.context as Context, cardTextColorId)
                    fare.setTextColor(cardTextColor)

                    val currBadge = (adapter.context as Context).getVehicleIcon(
                        item.cabType.cabType, item.isSelected
                    )
                    (binding.ivVehicle as ImageView).setImageDrawable(currBadge)

                    // The strike-through flag is OR-ed in, so rebinding the same view many times
                    // leaves the paint flags unchanged after the first bind.
                    val oldPriceView = binding.tvOriginalPackageRideFare as RTCurrencyTextView
                    oldPriceView.setAmount(item.originalFareAmount, false)
                    oldPriceView.apply {
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        visibility = if (item.hasDiscount) View.VISIBLE else View.GONE
                    }

                    val boostingLayout = binding.lavRentalFareAnimation as LottieAnimationView
                    // While `hasMorePages` is true, both prices are hidden and an animation plays
                    // in their place. When it is false, the animation is cancelled and the prices
                    // come back.
                    if (adapter.hasMorePages) {
                        fare.hide()
                        oldPriceView.hide()
                        boostingLayout.show()
                        boostingLayout.apply {
                            setAnimation(2131886088)
                            // A repeat count of -1 makes the animation loop until it is cancelled
                            // in the other branch.
                            setRepeatCount(-1)
                            playAnimation()
                        }
                    } else {
                        fare.show()
                        // The original fare's visibility is reapplied here because the loading
                        // branch may have hidden it on an earlier bind of this view.
                        oldPriceView.visibility = if (item.hasDiscount) View.VISIBLE else View.GONE
                        boostingLayout.apply {
                            cancelAnimation()
                            hide()
                        }
                    }

                    // Measuring with 0 specs (UNSPECIFIED mode) gives the row's natural height
                    // after the visibility changes above. That height is then fixed into the
                    // layout params.
                    itemView.itemView.measure(0, 0)
                    var itemHeight = itemView.itemView.measuredHeight
                    // Rows without a discount get extra height when surging is on. For example, a
                    // measured height of 200 px plus an extra dimension of 24 px gives 224 px.
                    if (AppSettings.instance.isSurgingEnabled && !item.hasDiscount) {
                        val extraHeight = (context as Context).resources.getDimensionPixelSize(2131166060)
                        itemHeight += extraHeight
                    }

                    // Writing the height straight into the existing layout params does not by
                    // itself request a new layout.
                    itemView.itemView.layoutParams.height = itemHeight
                }

            }
            2 -> {
                // Follows the type 3 flow with fewer parts: there is no discount message, no
                // original fare and no height adjustment.
                val itemView = holder as OutstationPackageViewHolder
                val itemPosition = itemView.bindingAdapterPosition
                if (itemPosition != RecyclerView.NO_POSITION && itemPosition < items!!.size) {
                    val item = items!![itemView.bindingAdapterPosition] as RTOutstationPackages
                    val binding = itemView.binding
                    val itemRootView = binding.b as ConstraintLayout
                    itemRootView.tag = itemView.bindingAdapterPosition

                    val fare = binding.h as RTCurrencyTextView
                    // The fare is the package fare's total, set with the currency view's default
                    // formatting.
                    fare.setAmount(item.fare.totalFare)
                    (binding.g as TextView).text = item.categoryName

                    val cardBgColorId: Int
                    val cardTextColorId: Int
                    if (item.isSelected) {
                        val initials = item.categoryName
                        cardTextColorId = if ("pink".equals(initials, ignoreCase = true)) 2131100483 else 2131099718
                        cardBgColorId = 2131231605
                    } else {
                        cardTextColorId = 2131100876
                        cardBgColorId = 2131231606
                    }

                    val adapter = itemView.adapter
                    val cardBgDrawable = ContextCompat.getDrawable(adapter.context as Context, cardBgColorId)
                    (binding.c as ConstraintLayout).background = cardBgDrawable
                    val cardTextColor = ContextCompat.getColor(adapter.context as Context, cardTextColorId)
                    fare.setTextColor(cardTextColor)

                    val currBadge = (adapter.context as Context).getVehicleIcon(item.categoryName, item.isSelected)
                    (binding.e as ImageView).setImageDrawable(currBadge)

                    val boostingLayout = binding.f as LottieAnimationView
                    // Same loading switch as type 3. While loading, only the fare is swapped for
                    // the looping animation.
                    if (adapter.hasMorePages) {
                        fare.hide()
                        boostingLayout.show()
                        boostingLayout.apply {
                            setAnimation(2131886088)
                            setRepeatCount(-1)
                            playAnimation()
                        }
                    } else {
                        fare.show()
                        boostingLayout.cancelAnimation()
                        boostingLayout.hide()
                    }
                }
            }

            // Footer rows are skipped. Content rows index `items` directly with the adapter
            // position and do not check for `NO_POSITION` first.
            0 -> {
                val itemPosition = holder.bindingAdapterPosition
                val viewType = holder.itemViewType
                if (viewType != VIEW_TYPE_PROGRESS) {
                    val itemView = holder as SubHelpTopicViewHolder
                    val item = items!![itemPosition] as RTHelpData
                    val binding = itemView.binding
                    (binding.ivHelpSupportArrowRight as ImageView).hide()
                    (binding.textView as TextView).apply {
                        text = item.subTopic
                    }

                    // The click handler gets the code 0, the adapter and this row's data, so a tap
                    // can report the chosen sub-topic to the adapter's `listener`.
                    val onItemClickListener = ItemClickListener(0, itemView.adapter, item)
                    (binding.cardView as CardView).setOnClickListener(onItemClickListener)
                }
            }

            5 -> {
                // The model is read before the position is stored in a local. Both use the same
                // `bindingAdapterPosition`.
                val itemView = holder as AttachmentViewHolder
                val item = items!![itemView.bindingAdapterPosition] as RTAttachmentDetails
                val itemPosition = itemView.bindingAdapterPosition
                val binding = itemView.binding
                (binding.tvAttachmentName as TextView).apply {
                    text = item.fileName
                }

                // The upload date is reparsed from the `yyyy-MM-dd HH:mm:ss` pattern into the `dd
                // MMMM yyyy` pattern.
                val attachedTs = item.uploadedDate.reformatDate("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
                val fileSize = item.fileSize
                val adapter = itemView.adapter
                var fileSizeStr: String? = null
                // The size part is added only when a size exists. For example, a null size gives
                // the date alone, and a known size gives the date, a comma, then the formatted
                // bytes.
                if (fileSize != null) {
                    fileSizeStr = fileSize.toLong().getBytesInStringFormat(adapter.context as Context)
                }
                val attachedTimeStampPlusSize =
                    if (fileSizeStr != null) "$attachedTs, $fileSizeStr" else "$attachedTs"

                (binding.tvAttachmentDetails as TextView).apply {
                    text = attachedTimeStampPlusSize
                }

                val attachmentUri = item.fileUri
                val fileImageView = binding.ivTicketIssueFile as RTImageView
                val pdfView = binding.pvPdfView as RTPDFView
                // A local file URI takes precedence over a remote URL. A blank or null URL with no
                // URI loads nothing into either view.
                when {
                    attachmentUri != null -> {
                        val attachmentFileType = item.mimeType
                        // The mime type is compared exactly to "application/pdf". Any other value,
                        // or null, takes the image branch.
                        if (attachmentFileType.equals("application/pdf")) {
                            // Show PDF Format
                            pdfView.show()
                            RTImageView.loadImageURI(
                                fileImageView, attachmentUri.toString(),
                                ImageView.ScaleType.CENTER_CROP
                            )
                            // PDF rows also load the URI into the image view first and then render
                            // the PDF. The action is built with code 0 for a local URI and code 1
                            // for a remote URL.
                            pdfView.loadPdfFromUri(
                                attachmentUri, TicketIssueFileAction(binding, 0),
                                PdfRenderCallback(22), true
                            )
                        } else {
                            // Show Image Format
                            fileImageView.show()
                            pdfView.hide()
                            RTImageView.loadImageURI(
                                fileImageView, attachmentUri.toString(),
                                ImageView.ScaleType.CENTER_CROP
                            )
                        }
                    }

                    else -> {
                        // This branch is reached only when `fileUri` is null, so the remote URL is
                        // the sole source here.
                        val attachmentFileUrl = item.fileUrl
                        val isPhotoUrlOk = !attachmentFileUrl.isNullOrBlank()

                        if (isPhotoUrlOk) {
                            val attachmentFileType = item.mimeType
                            if (attachmentFileType.equals("application/pdf")) {
                                // Show PDF Format
                                pdfView.show()
                                RTImageView.loadImageURI(
                                    fileImageView, item.fileUrl,
                                    ImageView.ScaleType.CENTER_CROP
                                )
                                pdfView.loadPdf(
                                    item.fileUrl, TicketIssueFileAction(binding, 1),
                                    PdfRenderCallback(22), true
                                )
                            } else {
                                // Show Image Format
                                fileImageView.show()
                                pdfView.hide()
                                RTImageView.loadImageURI(
                                    fileImageView, item.fileUrl,
                                    ImageView.ScaleType.CENTER_CROP
                                )
                            }
                        }
                    }
                }

                // A tap on the whole row passes code 22 and the attachment to the shared click
                // handler.
                val onItemClickListener = ItemClickListener(22, adapter, item)
                (binding.attachmentContainer as ConstraintLayout).setOnClickListener(onItemClickListener)

                val deleteView = binding.ivDelete as ImageView
                // The delete icon's visibility follows `hasMorePages`, which type 5 sets from its
                // constructor argument.
                deleteView.setViewVisibleFlag(adapter.hasMorePages)
                // The position is captured at bind time. If rows move without a rebind, the index
                // handed to the delete click can be out of date.
                val onClickListener = IndexClickListener(adapter, itemPosition)
                deleteView.setOnClickListener(onClickListener)
            }

            else -> {
                // Type 6 and every other unlisted code bind support tickets. The footer row binds
                // nothing.
                val itemPosition = holder.bindingAdapterPosition
                val viewType = holder.itemViewType
                if (viewType != VIEW_TYPE_PROGRESS) {
                    val itemView = holder as SupportTicketViewHolder
                    val item = items!![itemPosition] as RTComplaints
                    val binding = itemView.binding

                    // The ticket number is shown with a leading "#", and the creation time goes
                    // through the shared display-date formatter.
                    binding.tvTicketId.text = "#" + item.getComplaintNumber()
                    binding.tvTicketDate.text = item.getCreatedAt().formatDisplayDate()

                    val adapter = itemView.adapter
                    // One lookup on the status returns the background, text color and label
                    // together, so the three always come from the same status value.
                    val (stateBg, stateTextColor, stateText) =
                        (adapter.context as Context).getComplaintsStateLabelDetails(item.getStatus())

                    binding.tvTicketStatus
                        .apply {
                            text = stateText
                            background = stateBg
                            setTextColor(stateTextColor)
                        }

                    // A tap on the ticket passes code 23 and the complaint to the shared click
                    // handler.
                    binding.ticketContainer.setOnClickListener(ItemClickListener(23, adapter, item))
                }
            }
        }
    }

    /**
     * `VIEW_TYPE_PROGRESS` is 1, while content rows report the base view type. That difference is
     * the only way create and bind tell footers apart.
     */
    companion object {
        // View type of the loading row
        private const val VIEW_TYPE_PROGRESS = 1
    }
}
