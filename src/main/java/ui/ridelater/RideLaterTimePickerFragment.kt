/*
 * Lets the user pick a future date and time for a ride and keeps the choice in
 * RideLaterTimePickerViewModel. onCreate copies the launch arguments into the view model,
 * onCreateView builds the binding, and onViewCreated sets the earliest allowed time and wires the
 * date and time pickers. Every picker change goes through checkValidTime, which raises a time
 * earlier than minDateMillis to that limit and then passes the pickers' values to
 * onDateTimeSelected to store them. When timeSlots is set, the minute picker shows those slots and
 * its value is a slot index, so the code turns indices into minutes and back.
 */
package ui.ridelater

import app.analytics.trackFragmentScreen
import callbacks.RTRideTypeSelectionCallback
import app.core.AppContainer
import app.booking3.BaseDialogFragment
import app.booking3.BookingHelper
import app.pickers.DateTimePickerBinding as NoteBinding
import androidx.appcompat.content.res.AppCompatResources
import app.booking.ui.ClickActionHandler
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTRideLaterTimings
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.gson.Gson
import java.util.Calendar

/**
 * Callers set the arguments bundle before onCreate, and the parent fragment is cast to
 * RTRideTypeSelectionCallback, which is told when the dialog closes.
 */
class RideLaterTimePickerFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and read with !! from then on, so the picker methods only work once the
     * view exists.
     */
    private var _binding: NoteBinding? = null
    lateinit var rideTypeSelectionCallback: RTRideTypeSelectionCallback

    val viewModel: RideLaterTimePickerViewModel by viewModels()

    /**
     * Stores the picked date and time in the view model, then rebuilds the selected time. i5 is
     * the minute picker's value: with timeSlots of, say, ["00","15","30","45"], i5 = 2 gives
     * minute 30, while a null or empty slot array uses i5 as the minute itself.
     */
    fun onDateTimeSelected(i: Int, i2: Int, i3: Int, i4: Int, i5: Int) {
        viewModel.apply {
            this.selectedYear=i
            selectedMonth=i2
            selectedDay=i3
            this.selectedHour=i4
            this.selectedMinute=i5
            updateSelectedTime(timeSlots?.let { timeSlotsArray ->
                if (timeSlotsArray.isNotEmpty()) timeSlotsArray[i5].toInt() else i5
            } ?: i5)
        }
    }

    /**
     * Skips while the state is saved, because dismiss commits a fragment transaction, which throws
     * after onSaveInstanceState; the parent is told of the close before the dialog goes.
     */
    fun onConfirm() {
        if (!isStateSaved) {
            rideTypeSelectionCallback.onRideLaterPickerClosed()
            dismiss()
        }
    }

    /**
     * Called by both pickers' listeners with the candidate date and time. It builds that moment
     * with seconds and milliseconds zeroed; if it falls before minDateMillis, only the time picker
     * moves, to the earliest allowed hour and minute, so with a minimum of 10:30 a pick of 10:15
     * becomes 10:30. Errors are logged and reported, not thrown.
     */
    fun checkValidTime(i: Int, i2: Int, i3: Int, i4: Int, i5: Int) {
        val binding = _binding!!
        val viewModel = viewModel
        try {
            val calendar = Calendar.getInstance()
            // i5 is a slot index when timeSlots is set, so it becomes the slot's minute before the
            // comparison.
            calendar.set(i, i2, i3, i4, viewModel.timeSlots?.let { it[i5].toInt() } ?: i5, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (calendar.timeInMillis < viewModel.minDateMillis) {
                val calendar2 = Calendar.getInstance()
                calendar2.setTimeInMillis(viewModel.minDateMillis)
                binding.timePicker.hour = calendar2.get(11)
                setCurrentMinute(calendar2.get(12))
            }
            // The time on the pickers, raised to the earliest allowed above, is the ride's time
            onDateTimeSelected(binding.datePicker.year, binding.datePicker.month, binding.datePicker.dayOfMonth,
                binding.timePicker.hour, binding.timePicker.minute)
        } catch (e: Exception) {
            val message = "checkValidTime: " + e.message
            // Records the exception as a non-fatal crash
            val crashHandlerHolder = AppContainer.getApplication().crashlytics
            if (crashHandlerHolder != null) {
                crashHandlerHolder.recordException(e)
            }
            Log.e(logTag, message)
        }
    }

    /**
     * Moves the minute picker to currentMinute. With slots, it searches from the last slot down
     * and selects the first matching index, so a minute not among the slots leaves the picker
     * where it was; without slots, the minute is set directly.
     */
    fun setCurrentMinute(currentMinute: Int) {
        try {
            val binding = _binding!!
            val timeSlots = viewModel.timeSlots
            val timePicker = binding.timePicker
            if (timeSlots != null) {
                // The picker shows the time slots, so select the index of the matching slot
                for (i in timeSlots.indices.reversed()) {
                    if (timeSlots[i].toInt() == currentMinute) {
                        timePicker.minute = i
                        break
                    }
                }
            } else {
                timePicker.minute = currentMinute
            }
        } catch (e: Exception) {
            val message = "setCurrentMinute: " + e.message
            // Records the exception as a non-fatal crash
            val crashHandlerHolder = AppContainer.getApplication().crashlytics
            if (crashHandlerHolder != null) {
                crashHandlerHolder.recordException(e)
            }
            Log.e(logTag, message)
        }
    }

    /**
     * The callback is taken from the parent fragment; if that cast fails, the error is only logged
     * and the callback stays unset.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            rideTypeSelectionCallback = parentFragment as RTRideTypeSelectionCallback
        } catch (e: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: " + e.message)
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: " + e.message)
        }
    }

    /**
     * Cancelling tells the parent the same way onConfirm does, then dismisses.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        rideTypeSelectionCallback.onRideLaterPickerClosed()
        dismiss()
    }

    /**
     * Fills the view model from the arguments before any view exists, so onViewCreated can read
     * rideLaterTimings and the selected values. Cab and timing data arrive as JSON strings parsed
     * with Gson; a missing key gives null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            viewModel.apply {
                bookingStep = arguments.getInt("bundle_key_ride_type", 0)
                arguments.getString("bundle_key_cab_type")
                selectedDateTime = arguments.getString("bundle_key_ride_date_time", null)
                setCabsDetail(Gson().fromJson(
                    arguments.getString("bundle_key_current_cab", null),
                    RTCabsDetail::class.java
                ))
                rideLaterTimings = Gson().fromJson(
                    arguments.getString("bundle_key_ride_later_timings", null),
                    RTRideLaterTimings::class.java
                )
                updateRideLaterTimings(rideLaterTimings)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutInflater = inflater.inflate(R.layout.fragment_ride_later, container, false)
        // Each required view is looked up by id, and a missing one throws at once with the
        // resource name rather than failing later in the pickers.
        val button =
            AppContainer.findChildViewById(layoutInflater, R.id.btnContinue) as RTMaterialButton?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.btnContinue))
        val cardView =
            AppContainer.findChildViewById(layoutInflater, R.id.cardView1) as CardView?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.cardView1))
        val cardView2 =
            AppContainer.findChildViewById(layoutInflater, R.id.cardView2) as CardView?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.cardView2))
        val datePicker =
            AppContainer.findChildViewById(layoutInflater, R.id.datePicker) as DatePicker?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.datePicker))
        val imageView =
            AppContainer.findChildViewById(layoutInflater, R.id.imageView) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.imageView))
        val timePicker =
            AppContainer.findChildViewById(layoutInflater, R.id.timePicker) as TimePicker?
                ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.timePicker))
        // These views are checked for presence only and are not kept in the binding.
        AppContainer.findChildViewById(layoutInflater, R.id.txtTimeTitle) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.txtTimeTitle))
        AppContainer.findChildViewById(layoutInflater, R.id.txtWillNotify) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.txtWillNotify))
        AppContainer.findChildViewById(layoutInflater, R.id.txtYourRide) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.txtYourRide))
        AppContainer.findChildViewById(layoutInflater, R.id.view1)
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.view1))
        AppContainer.findChildViewById(layoutInflater, R.id.view2)
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.view2))
        AppContainer.findChildViewById(layoutInflater, R.id.viewDivider)
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.viewDivider))
        AppContainer.findChildViewById(layoutInflater, R.id.viewDivider2)
            ?: throw NullPointerException("Missing required view with ID: " + layoutInflater.resources.getResourceName(R.id.viewDivider2))
        // The root must be a ConstraintLayout, or this cast throws.
        _binding = NoteBinding(layoutInflater as ConstraintLayout, button, cardView, cardView2, datePicker, imageView, timePicker)
        return layoutInflater
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen each time the dialog resumes, not only once.
        trackFragmentScreen(this, "RideTypeScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = _binding!!
        binding.apply {
            val d = AppCompatResources.getDrawable(
                requireAppContext(),
                R.drawable.fragment_ride_later_card_bg
            )
            viewModel.apply {
                cardView1.setBackground(d)
                // Computed here, before the date picker gets minDate and before any listener can
                // run checkValidTime, since both read it.
                minDateMillis =
                    BookingHelper.roundedCalendar(rideLaterStepMinutes, minRideLaterMinutes)
                        .getTimeInMillis()
                timeLiveData.observe(
                    getViewLifecycleOwner()
                ) { date ->
                }
                cardView2.setOnClickListener(RideLaterClickListener(this@RideLaterTimePickerFragment, 0))

                btnContinue.setOnClickListener(
                    ClickActionHandler(this@RideLaterTimePickerFragment, binding, 14, false)
                )

                imageView.setOnClickListener(RideLaterClickListener(this@RideLaterTimePickerFragment, 1))

                // The pickers get starting values, limits and listeners only when timing data was
                // parsed in onCreate; otherwise they keep their defaults.
                viewModel.rideLaterTimings?.let {
                    try {
                        viewModel.apply {
                            // The date listener keeps the stored selectedHour but reads the minute
                            // picker's current value, which is a slot index when slots are in use.
                            datePicker.init(
                                selectedYear, selectedMonth, selectedDay
                            ) { view1, i, i2, i3 ->
                                checkValidTime(i, i2, i3, selectedHour, timePicker.minute)
                            }
                            datePicker.minDate = minDateMillis
                            // The latest date comes from BookingHelper.addDays with
                            // maximumDaysAllowedForFutureBooking converted to an Int.
                            datePicker.maxDate =
                                BookingHelper.addDays(rideLaterTimings!!.maximumDaysAllowedForFutureBooking.toInt())
                        }
                    } catch (e: Exception) {
                        val message = "initDatePicker: " + e.message
                        // Records the exception as a non-fatal crash
                        val crashHandlerHolder = AppContainer.getApplication().crashlytics
                        if (crashHandlerHolder != null) {
                            crashHandlerHolder.recordException(e)
                        }
                        Log.e(logTag, message)
                    }
                    // Runs even when the date setup failed, because its own errors are caught
                    // separately.
                    initTimePicker(binding)
                }
            }
        }
    }

    /**
     * Puts the stored hour and minute on the time picker, then, when timeSlots is set, limits the
     * framework's minute NumberPicker to indices 0 to size - 1 labelled with the slot strings, so
     * four slots give values 0 to 3. Any failure is logged and reported, which also skips the
     * listener.
     */
    private fun initTimePicker(x: NoteBinding) {
        x.apply {

            try {
                viewModel.apply {
                    timePicker.hour = selectedHour
                    setCurrentMinute(selectedMinute)
                    // The minute column is found by the platform's internal id name; if it is
                    // absent, the cast throws and the rest of this block is skipped.
                    val findViewById = timePicker.findViewById<View>(
                        Resources.getSystem().getIdentifier("minute", "id", "android")
                    ) as NumberPicker
                    val timeSlots = timeSlots
                    if (timeSlots != null) {
                        findViewById.minValue = 0
                        findViewById.maxValue = timeSlots.size - 1
                        findViewById.displayedValues = timeSlots
                    }
                    // m is the minute picker's value, so a slot index once slots are in place; the
                    // date comes from the view model.
                    timePicker.setOnTimeChangedListener({ timePicker, h, m ->
                        checkValidTime(
                            this.selectedYear,
                            this.selectedMonth,
                            this.selectedDay,
                            h,
                            m
                        )
                    })
                }
            } catch (e: Exception) {
                val message = "initTimePicker: " + e.message
                // Records the exception as a non-fatal crash
                val crashHandlerHolder = AppContainer.getApplication().crashlytics
                if (crashHandlerHolder != null) {
                    crashHandlerHolder.recordException(e)
                }
                Log.e(logTag, message)
            }
        }
    }
}
