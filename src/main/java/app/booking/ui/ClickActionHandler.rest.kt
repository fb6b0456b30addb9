// Case 3 of ClickActionHandler, app code kept word for word; not in the build: the in-progress booking screen's
// "add notes" popup (its screen, app.views.ScreenBinding and app.dialogs.DialogCallback exist nowhere in this tree,
// and nothing makes kind 3).
package app.booking.ui

import app.views.ScreenBinding
import app.dialogs.DialogCallback

class ClickActionHandler_rest {

    fun onClick(view: View?) {
        when (type) {
            3 -> {
                if (view != null) {
                    val fragment = host as RTInProgressBookingFragment
                    fragment.trackFragmentClick(
                        "BookingDetailScreen",
                        "BookingAddNotesSelected",
                    )
                    val screenBinding = payload as ScreenBinding
                    val voiceNoteBinding = screenBinding.voiceNoteLayout as LayoutBinding
                    val audioPlayer = voiceNoteBinding.contentView as RTAudioPlayer
                    audioPlayer.stop()
                    val viewModel = fragment.getViewModel()
                    val textNote = (viewModel.bookingDetails().value as RTBookingResponse?)?.notes?.getTextNote()
                    val voiceNote = (viewModel.bookingDetails().value as RTBookingResponse?)?.notes?.getVoiceNote()
                    val context = fragment.requireContext()
                    val hasTextNote = !textNote.isNullOrBlank()
                    val hasVoiceNote = !voiceNote.isNullOrBlank()
                    val callback =
                        DialogCallback(
                            viewModel,
                            textNote,
                            fragment,
                            5,
                        )
                    val notesPopup =
                        MultiTypeCallback(
                            context,
                            hasTextNote,
                            hasVoiceNote,
                            callback,
                        )
                    val offset =
                        context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_collapsed_height)
                    val popupWindow = notesPopup.target as PopupWindow
                    popupWindow.showAsDropDown(
                        view,
                        offset,
                        -(popupWindow.height + view.height + offset),
                        Gravity.TOP,
                    )
                }
            }

        }
    }
}
