package app.text

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Text helpers, and the intents that hand a text on to another app.
 */
object StringUtils {

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun equalsText(first: String?, second: String?): Boolean = first.equals(second, ignoreCase = true)

    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    @JvmStatic
    fun join(items: Iterable<*>, separator: CharSequence, prefix: CharSequence): String = items.joinToString(separator, prefix)

    /** Opens the messaging app addressed to [phoneNumber]. */
    @JvmStatic
    fun sendMessageIntent(context: Context, phoneNumber: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber")))
    }

    /** Lets the user pick an app to share [text] with. */
    @JvmStatic
    fun shareText(context: Context, text: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
