package unnamed

import com.lanmezo.android.api.jce.DailyCard

/**
 * The answer to a page of daily cards: the cards with the key of the next page, or an error. Debug
 * text about the load (empty when it went well) comes with either.
 */
interface INewGamesDSCallback {
    fun onLoaded(pair: Pair<List<DailyCard>?, Int>)
    fun onMainDebugMsg(errMsg: String)
    fun onError(code: Int, msg: String?)
}
