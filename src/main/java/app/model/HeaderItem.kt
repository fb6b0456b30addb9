/*
 * Wraps one header value, of any non-null type.
 */
package app.model

class HeaderItem(val header: Any)
