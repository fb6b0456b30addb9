/*
 * Shows the app's report screen. Cities from the cached sync data become clickable chips, and each
 * one opens the issue screen as an app issue for that city; a fixed chip opens the issue history.
 * Arguments are copied into the view model in onCreate, and onResume picks the analytics screen
 * name from the booking id. The view binding exists only between onCreateView and onDestroyView,
 * and the non-null assertions in onViewCreated depend on that order.
 */
package app.report

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment as RTBookingBaseFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTConstants
import com.prinorel.sytenor.databinding.RtActivityHomeLocationSearchBinding
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity as RTAppIssueHistoryActivity
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.google.android.material.chip.Chip
import com.google.gson.Gson

class ReportScreen : RTBookingBaseFragment() {
    private var binding: RtActivityHomeLocationSearchBinding? = null
    val viewModel: ReportViewModel by viewModels()
    /**
     * Overwritten on every resume with the name last tracked.
     */
    var screenName: String = "ReportScreen"

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model keeps bookingId null and isBookingHistoryFlow false; a
        // bundle lacking booking_id yields 0 from getInt.
        arguments?.run {
            viewModel.bookingId = getInt("booking_id")
            viewModel.isBookingHistoryFlow =
                getBoolean("is_booking_history_screen_flow")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RtActivityHomeLocationSearchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold the view hierarchy after the view is destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()


        // Only a bookingId of exactly 0 is tracked as ReportScreen; any other value, including
        // null when no arguments were given, is tracked as ReportProblemScreen.
        if (viewModel.bookingId == 0) {
            screenName = "ReportScreen"
            trackFragmentScreen(screenName = screenName)
        } else {
            screenName = "ReportProblemScreen"
            trackFragmentScreen(screenName = screenName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RTBookingBaseFragment.showMessage(this, getString(R.string.please_select_the_cityplease_select_the_city))
        binding!!.run {
            // When no sync data is cached, no city chips are added, but the history chip below is
            // still set up.
            viewModel.syncData?.run {

                // One chip per city, in the order of the city keys.
                cities?.toList()?.sortedBy { it.first }?.toMap()?.values?.forEach { city ->
                    val chip = Chip(requireContext(), null).apply {
                        text = city.cityName
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.Black))
                        typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_semibold)
                        isCloseIconVisible = false
                        isClickable = true
                        isCheckable = false
                        isCheckedIconVisible = false
                        chipStrokeColor = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.Black
                            )
                        )
                        chipStrokeWidth =
                            requireContext().resources.getDimension(R.dimen.strokeWWidth)
                        chipBackgroundColor =
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), android.R.color.white))
                        // Each listener captures its own city, serializes it with Gson, and marks
                        // the request as an app issue rather than a booking issue.
                        setOnClickListener {
                            startActivity(
                                Intent(
                                    requireContext(), RTSupportIssueActivity::class.java
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    putExtra(
                                        RTConstants.BUNDLE_KEY_CITY_DETAIL, Gson().toJson(city)
                                    )
                                    putExtra(
                                        RTConstants.BUNDLE_KEY_IS_FOR_BOOKING_ISSUE, false
                                    )
                                    putExtra(
                                        RTConstants.BUNDLE_KEY_IS_FOR_APP_ISSUE, true
                                    )
                                })
                        }
                    }
                    chipGroup.addView(chip)
                }

            }
            // This is the layout's own chip from the binding, separate from the generated city
            // chips; it opens the issue history with no extras.
            chip.run {
                typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_semibold)
                setOnClickListener {
                    startActivity(
                        Intent(
                            requireContext(), RTAppIssueHistoryActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
