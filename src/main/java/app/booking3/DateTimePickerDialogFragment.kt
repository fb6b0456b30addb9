/*
 * Shows a dialog with a date picker and an optional time picker, configured from fields that
 * onCreate fills from the fragment arguments. onCreateView inflates the binding. onViewCreated
 * then applies the start date, the optional date bounds and, when time is shown, the start hour
 * and minute, an optional list of minute labels and an optional disabled minute spinner. With time
 * restriction on, both the date listener and the time listener call checkValidTime, which pulls
 * the time back to minDate's time if the chosen moment is earlier. Both buttons only dismiss the
 * dialog, and setup failures are recorded and logged rather than thrown.
 */
package app.booking3

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.analytics.showView as visible
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.databinding.LayoutDateTimePickerBinding
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class DateTimePickerDialogFragment : DialogFragment() {

    private val logTag = DateTimePickerDialogFragment::class.java.simpleName
    private var binding: LayoutDateTimePickerBinding? = null
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var shouldShowTime: Boolean = false
    /**
     * Both bounds are epoch milliseconds. checkValidTime compares against minDate even when
     * shouldSetMinDate is false.
     */
    var maxDate: Long = 0
    var minDate: Long = 0
    var shouldSetMaxDate: Boolean = false
    var shouldSetMinDate: Boolean = false
    /**
     * When labels are set, the time picker's minute value is an index into this array, not a clock
     * minute, so setCurrentMinute and checkValidTime convert between the two.
     */
    var displayMinutes: Array<String>? = arrayOf()
    var shouldRestrictTime: Boolean = false
    var shouldDisableMinutes: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys take Bundle defaults: 0 or false, or null for displayMinutes, which means
        // raw minutes are used. With no arguments, the fields keep their initial values, including
        // an empty label array.
        arguments?.run {
            year = getInt("year")
            month = getInt("month")
            day = getInt("day")
            hour = getInt("hour")
            minute = getInt("minute")
            shouldShowTime = getBoolean("shouldShowTime")
            maxDate = getLong("maxDate")
            minDate = getLong("minDate")
            shouldSetMaxDate = getBoolean("shouldSetMaxDate")
            shouldSetMinDate = getBoolean("shouldSetMinDate")
            displayMinutes = getStringArray("displayMinutes")
            shouldRestrictTime = getBoolean("shouldRestrictTime")
            shouldDisableMinutes = getBoolean("shouldDisableMinutes")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = LayoutDateTimePickerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the fragment keeps no view reference once its view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            with(buttonSubmit) {
                setOnClickListener {
                    val minute = displayMinutes?.getOrNull(tpSelectTime.minute)?.toIntOrNull() ?: tpSelectTime.minute
                    EventBus.getDefault().post(DateTimeSetEvent(datePicker.year, datePicker.month, datePicker.dayOfMonth,
                            if (shouldShowTime) tpSelectTime.hour else null, if (shouldShowTime) minute else null))
                    dismiss()
                }
            }
            with(buttonDismiss) {
                setOnClickListener { dismiss() }
            }

            try {
                datePicker.init(year, month, day,
                        when {
                            // Reads the time picker's current hour and minute, so that changing
                            // only the date also runs the minDate check.
                            shouldRestrictTime -> DatePicker.OnDateChangedListener { _, year, monthOfYear, dayOfMonth ->
                                checkValidTime(year, monthOfYear, dayOfMonth, tpSelectTime.hour, tpSelectTime.minute)
                            }
                            else -> null
                        }
                )
                // Each bound is applied only when its flag is set; otherwise the picker keeps its
                // default range.
                if (shouldSetMinDate) datePicker.minDate = minDate
                if (shouldSetMaxDate) datePicker.maxDate = maxDate
            } catch (e: Exception) {
                val message = "initDatePicker: ${e.message}"
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e(logTag, message)
            }

            when (shouldShowTime) {
                true -> {
                    tvSelectTimeTitle.visible()
                    with(tpSelectTime) {
                        visible()
                        try {
                            hour = this@DateTimePickerDialogFragment.hour
                            // Goes through setCurrentMinute so that, when labels are set, the
                            // picker gets the label's index rather than the clock minute.
                            setCurrentMinute(this@DateTimePickerDialogFragment.minute)
                            // The minute column is the platform's internal NumberPicker, looked up
                            // by its framework id. If that lookup fails, the catch below skips the
                            // rest of the time setup.
                            val minuteSpinner: NumberPicker = findViewById(
                                    Resources.getSystem().getIdentifier("minute", "id", "android")
                            )
                            if (shouldDisableMinutes) {
                                minuteSpinner.isEnabled = false
                                minuteSpinner.alpha = 0.5f
                            }
                            // A range of 0 to size - 1 gives each spinner position exactly one
                            // label: labels 00, 15, 30 and 45 give positions 0 to 3.
                            displayMinutes?.run {
                                minuteSpinner.minValue = 0
                                minuteSpinner.maxValue = size - 1
                                minuteSpinner.displayedValues = this
                            }

                            when (shouldRestrictTime) {
                                true -> setOnTimeChangedListener(TimePicker.OnTimeChangedListener { _, hourOfDay, minute ->
                                    checkValidTime(datePicker.year, datePicker.month, datePicker.dayOfMonth, hourOfDay, minute)
                                })
                                false -> Unit
                            }
                        } catch (e: Exception) {
                            val message = "initTimePicker: ${e.message}"
                            RTApplication.instance.crashlytics?.recordException(e)
                            Log.e(logTag, message)
                        }
                    }
                }
                false -> Unit
            }
        }
    }

    // Selects the index of the matching displayed minute, or the raw minute when no values are set
    private fun setCurrentMinute(minute: Int) {
        // The scan runs from the end, so a duplicated label resolves to its later index. If no
        // label matches, the picker's minute is left unchanged. A label that does not parse as an
        // integer throws, and the catch handles it. Example: labels 00, 15, 30, 45 with minute 30
        // select index 2.
        try {
            binding!!.tpSelectTime.apply {
                displayMinutes?.let { minutes ->
                    for (index in minutes.indices.reversed()) {
                        if (minutes[index].toInt() == minute) {
                            this.minute = index
                            break
                        }
                    }
                } ?: run {
                    this.minute = minute
                }
            }
        } catch (e: Exception) {
            val message = "setCurrentMinute: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    // Moves the time picker back to minDate when the chosen time is earlier
    private fun checkValidTime(
            year: Int, month: Int, day: Int, hourOfDay: Int,
            minute: Int
    ) {
        binding!!.apply {
            try {
                // The minute argument is first read as an index into displayMinutes. If there are
                // no labels, the index is out of range or the label does not parse, it is used as
                // the clock minute. Example: index 3 with labels 00, 15, 30, 45 becomes 45.
                // Seconds and milliseconds are zeroed so that only whole minutes are compared.
                val currentTime = Calendar.getInstance().apply {
                    set(year, month, day, hourOfDay, displayMinutes?.getOrNull(minute)?.toIntOrNull() ?: minute, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis

                // Only the hour and minute are reset, read from minDate in the device's default
                // time zone; the date picker is left as it is.
                if (currentTime < minDate) {
                    Calendar.getInstance().also {
                        it.timeInMillis = minDate
                        // With labels, the minute moves up to the next labelled minute, or to the
                        // first label of the next hour, so that the picker can show it.
                        val labelMinutes = displayMinutes?.mapNotNull { label -> label.toIntOrNull() }.orEmpty()
                        val firstMinute = labelMinutes.minOrNull()
                        if (firstMinute != null && it.get(Calendar.MINUTE) !in labelMinutes) {
                            val nextMinute = labelMinutes.filter { m -> m > it.get(Calendar.MINUTE) }.minOrNull()
                            if (nextMinute != null) {
                                it.set(Calendar.MINUTE, nextMinute)
                            } else {
                                it.add(Calendar.HOUR_OF_DAY, 1)
                                it.set(Calendar.MINUTE, firstMinute)
                            }
                        }
                        tpSelectTime.hour = it.get(Calendar.HOUR_OF_DAY)
                        setCurrentMinute(it.get(Calendar.MINUTE))
                    }
                }
            } catch (e: Exception) {
                val message = "checkValidTime: ${e.message}"
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e(logTag, message)
            }
        }
    }

}
