package com.lanmezo.android.base.messagecenter

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.lanmezo.android.api.ServerExecutor
import com.tencent.leaf.jce.DyDataModel
import contentserver.ContentServer
import unnamed.DebugLog

/**
 * The message center's messages, asked of the content server a page at a time, with the states of
 * that request for the fragment to show.
 */
class MessageViewModel(fragment: MessageFragment) : ViewModel() {
    val isFetching = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val messageData = MutableLiveData<List<DyDataModel>>()

    fun loadMessage(page: Int) {
        isFetching.value = true
        ServerExecutor.execute {
            try {
                val messages = ContentServer.messages(page)
                isFetching.postValue(false)
                isError.postValue(false)
                // A later page is added after the messages already loaded.
                messageData.postValue(if (page == 1) messages else messageData.value.orEmpty() + messages)
                isEmpty.postValue(page == 1 && messages.isEmpty())
            } catch (e: Exception) {
                DebugLog.warn("MessageViewModel", "page $page: $e")
                isFetching.postValue(false)
                isError.postValue(true)
            }
        }
    }
}
