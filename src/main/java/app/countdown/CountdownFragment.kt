package app.countdown

import androidx.fragment.app.Fragment
import com.prinorel.sytenor.databinding.ConfirmRideBinding

/**
 * A screen that shows a countdown (BookingCountdownTimer, kinds above 4): each tick writes the time
 * left as mm:ss into the title, and the screen hears when it runs out.
 */
abstract class CountdownFragment : Fragment() {
    var binding: ConfirmRideBinding.CabAssignLayout? = null

    abstract fun onTimerFinished(finished: Boolean)
}
