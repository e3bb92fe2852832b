/*
 * Fetches one page of daily cards from the content server as a task on ServerExecutor, then
 * reports the page or the failure to the callback from inside that task.
 */
package unnamed

import com.lanmezo.android.api.ServerExecutor
import contentserver.ContentServer

/**
 * The home tab's daily cards, asked of the content server off the main thread.
 */
object NewGamesRepository {
    const val ERROR_SERVER = -1

    fun load(pageSize: Int, pageKey: String, pageOrder: Int, callback: INewGamesDSCallback) = ServerExecutor.execute {
        try {
            val page = ContentServer.dailyCards(pageSize, pageKey, pageOrder)
            // The debug text always comes before the page, and it is empty on success.
            callback.onMainDebugMsg("")
            callback.onLoaded(page)
        } catch (e: Exception) {
            // Any exception is logged, then described in the debug text along with the page key,
            // then reported as ERROR_SERVER.
            DebugLog.warn("NewGamesRepository", "load failed: $e")
            callback.onMainDebugMsg("daily cards (key \"$pageKey\") failed: $e")
            callback.onError(ERROR_SERVER, e.message)
        }
    }
}
