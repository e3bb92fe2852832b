package unnamed

/**
 * The answer to a call to the content server: its response, or an error code with a message.
 */
interface ApiCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(code: Int, message: String?)
}
