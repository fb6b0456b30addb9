/*
 * Bundles many small screen actions into one no-argument function object, where the kind fixed at
 * construction picks what invoke does with the stored receiver. Most kinds either call one method
 * on a location, login, voice note, contacts, booking or profile screen, or show a permission
 * alert through DialogHelper. Kind 3 starts a voice recording and kind 11 opens a contact picker.
 * The receiver must be of the class that the chosen kind casts to.
 */
package app.location

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.analytics.hideGroup
import app.analytics.showGroup
import app.analytics.showToast
import app.booking.bookingfor.BookingForFragment
import app.booking.callbacks.NearbyCabsBaseFragment
import app.core.AppContainer
import app.login.LoginFragment
import app.measure.DialogHelper
import booking.voicenotes.VoiceNoteFragment
import contacts.ContactSelectFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.location.RTLocationEnableActivity
import profile.ProfileViewFragment
import java.io.IOException

// A bound function reference (arity, receiver, owner type, name, signature, flags as the compiler passes them); kind picks the function
class ActionHandler(arity: Int, private val receiver: Any?, type: Class<*>?, name: String?, signature: String?, flags: Int, private val kind: Int) :
    Function0<Unit> {

    /**
     * Each cast runs before any try block, so a receiver of the wrong class always throws
     * ClassCastException out of invoke. Inside their branches, kinds 3, 4, 6, 7 and 11 catch their
     * own exceptions, while the other kinds let them propagate to the caller.
     */
    override fun invoke() {
        // kind selects which bound function reference this instance stands for
        when (kind) {
            0 -> (receiver as RTLocationEnableActivity).requestLocationSettings()
            // Kinds 1, 5, 6, 9, 12 and 17 call the blocked-permission alert in the same way: a
            // message, null, true, the go_settings label, null and the never-ask-again alert key.
            // Only the message resource and the way the context is obtained differ between them.
            1 -> (receiver as LoginFragment).let { lFrag ->
                DialogHelper.showAlertDialog(
                    lFrag.appContext as FragmentActivity, lFrag.appContext.getString(R.string.str_permission_blocked_msg_1), null, true,
                    lFrag.appContext.getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
            }
            2 -> (receiver as LoginFragment).askNotificationPermission2()
            // Kind 3 keeps the screen on, then swaps the record and stop controls, configures and
            // starts a MediaRecorder, marks the view model as recording, starts the auto-stop
            // timer and resets the visualizer.
            3 -> (receiver as VoiceNoteFragment).let { vnFrag ->
                try {
                    (vnFrag.requireAppContext() as FragmentActivity).window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // When the audio mode reports MODE_IN_CALL, nothing is recorded and the
                    // controls stay as they are. The keep-screen-on flag added above stays set in
                    // either case.
                    val isPlaying = (vnFrag.requireAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode == AudioManager.MODE_IN_CALL
                    if (!isPlaying) {
                        // Runs before setOutputFile below reads viewModel.outputPath.
                        vnFrag.createRecordingFile()
                        // If the binding is null, the !! throws NullPointerException, which the
                        // generic catch below handles.
                        with(vnFrag._binding!!) {
                            groupStartRecord.hideGroup()
                            recordButton.isEnabled = false
                            groupStopRecord.showGroup()
                            // On API 31 (S) and above the recorder is built with a context; older
                            // versions use the deprecated no-argument constructor.
                            val mRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                MediaRecorder(vnFrag.requireAppContext())
                            } else {
                                @Suppress("DEPRECATION") MediaRecorder()
                            }
                            // The recorder is stored on the fragment first, and the prepare and
                            // start calls below go through that property.
                            vnFrag.recorder = mRecorder
                            // MediaRecorder needs this order: the source before the output format,
                            // then the encoder and output file after the format, and every setting
                            // before prepare.
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

                            mRecorder.setOutputFile(vnFrag.viewModel.outputPath)
                            mRecorder.setAudioChannels(1)
                            mRecorder.setAudioSamplingRate(44100)
                            // With one channel at 44100 Hz and 192000 bits per second, the stream
                            // is 24000 bytes per second, so a 60-second note holds about 1.44 MB
                            // of audio data.
                            mRecorder.setAudioEncodingBitRate(192000)
                            // prepare can throw IOException, which is caught by the first catch
                            // below. start is only reached after prepare succeeds.
                            vnFrag.recorder?.prepare()
                            vnFrag.recorder?.start()
                            // The recording flag and the auto-stop timer are set only once start
                            // has returned without throwing.
                            vnFrag.viewModel.isRecording = true
                            vnFrag.autoStopTimer.start()
                            // Clears the amplitude, spectrum and waveform left over from an
                            // earlier recording, and invalidate forces a redraw of the empty
                            // visualizer.
                            visualizer.amplitude = 0.0F
                            visualizer.spectrum.clear()
                            visualizer.waveform.clear()
                            visualizer.invalidate()
                            vnFrag.startAudioRecording2()
                        }
                    }
                } catch (e: IOException) {
                    // IOException gets its own log prefix. Any other failure, such as a null
                    // binding or an illegal recorder state, reaches the generic catch below.
                    val message = "startAudioRecording: Caught IOException: ${e.message}"
                    // When crashlytics is null, the failure is only written to the log.
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(vnFrag.logTag, message)
                } catch (e: Exception) {
                    val message = "startAudioRecording: Caught Exception: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(vnFrag.logTag, message)
                }
            }
            // Kinds 4 and 7 pass no go_settings label and use the permission-denied alert key
            // instead of the never-ask-again key.
            4 -> (receiver as VoiceNoteFragment).let { vnFrag ->
                try {
                    DialogHelper.showAlertDialog(
                        vnFrag.requireAppContext() as FragmentActivity, vnFrag.requireAppContext().getString(R.string.str_audio_permission_denied),
                        null, true, null, null, alertKey = "alert_key_permission_denied")
                } catch (e: Exception) {
                    val message = "onPermissionDenied: Caught Exception: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(vnFrag.logTag, message)
                }
            }
            5 -> (receiver as VoiceNoteFragment).let { vnFrag ->
                DialogHelper.showAlertDialog(
                    vnFrag.requireAppContext() as FragmentActivity, vnFrag.getString(R.string.str_audio_permission_blocked_msg), null, true,
                    vnFrag.getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
            }
            6 -> (receiver as ContactSelectFragment).let { contactFrag ->
                try {
                    DialogHelper.showAlertDialog(
                        contactFrag.requireAppContext() as FragmentActivity, contactFrag.requireAppContext().getString(R.string.str_contacts_permission_blocked_msg),
                        null, true, contactFrag.requireAppContext().getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
                } catch (e: Exception) {
                    val message = "onPermissionNeverAskAgain: Caught Exception: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(contactFrag.logTag, message)
                }
            }
            7 -> (receiver as ContactSelectFragment).let { contactFrag ->
                try {
                    DialogHelper.showAlertDialog(
                        contactFrag.requireAppContext() as FragmentActivity, contactFrag.requireAppContext().getString(R.string.str_contacts_permission_rationale),
                        null, true, null, null, alertKey = "alert_key_permission_denied")
                } catch (e: Exception) {
                    val message = "onPermissionDenied: Caught Exception: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(contactFrag.logTag, message)
                }
            }
            // Kinds 0, 2, 8, 10, 13 and 16 simply forward to one method on the receiver.
            8 -> (receiver as NearbyCabsBaseFragment).pickContact()
            9 -> (receiver as NearbyCabsBaseFragment).let { ncFrag ->
                DialogHelper.showAlertDialog(
                    ncFrag.appContext as FragmentActivity, ncFrag.appContext.getString(R.string.str_permission_blocked_msg_1),
                    null, true, ncFrag.appContext.getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
            }
            10 -> (receiver as NearbyCabsBaseFragment).requestNotificationPermission()
            11 -> (receiver as BookingForFragment).let { bFrag ->
                try {
                    val uri = Uri.parse("content://contacts")
                    // When the fragment has no result launcher, kind 11 does nothing and shows no
                    // message.
                    val launcher = bFrag.activityResultLauncher
                    if (launcher != null) {
                        // Asks for a pick of an item with the phone content type, and the result
                        // goes to the fragment's launcher.
                        val intent = Intent(Intent.ACTION_PICK, uri).apply {
                            this.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        }
                        launcher.launch(intent)
                    }
                } catch (e: ActivityNotFoundException) {
                    // Only a missing picker activity also shows a toast to the user; other
                    // failures are just recorded and logged.
                    val message = "callContactPick: Caught ActivityNotFoundException: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(bFrag.logTag, message)
                    (bFrag.requireAppContext() as FragmentActivity).showToast(R.string.no_contacts_list_app_found)
                } catch (e: Exception) {
                    val message = "callContactPick: Caught exception: ${e.message}"
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(bFrag.logTag, message)
                }
            }
            12 -> (receiver as BookingForFragment).let { bFrag ->
                DialogHelper.showAlertDialog(
                    bFrag.requireAppContext() as FragmentActivity, bFrag.requireAppContext().getString(R.string.str_contacts_permission_blocked_msg),
                    null, true, bFrag.requireAppContext().getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
            }
            13 -> (receiver as BookingForFragment).requestContactsPermission()
            // Kinds 16 and 17 and the else branch all cast to ProfileViewFragment, so any kind
            // without its own branch requests contacts permission there.
            16 -> (receiver as ProfileViewFragment).pickContact()
            17 -> (receiver as ProfileViewFragment).let { pvFrag ->
                DialogHelper.showAlertDialog(
                    pvFrag.appContext as FragmentActivity, pvFrag.appContext.getString(R.string.str_contacts_permission_blocked_msg),
                    null, true, pvFrag.appContext.getString(R.string.go_settings), null, alertKey = "alert_key_permission_never_ask_again")
            }
            else -> (receiver as ProfileViewFragment).requestContactsPermission()
        }
    }
}
