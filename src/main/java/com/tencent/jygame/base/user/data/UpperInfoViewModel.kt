/*
 * loadUpperInfo fetches through ServerExecutor and posts the result, which observers then get on
 * the main thread; getUpperInfo exposes it as read-only LiveData.
 */
package com.tencent.jygame.base.user.data

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.lanmezo.android.api.ServerExecutor
import com.lanmezo.android.api.jce.UpperInfo
import contentserver.ContentServer
import unnamed.DebugLog

/**
 * An uploader's info, loaded from the content server.
 */
class UpperInfoViewModel : ViewModel() {
    private val upperInfo = MutableLiveData<UpperInfo>()

    fun getUpperInfo(): LiveData<UpperInfo> = upperInfo

    fun loadUpperInfo(userId: String) = ServerExecutor.execute {
        try {
            upperInfo.postValue(ContentServer.upperInfo(userId))
        } catch (e: Exception) {
            // A failed load is only logged, so observers keep any earlier value.
            DebugLog.warn("UpperInfoViewModel", "user $userId: $e")
        }
    }
}
