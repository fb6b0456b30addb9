/*
 * RecyclerView adapter for one flat list that mixes header items and booking responses, with an
 * optional footer loader at the end. getItemCount adds one slot for the footer, and
 * getItemViewType maps that last slot to the footer, header items to the header type, and
 * everything else to the default type used for bookings. onBindViewHolder fills each booking row
 * with its pickup time, cab type, vehicle icon and status styling from getBookingTypeResourceIds,
 * and fills each header row with text. context and recyclerView are set only in
 * onAttachedToRecyclerView, so binding and setHasMorePage both depend on the adapter being
 * attached. The observers replace bookings and hasMorePage, and they switch off the footer through
 * setHasMorePage.
 */
package app.bookingcancel

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.VehicleUiUtils as DrawableHelper
import app.analytics.isNonEmptyList
import app.booking3.FooterViewHolder
import app.booking3.formatDate as toFormattedDateTime
import app.ui2.ViewClickHandler
import app.itembinding.FooterBinding
import app.itembinding.HeaderItemBinding
import app.itembinding.TicketItemBinding
import tasks.RecyclerRefreshTask
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import app.model.HeaderItem as RTBookingHeader
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

/**
 * bookings is typed Any? because header items and RTBookingResponse rows share one list in display
 * order.
 */
class BookingHistoryAdapter(
  /**
   * Contains all the bookings fetched for all pages.
   */
  var bookings: List<Any?>,

  /** A boolean field to store has more data available or not */
  @JvmField var hasMorePage: Boolean,
  val fragment: BaseBookingHistoryFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Both lateinit fields are set only when the adapter is attached; reading either one earlier
   * throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context
  lateinit var recyclerView: RecyclerView

  /**
   * Sets if more pages available or not, and added footer loader to list.
   *
   * @param hasMorePages - Whether more pages are available.
   */
  fun setHasMorePage(hasMorePages: Boolean) {
    // Any exception here is recorded and logged instead of thrown, including an access to
    // recyclerView before the adapter is attached.
    try {
      // Initializing more page available flag
      this.hasMorePage = hasMorePages
      // The task is posted to the view's message queue, so it runs after the current pass instead
      // of inside it.
      recyclerView.post(RecyclerRefreshTask(this, 4))
    } catch (e: Exception) {
      val message = "setHasMorePage: Caught Exception: ${e.message}"
      RTApplication.instance.crashlytics?.recordException(e)
      Log.e(TAG, message)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      // The footer row binds no data, so only its root view is wrapped.
      VIEW_TYPE_FOOTER -> FooterViewHolder(
        FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
      )
      VIEW_TYPE_HEADER -> {
        val headerBinding =
          HeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The header binding is kept on the holder so that onBindViewHolder can set its text
        // without looking the view up again.
        HeaderViewHolder(headerBinding.root).apply { ivHeader = headerBinding }
      }
      else -> BookingViewHolder(
        this,
        TicketItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
    }
  }

  /**
   * Example: with 5 bookings and hasMorePage true, the count is 6; with hasMorePage false, it is
   * 5. A list that is not non-empty gives 0 whatever the flag, so a footer never appears on its
   * own.
   */
  override fun getItemCount(): Int {
    return when {
      bookings.isNonEmptyList() -> {
        // The footer loader item will be added to last of list so, In order to get count of
        // last item plus footer loader.
        if (hasMorePage) {
          bookings.size + 1
        } else {
          bookings.size
        }
      }
      else -> 0
    }
  }

  override fun getItemViewType(position: Int): Int {
    // Only the extra footer slot can equal bookings.size; for example, with 5 bookings the footer
    // is at position 5.
    return if (position == bookings.size) {
      VIEW_TYPE_FOOTER
    } else if (bookings[position] is RTBookingHeader) {
      VIEW_TYPE_HEADER
    } else {
      super.getItemViewType(position)
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
    context = recyclerView.context
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val index = holder.bindingAdapterPosition
    when (holder.itemViewType) {
      VIEW_TYPE_ITEM -> {
        val bookingHistoryViewHolder: BookingViewHolder = holder as BookingViewHolder
        val booking: RTBookingResponse = bookings[index] as RTBookingResponse
        with(bookingHistoryViewHolder.bookingHistoryItemBinding) {
          tvTimeTicket.text =
              booking.pickUpDatetime.toFormattedDateTime(
                  "yyyy-MM-dd HH:mm:ss",
                  "MMM dd, yyyy hh:mm a"
              )
          // The assigned cab's type takes priority, and the requested type is used as a fallback;
          // both may be null.
          val cabType = booking.cabDetails?.cabTypeDetails?.cabType ?: booking.requestedCabType
          tvBookingNo.text = bookingHistoryViewHolder.bookingHistoryAdapter.context.getString(
              R.string.message_booking_by,
              cabType,
              booking.bookingNo
          )
          // When no cab type is known, a null drawable is set, which clears the icon.
          ivBookingTicket.setImageDrawable(cabType?.let {
            DrawableHelper.getVehicleIcon(
                bookingHistoryViewHolder.bookingHistoryAdapter.context,
                cabType,
                null
            )
          })
          // A null status is treated as empty, so it falls into the unmatched branch, and all
          // three values come back null, which leaves tvStatus as it is.
          val (messageId, colorId, drawableId) = getBookingTypeResourceIds(booking.status ?: "")
          if (messageId != null) {
            tvStatus.text = bookingHistoryViewHolder.bookingHistoryAdapter.context.getString(messageId)
          }
          if (colorId != null) {
            tvStatus.setTextColor(
              ContextCompat.getColor(
                  bookingHistoryViewHolder.bookingHistoryAdapter.context,
                  colorId
              )
            )
          }
          if (drawableId != null) {
            tvStatus.setBackgroundResource(drawableId)
          }
          // A new handler is built on each bind, so the click always carries the booking now shown
          // in this row.
          val clickHandler = ViewClickHandler(
              16,
              bookingHistoryViewHolder.bookingHistoryAdapter,
              booking
          )
          root.setOnClickListener(clickHandler)
        }
      }
      VIEW_TYPE_HEADER -> {
        val headerItem = bookings[index] as RTBookingHeader
        val headerHolder: HeaderViewHolder = holder as HeaderViewHolder
        // A header is either literal text or a string resource id; any other type leaves the text
        // as it is.
        when (val header = headerItem.header) {
          is String -> headerHolder.ivHeader.tvHistoryHeader.text = header
          is Int -> headerHolder.ivHeader.tvHistoryHeader.text = context.getString(header)
        }
      }
      else -> {
        // Do not handle the footer view type because it need not set any kind of data
      }
    }
  }

  /**
   * @param status - Booking status.
   * @return Triple with status string, status color and status drawable.
   */
  private fun getBookingTypeResourceIds(status: String): Triple<Int?, Int?, Int?> {
    // The status is matched without regard to case; for example, "ASSIGNED" and "Running" both get
    // the running text, colour and background. Any other value returns Triple(null, null, null).
    var stringId: Int? = null
    var colorId: Int?
    var drawableId: Int?

    when {
      "upcoming".equals(status, true) -> {
        stringId = R.string.booking_status_upcoming
        colorId = R.color.orange_accent
        drawableId = R.drawable.drawable_round_orange_significance
      }
      "assigned".equals(status, true) || "running".equals(status, true) -> {
        stringId = R.string.booking_status_running
        colorId = R.color.restricted
        drawableId = R.drawable.drawable_round_downy_significance
      }
      "completed".equals(status, true) -> {
        stringId = R.string.booking_status_completed
        colorId = R.color.green_accent
        drawableId = R.drawable.drawable_round_kokum_significance
      }
      "cancelled".equals(status, true) -> {
        stringId = R.string.booking_status_cancelled
        colorId = R.color.red_accent
        drawableId = R.drawable.drawable_round_king_cake_significance
      }
      else -> {
        colorId = null
        drawableId = null
      }
    }
    return Triple(stringId, colorId, drawableId)
  }

  companion object {
    private const val TAG = "RTBookingHistoryAdapter"

    // Bookings use the default view type; the footer loader and headers have their own.
    private const val VIEW_TYPE_ITEM = 0
    /**
     * The footer and header types must differ from the default type 0 that getItemViewType returns
     * for booking rows.
     */
    private const val VIEW_TYPE_FOOTER = 1
    private const val VIEW_TYPE_HEADER = 2
  }
}
