/*
 * Constructs an OtpHolder for the fragment every 75 milliseconds until the coroutine's Job stops
 * being active.
 */
package booking.voicenotes

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.booking.otp.BookingCountdownTimer as OtpHolder
import kotlin.coroutines.coroutineContext

suspend fun pollAudio(fragment: VoiceNoteFragment) {
    while (true) {
        // With no Job in the context the loop ends only when delay throws on cancellation.
        if (coroutineContext[Job]?.isActive == false) {
            return
        }
        OtpHolder(fragment, 1)
        delay(75L)
    }
}
