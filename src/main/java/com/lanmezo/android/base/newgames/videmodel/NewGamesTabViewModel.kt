/*
 * Pages through daily cards for a tab: loadDailyCards resets or keeps the page cursor, starts at
 * most one repository request at a time and returns the card LiveData, which NewGamesLoadCallback
 * fills when the repository answers. The callback posts the cards and flags, then stores the next
 * page key and whether more pages exist. The loadRequested, pageKey and hasMore fields carry the
 * paging state from one call to the next.
 */
package com.lanmezo.android.base.newgames.videmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Looper
import com.lanmezo.android.api.jce.DailyCard
import unnamed.INewGamesDSCallback
import unnamed.NewGamesRepository
import unnamed.SettingsStore

class NewGamesTabViewModel : ViewModel() {
    //新卡片数据
    private val newResultLiveData: MutableLiveData<List<DailyCard>?> by lazy { MutableLiveData<List<DailyCard>?>() }
    //下拉刷新状态数据
    private val refreshLiveData by lazy { MutableLiveData<Boolean>() }
    //加载状态数据
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    //加载出错状态数据
    private val errorLiveData by lazy { MutableLiveData<Boolean>() }
    //调试信息数据
    private val mainDebugMsgLiveData by lazy { MutableLiveData<String>() }

    //分页相关
    private var loadRequested = false
    /**
     * Empty asks for the first page; after each load it holds the second value of the result pair
     * as text.
     */
    private var pageKey = ""
    private var hasMore = true

    override fun onCleared() {
        super.onCleared()
        newResultLiveData.value = null
        loadingLiveData.value = null
        errorLiveData.value = null
    }

    fun getRefreshState(): LiveData<Boolean> = refreshLiveData

    fun getLoadingState(): LiveData<Boolean> = loadingLiveData

    fun getErrorState(): LiveData<Boolean> = errorLiveData

    fun getMainDebugMessage(): LiveData<String> = mainDebugMsgLiveData

    /**
     * 卡片列表请求处理
     */
    fun loadDailyCards(loadType: Int): LiveData<List<DailyCard>?> {
        //这个是判断有没有第一组数据，如果有后续就隐藏，如果没有就显示
        loadingLiveData.value = newResultLiveData.value == null

        errorLiveData.value = false

        //首次加载或者刷新
        if (loadType == 1) {
            //这里是刷新，即从头开始
            pageKey = ""
            hasMore = true
        } else if (loadType == 2) {
            // Type 2 keeps the current key but reopens paging after the last page, type 1 also
            // goes back to the first page, and any other type continues only while hasMore is
            // still true.
            hasMore = true
        }
        val isRefresh = (loadType == 1 || loadType == 2)

        // A call made while a request is in flight only returns the LiveData; the flag is cleared
        // again in both onLoaded and onError.
        if (hasMore && !loadRequested) {
            loadRequested = true

            val pageOrder = SettingsStore.getInt("JY_HOME_PAGE_ORDER_LOCAL_MARK", 0)
            //首页默认请求5个游戏
            val pageSize = 5
            NewGamesRepository.load(pageSize, pageKey, pageOrder, NewGamesLoadCallback(this, isRefresh))
        }

        return newResultLiveData
    }

    class NewGamesLoadCallback(private val viewModel: NewGamesTabViewModel,
                               private val isRefresh: Boolean
    ) : INewGamesDSCallback {
        override fun onLoaded(pair: Pair<List<DailyCard>?, Int>) {
            viewModel.loadingLiveData.postValue(false)
            viewModel.errorLiveData.postValue(false)
            if (isRefresh) {
                // Set together on the main thread: two posts in a row would reach the observers as
                // the last one alone.
                Handler(Looper.getMainLooper()).post {
                    viewModel.refreshLiveData.value = true
                    viewModel.refreshLiveData.value = false
                }
            }
            viewModel.newResultLiveData.postValue(pair.first)
            // For example, a second value of 10 makes the next request use key "10".
            viewModel.pageKey = pair.second.toString()
            val pageOrder = SettingsStore.getInt("JY_HOME_PAGE_ORDER_LOCAL_MARK", 0)
            // With page order 1 the returned cursor decides, and more pages exist only if cards
            // came back and the cursor is above 0; otherwise a page shorter than the 5 requested
            // cards, e.g. 3, ends paging.
            if (pageOrder == 1) {
                viewModel.hasMore = (!pair.first.isNullOrEmpty() && pair.second > 0)
            } else {
                viewModel.hasMore = (!pair.first.isNullOrEmpty() && pair.first!!.size >= 5)
            }
            viewModel.loadRequested = false
        }

        override fun onMainDebugMsg(errMsg: String) {
            viewModel.mainDebugMsgLiveData.postValue(errMsg)
        }

        override fun onError(code: Int, msg: String?) {
            viewModel.loadingLiveData.postValue(false)
            viewModel.errorLiveData.postValue(true)
            viewModel.loadRequested = false
        }
    }
}
