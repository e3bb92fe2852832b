/*
 * Counts one share of a post on the content server. The request runs as a task on ServerExecutor,
 * and its success or failure is handed to the main looper's handler. A missing post id fails at
 * once with ERROR_NO_POST.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.lanmezo.android.api.ServerExecutor
import com.lanmezo.android.api.jce.AddShareNumResponse
import contentserver.ContentServer

/**
 * The content server's share calls; the answer comes on the main thread.
 */
object ShareApi {
    @JvmField
    val client = Client()

    class Client {
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Adds one share of the post. */
        fun addShareNum(postId: String?, callback: ApiCallback<AddShareNumResponse>) {
            // A null or empty id never reaches the server, and this failure is delivered directly
            // on the caller's thread rather than through the handler.
            if (postId.isNullOrEmpty()) {
                callback.onFailure(ERROR_NO_POST, "no post to count a share of")
                return
            }
            ServerExecutor.execute {
                try {
                    val response = ContentServer.addShareNum(postId)
                    mainHandler.post { callback.onSuccess(response) }
                } catch (e: Exception) {
                    mainHandler.post { callback.onFailure(ERROR_SERVER, e.message) }
                }
            }
        }
    }

    const val ERROR_NO_POST = -2
    const val ERROR_SERVER = -1
}
