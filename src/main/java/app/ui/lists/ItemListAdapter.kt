/*
 * Drives a RecyclerView over one of three row kinds (notifications, phone-booking cities or help
 * topics), fixed for the adapter's life by whichever constructor is called. That choice, stored in
 * adapterType, steers both onCreateViewHolder, which inflates the matching layout and holder, and
 * onBindViewHolder, which casts the holder and the item back to their concrete types before
 * filling text and wiring a click listener. items is mutable so an owner can swap the list and
 * then notify the adapter itself.
 */
package app.ui.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.ItemHelpSupportLayoutBinding
import com.prinorel.sytenor.databinding.ItemNotificationLayoutBinding
import com.prinorel.sytenor.databinding.PhoneBookingItemBinding
import com.prinorel.sytenor.repository.network.responses.RTBookingCity
import com.prinorel.sytenor.repository.network.responses.RTHelpTopics
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

import app.analytics.hideView
import app.analytics.showView
import app.booking.ui.ClickActionHandler
import app.booking3.BookingHelper
import app.cities.PhoneBookingCallback
import app.cities.PhoneBookingViewHolder
import app.help.HelpSupportFragment
import app.help.HelpTopicViewHolder
import app.notifications.GarvoViaCallback
import app.ui2.ViewClickHandler

class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by a constructor and read by create, bind and count; help support is never tested
     * by name and is handled as the fallback branch of each when.
     */
    private var adapterType: Int
    /**
     * Typed Any so one field serves all three constructors; only the phone-booking bind casts it
     * back, while the other branches hand the adapter itself to their click handlers.
     */
    val callback: Any
    /**
     * Each element must be the type its bind branch casts to (RTNotificationsOffersResponse,
     * RTBookingCity or RTHelpTopics); a null or other element throws when its row binds.
     */
    var items: List<Any?>

    // Constructor for PhoneBooking
    constructor(items: List<Any?>, callback: PhoneBookingCallback) {
        this.adapterType = ADAPTER_TYPE_PHONE_BOOKING
        this.items = items
        this.callback = callback
    }

    // Constructor for Notifications
    constructor(items: List<Any?>, callback: GarvoViaCallback) {
        this.adapterType = ADAPTER_TYPE_NOTIFICATION
        this.items = items
        this.callback = callback
    }

    /**
     * The fragment is kept as the callback, but no bind branch reads it back from this field.
     */
    constructor(items: List<Any?>, callback: HelpSupportFragment) {
        this.adapterType = ADAPTER_TYPE_HELP_SUPPORT
        this.items = items
        this.callback = callback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val context = recyclerView.getContext()
    }

    /**
     * viewType is ignored because all rows of one adapter share a layout; any adapterType other
     * than 0 or 1 gets the help-topic holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterType) {
            ADAPTER_TYPE_NOTIFICATION -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notification_layout, parent, false)
                NotificationViewHolder(this,
                    ItemNotificationLayoutBinding.bind(itemView)
                )
            }
            ADAPTER_TYPE_PHONE_BOOKING -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.phone_booking_item, parent, false)
                PhoneBookingViewHolder(PhoneBookingItemBinding.bind(itemView))
            }
            else -> {
                // Inflated with attachToParent false so the RecyclerView, not the inflater, adds
                // the row to the parent.
                HelpTopicViewHolder(this,
                    ItemHelpSupportLayoutBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }
    }


    /**
     * Each holder cast holds only because onCreateViewHolder built the holder for the same
     * adapterType, which never changes after construction.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            ADAPTER_TYPE_NOTIFICATION -> {
                val notificationViewHolder = holder as NotificationViewHolder
                // Reads the row through the holder's binding-adapter position, whereas the
                // phone-booking branch uses the position argument.
                val mappedData = items[notificationViewHolder.getBindingAdapterPosition()] as RTNotificationsOffersResponse
                val image = mappedData.image

                notificationViewHolder.binding.titleTxt.text = mappedData.notificationTitle
                notificationViewHolder.binding.descriptionTxt.text = mappedData.notificationContent

                // Reformats createdAt from a date-time pattern with seconds into an
                // abbreviated-month, day, year form; what a non-matching string yields depends on
                // BookingHelper.formatDate.
                val mDate = BookingHelper.formatDate(mappedData.createdAt, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")
                notificationViewHolder.binding.offerDateTxt.text = mDate

                // A null, empty or whitespace-only image hides the view; the else branch matters
                // because holders are recycled, so a row without an image could otherwise stay
                // visible from an earlier bind.
                if (!image.isNullOrBlank()) {
                    notificationViewHolder.binding.ivNotificationImage.showView()
                    notificationViewHolder.binding.ivNotificationImage.loadImage(image, DiskCacheStrategy.AUTOMATIC)
                } else {
                    notificationViewHolder.binding.ivNotificationImage.hideView()
                }


                // The listener is replaced on every bind so a recycled row clicks through with its
                // current item rather than the one it showed before.
                notificationViewHolder.binding.root.setOnClickListener(ViewClickHandler(
                    9, this, mappedData
                ))
            }
            ADAPTER_TYPE_PHONE_BOOKING -> {
                val phoneBookingViewHolder = holder as PhoneBookingViewHolder
                val phoneBookingResponse = items[position] as RTBookingCity
                val phoneBookingCallback = callback as PhoneBookingCallback


                phoneBookingViewHolder.binding.locationNameTextView.text = phoneBookingResponse.cityName
                phoneBookingViewHolder.binding.phoneNumberTextView.text = phoneBookingResponse.phoneBookingNumber

                phoneBookingViewHolder.binding.root.setOnClickListener(ViewClickHandler(
                    18, phoneBookingCallback, phoneBookingResponse
                ))
            }
            else -> {
                val helpTopicViewHolder = holder as HelpTopicViewHolder
                val helpTopics = items[helpTopicViewHolder.getBindingAdapterPosition()] as RTHelpTopics


                helpTopicViewHolder.binding.txtHelpTopicName.text = helpTopics.topic
                // Help topics attach the listener to the card view rather than the root and use
                // ClickActionHandler instead of ViewClickHandler.
                helpTopicViewHolder.binding.cardViewHelpTopic.setOnClickListener(ClickActionHandler(
                    20, this, helpTopics
                ))
            }
        }
    }

    /**
     * Every adapter type counts the whole list, so an empty items list shows no rows.
     */
    override fun getItemCount(): Int {
        return when (adapterType) {
            ADAPTER_TYPE_PHONE_BOOKING -> items.size
            ADAPTER_TYPE_NOTIFICATION -> items.size
            else -> items.size
        }
    }


    companion object {
        private const val ADAPTER_TYPE_NOTIFICATION = 0
        private const val ADAPTER_TYPE_PHONE_BOOKING = 1
        private const val ADAPTER_TYPE_HELP_SUPPORT = 2
    }
}
