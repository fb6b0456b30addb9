package errors

/**
 * The error messages parsed from the last failed response, handed to the request's listener.
 */
object ErrorMessages {
    @JvmStatic
    var errorMessageList: ArrayList<Any> = ArrayList()
}
