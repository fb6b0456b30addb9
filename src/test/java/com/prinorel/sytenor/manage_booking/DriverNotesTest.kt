package com.prinorel.sytenor.manage_booking

import android.Manifest
import booking.voicenotes.DriverNoteFragment
import booking.voicenotes.VoiceNoteFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen.tap
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** Notes to the driver from the tracking of an assigned ride, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverNotesTest {

    /** A text note is saved on the booking (v1/bookings/{id}/notes) and the tracking shows it. */
    @Test
    fun textNoteIsSavedAndShown() {
        val (dashboard, tracking) = openTracking("9711700001")
        tap(tracking.getViewBinding().tvAddTextNote)
        val note = Screens.waitFor<DriverNoteFragment>(dashboard)
        note.binding!!.etTextNoteDescription.setText("Gate 4, blue door")
        tap(note.binding!!.btnSave)
        idleUntil { !note.isAdded }
        assertEquals("Gate 4, blue door", AppStart.backend.bookings("9711700001").single().getAsJsonObject("notes").get("text_note").asString)
        idleUntil { tracking.getViewBinding().tvNotesText.let { it.isShown && it.text.toString() == "Gate 4, blue door" } }
    }

    /** A voice note is recorded, put to the upload URL the server hands out, saved on the booking and shown. */
    @Test
    fun voiceNoteIsRecordedUploadedAndSaved() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (dashboard, tracking) = openTracking("9711700002")
        tap(tracking.getViewBinding().tvAddVoiceNote)
        val voice = Screens.waitFor<VoiceNoteFragment>(dashboard)
        tap(voice.binding!!.imageButtonStartRecording)
        idleUntil { voice.viewModel.isRecording }
        // Robolectric's MediaRecorder writes nothing: the sound goes to the file the app gave it, as a device's would.
        val sound = ByteArray(4096) { (it % 251).toByte() }
        File(shadowOf(voice.recorder!!).outputPath).writeBytes(sound)
        tap(voice.binding!!.imageButtonStopRecording)
        tap(voice.binding!!.buttonPositive)
        idleUntil { !voice.isAdded }
        val url = AppStart.backend.bookings("9711700002").single().getAsJsonObject("notes").get("voice_note").asString
        assertArrayEquals(sound, URL(url).readBytes())
        idleUntil { tracking.viewModel.cabTrackingResult.value?.notes?.voiceNote == url }
        idleUntil { tracking.getViewBinding().clNotes.isShown }
    }

    /** The save button is on only while the note has text: a blank note can't be sent. */
    @Test
    fun aBlankTextNoteCannotBeSaved() {
        val (dashboard, tracking) = openTracking("9711700003")
        tap(tracking.getViewBinding().tvAddTextNote)
        val binding = Screens.waitFor<DriverNoteFragment>(dashboard).binding!!
        assertFalse(binding.btnSave.isEnabled)
        binding.etTextNoteDescription.setText("Gate 4")
        idleUntil { binding.btnSave.isEnabled }
        binding.etTextNoteDescription.setText("  ")
        idleUntil { !binding.btnSave.isEnabled }
    }

    /** A recording that can't be uploaded (the file is not there) is not saved: the dialog says so and stays. */
    @Test
    fun aFailedUploadSavesNoNote() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (dashboard, tracking) = openTracking("9711700004")
        tap(tracking.getViewBinding().tvAddVoiceNote)
        val voice = Screens.waitFor<VoiceNoteFragment>(dashboard)
        tap(voice.binding!!.imageButtonStartRecording)
        idleUntil { voice.viewModel.isRecording }
        tap(voice.binding!!.imageButtonStopRecording)
        tap(voice.binding!!.buttonPositive)
        idleUntil { ShadowToast.getTextOfLatestToast() == voice.getString(R.string.f_something_went_wrong) }
        assertTrue(voice.isAdded)
        assertFalse(AppStart.backend.bookings("9711700004").single().has("notes"))
    }

    /** The assigned ride's tracking (Tracking.open), once its notes group shows. */
    private fun openTracking(phone: String) =
        Tracking.open(phone).also { (_, tracking) -> idleUntil { tracking.getViewBinding().tvAddTextNote.isShown } }

    @After fun clear() = Tracking.clear()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
