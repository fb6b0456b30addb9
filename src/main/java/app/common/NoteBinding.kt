package app.common

import android.view.View

/** The confirm screen's ETA sheet views that TaskRunnable kind 3 measures to set the sheet's peek height: its container and its booking button. */
class NoteBinding(val container: View, val button: View)
