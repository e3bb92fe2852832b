package unnamed

/**
 * What a share screen tells the app when it closes.
 */
object ShareResultEvent {
    class ShareResult(val postId: String?, val success: Boolean)
}
