/*
 * Returns at most the first numChars characters and rejects negative counts.
 */
package app.text

public fun String.take(numChars: Int): String {
   require (numChars >= 0) {
      "Requested character count $numChars is less than zero."
   }
   val length = this.length
   return this.substring(0, if (numChars > length) length else numChars)
}
