package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.io.File

/** Prints what an activity's screen shows (its visible texts and controls) and saves a PNG of it. */
object ScreenPrinter {

    /** The visible texts and controls of the activity's window, one line each, top to bottom. */
    fun describe(activity: Activity): List<String> {
        val lines = mutableListOf<String>()
        walk(activity.window.decorView, lines)
        return lines
    }

    private fun walk(view: View, lines: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val tag = id?.let { " #$it" } ?: ""
        when (view) {
            is EditText -> lines += "[field$tag] text='${view.text}' hint='${view.hint ?: ""}'"
            is CompoundButton -> lines += "[${if (view.isChecked) "x" else " "}] ${view.text}$tag"
            is TextView -> if (view.text.isNotBlank()) lines += (if (view.isClickable) "[button$tag] " else "") + view.text
            is ImageView -> if (view.isClickable) lines += "[image button$tag] ${view.contentDescription ?: ""}"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), lines)
    }

    /** Draws the activity's window into target/screens/<name>.png and returns the file. */
    fun save(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun print(activity: Activity, index: Int) {
        val file = save(activity, "%02d-%s".format(index, activity.javaClass.simpleName))
        println("=== screen $index: ${activity.javaClass.name}")
        describe(activity).forEach { println("    $it") }
        println("    (picture: ${file.path})")
    }
}
