/*
 * Packs three unrelated deferred actions into one Runnable that can be handed anywhere a Runnable
 * is accepted. kind picks the branch, and subject and argument are cast to the types that branch
 * expects, so a mismatch fails with ClassCastException.
 */
package app.core

import android.app.job.JobParameters
import android.util.Log
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.concurrent.CountDownLatch
import o4.Priority
import r4.TransportImpl
import r4.TransportRuntime
import z6.c_2

/**
 * Runs one of three deferred actions, chosen by [kind]:
 * 0 rethrows a fragment strict-mode violation, 1 finishes a scheduled job,
 * any other value force-sends pending transport events at the highest priority
 * and then releases a latch.
 */
class DispatchTask(@JvmField val kind: Int, @JvmField val subject: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when(kind) {
            0 -> {
                val violation = argument as FragmentViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + subject as String, violation)
                // The violation is logged with the fragment name taken from subject, then escapes
                // run() to whatever thread executes this task.
                throw violation
            }
            1 -> {
                val jobParameters = argument as JobParameters
                val service: JobInfoSchedulerService = subject as JobInfoSchedulerService
                // Passing false reports the job as done without asking JobScheduler to reschedule
                // it.
                service.jobFinished(jobParameters, false)
                return
            }
            else -> {
                val forcedSender = subject as c_2
                // Any exception here is swallowed so the latch below is still counted down and a
                // thread waiting on it is released.
                try {
                    val transport = forcedSender.h
                    val priority = Priority.HIGHEST
                    if (transport is TransportImpl<*>) {
                        // The context is copied at HIGHEST priority and its pending events are
                        // uploaded at once, with 1 as the attempt number.
                        val transportContext = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.logAndUpdateState(transportContext, 1)
                    } else {
                        val tag = "TRuntime.ForcedSender"
                        // Level 5 is Log.WARN, so the message appears only when warnings are
                        // loggable for this tag.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (exception: Exception) {
                }
                (argument as CountDownLatch).countDown()
                return
            }
        }
    }
}
