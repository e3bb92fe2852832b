/*
 * loadGameInfo fetches through ServerExecutor and posts the result, which observers then get on
 * the main thread; getGameInfo exposes it as read-only LiveData.
 */
package com.tencent.jygame.base.game.data

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.lanmezo.android.api.ServerExecutor
import com.lanmezo.android.api.jce.AppInfo
import contentserver.ContentServer
import unnamed.DebugLog

/**
 * A game's info, loaded from the content server.
 */
class GameInfoViewModel : ViewModel() {
    private val gameInfo = MutableLiveData<AppInfo>()

    fun getGameInfo(): LiveData<AppInfo> = gameInfo

    fun loadGameInfo(gameId: Long) = ServerExecutor.execute {
        try {
            gameInfo.postValue(ContentServer.gameInfo(gameId))
        } catch (e: Exception) {
            // A failed load is only logged, so observers keep any earlier value.
            DebugLog.warn("GameInfoViewModel", "game $gameId: $e")
        }
    }
}
