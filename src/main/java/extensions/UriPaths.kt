package extensions

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies the content at [uri] into the app's cache and returns that file's path, or null when it can't be read. */
fun getRealPathFromURI(context: Context, uri: Uri): String? {
    val input = context.contentResolver.openInputStream(uri) ?: return null
    val file = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "attachment")
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file.path
}
