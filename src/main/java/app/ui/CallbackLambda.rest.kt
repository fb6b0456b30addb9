// Cases of CallbackLambda kept out of the build, word for word. Kinds 5 and 8 are library internals merged in by
// the shrinker: kind 5 runs onError() of a class in the obfuscated kotlin/kotlinx package R8 (first commit:
// R8.ErrorCallback; the tree's api.ErrorCallback has no such member), kind 8 is androidx DataStore's file
// cleanup (d0 = androidx.datastore.core: the data store's stateUpdates, ErrorState, activeFiles/activeFilesLock).
// Kinds 6 and 9 are kinds nothing in the tree creates, whose targets exist nowhere (first commit:
// Z1.RideLaterTimePickerViewModel.entryMode, which the tree's RideLaterTimePickerViewModel lacks, and
// T6.NoteBinding.tvNote, a binding no layout or class holds). Not in the build.
package app.ui

import api.ErrorCallback
import app.analytics.hideView
import app.analytics.showView
import app.text.StringUtils
import android.widget.TextView
import d0.ErrorState
import d0.FileCacheManager
import T6.NoteBinding
import ui.ridelater.RideLaterTimePickerViewModel

class CallbackLambda_rest(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            5 -> {
                (target as ErrorCallback).onError()
                Unit
            }
            6 -> {
                val text = it as String?
                val mode = if (text != null && !StringUtils.isBlank(text)) 2 else 1
                (target as RideLaterTimePickerViewModel).entryMode = mode
                Unit
            }
            8 -> {
                val error = it as Throwable?
                val manager = target as FileCacheManager
                if (error != null) {
                    manager.stateUpdates.update(ErrorState(error))
                }
                synchronized(FileCacheManager.activeFilesLock) {
                    FileCacheManager.activeFiles.remove(manager.resolveFile().absolutePath)
                }
                Unit
            }
            9 -> {
                val note = it as String
                val binding = target as NoteBinding
                if (StringUtils.isBlank(note)) {
                    val tvNote = binding.tvNote as TextView
                    hideView(tvNote)
                } else {
                    val tvNote = binding.tvNote as TextView
                    showView(tvNote)
                    (binding.tvNote as TextView).text = note
                }
                Unit
            }
            else -> Unit
        }
    }
}
