/*
 * Shows a vertically paged list of daily cards from NewGamesTabViewModel and plays the video of
 * the card that comes to rest. Loaded lists are stored in collectionList, whose setter refreshes
 * the adapter, scrolls to the first card and registers this fragment for one global layout pass.
 * That pass, or the end of a fling, reaches NewGamesTabOnScrollListener.onRest, which records
 * currentCardIndex and starts the card through videoControlHelper. onViewCreated wires the list
 * before onActivityCreated creates the video helper and starts observing. onPause, onResume and
 * setUserVisibleHint then pause or resume playback.
 */
package com.lanmezo.android.base.newgames

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lanmezo.android.JYGame
import com.lanmezo.android.api.jce.DailyCard
import com.lanmezo.android.base.JYBaseFragment
import com.lanmezo.android.base.newgames.item.GameHorizontalCardItem
import com.lanmezo.android.base.newgames.item.GameVerticalCardItem
import com.lanmezo.android.base.newgames.videmodel.NewGamesTabViewModel
import com.lanmezo.android.lib.ui.SimpleRecyclerAdapter
import com.lanmezo.android.lib.ui.SimpleViewHolder
import com.lanmezo.android.lib.ui.debug.DebugHelper
import com.lanmezo.android.lib.ui.error.ErrorHelper
import com.lanmezo.android.lib.ui.loading.LoadingHelper
import com.lanmezo.android.lib.video.helper.RecyclerViewItemActiveHelper
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import com.lanmezo.android.lib.video.helper.VideoPlayerHolder
import com.lanmezo.android.statistics.PageStat
import com.lanmezo.android.statistics.PageStatInfo
import com.tencent.jygame.base.game.data.GameInfoViewModel
import com.tencent.jygame.base.user.data.UpperInfoViewModel
import com.tencent.livebus.LiveBus
import com.tencent.livebus.Observe
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates
import unnamed.CardTypeEvent
import unnamed.DebugLog
import unnamed.RefreshEvent
import unnamed.SettingsStore

/**
 * The class is an OnGlobalLayoutListener so it can add itself for a single layout pass and remove
 * itself once it has run.
 */
@PageStat(scene = "2001")
class NewGamesTabFragment : JYBaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    private val tag = NewGamesTabFragment::class.java.simpleName

    /**
     * The view models are built directly, so each fragment instance owns its own, and they are
     * created on first use.
     */
    private val dailyCollectionsViewModel by lazy {
        NewGamesTabViewModel()
    }

    private val gameInfoViewModel by lazy {
        GameInfoViewModel()
    }

    /**
     * Used only in onResume, for cards of type 0.
     */
    private
    val upperInfoViewModel by lazy {
        UpperInfoViewModel()
    }

    // Refreshes the list whenever new cards arrive
    private var collectionList: List<DailyCard> by Delegates.observable(emptyList()) { _, _, _ ->
        (findCachedView(R.id.video_recycler_view) as? RecyclerView)?.adapter?.notifyDataSetChanged()
        // A new list is shown from its first card, which plays once laid out.
        (findCachedView(R.id.video_recycler_view) as? RecyclerView)?.run {
            scrollToPosition(0)
            viewTreeObserver.addOnGlobalLayoutListener(this@NewGamesTabFragment)
        }
    }

    /**
     * Stays null until onActivityCreated creates it, so every call through ?. before that does
     * nothing; onDestroyView releases it and the next onActivityCreated replaces it.
     */
    private var videoControlHelper: VideoControlHelper? = null

    /**
     * If the context is null on first access, the lazy value stays null for the life of the
     * fragment and the overlay is never shown; the same holds for errorHelper and debugHelper.
     */
    private val loadingHelper: LoadingHelper? by lazy {
        context?.let { LoadingHelper(it) }
    }

    private val errorHelper: ErrorHelper? by lazy {
        context?.let { ErrorHelper(it) }
    }

    private val debugHelper: DebugHelper? by lazy {
        context?.let { DebugHelper(it) }
    }

    private val handler by lazy {
        NewGamesTabHandler(this)
    }

    private val onScrollListener by lazy {
        NewGamesTabOnScrollListener(this)
    }

    /**
     * Added to the recycler view as a second scroll listener in onViewCreated.
     */
    private val recyclerViewItemActiveHelper by lazy {
        RecyclerViewItemActiveHelper(this)
    }

    /**
     * Reported each time the tab becomes visible to the user.
     */
    private var pageStat = PageStatInfo()

    /**
     * Adapter position of the card last seen at rest; onResume scrolls back to it and reads its
     * card type.
     */
    private var currentCardIndex = 0

    /**
     * Item view last started by playItemVideo; startVideo, stopVideo and setUserVisibleHint act on
     * it.
     */
    private var currentItemView: View? = null

    companion object {
        @JvmStatic
        fun createInstance(): NewGamesTabFragment {
            return NewGamesTabFragment()
        }
    }

    /**
     * An item view that is not a VideoPlayerHolder is not played and leaves currentItemView
     * unchanged.
     */
    private fun playItemVideo(holder: SimpleViewHolder) {
        (holder.itemView as? VideoPlayerHolder)?.let {
            currentItemView = holder.itemView
            videoControlHelper?.startVideo(it)
        }
    }

    /**
     * A landscape video is shown in the horizontal card, any other (or none) in the vertical one.
     */
    private fun cardLayout(card: DailyCard) =
            if (card.content.video?.let { it.width > it.height } == true) R.layout.jy_game_horizontal_card else R.layout.jy_game_vertical_card

    /**
     * Nothing is bound while there is no video helper, and a view of any other type is left as
     * inflated.
     */
    private fun bindCard(view: View, card: DailyCard, position: Int) {
        val helper = videoControlHelper ?: return
        when (view) {
            is GameHorizontalCardItem -> view.bindData(childFragmentManager, helper, card.content, card.recommendId, position, card.tag)
            is GameVerticalCardItem -> view.bindData(childFragmentManager, helper, card.content, card.recommendId, position, card.tag)
        }
    }

    /**
     * The card that comes to rest, after a fling or a new list, becomes the current card and plays
     * while the tab is shown.
     */
    private class NewGamesTabOnScrollListener(private val fragment: NewGamesTabFragment) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Idle follows the end of a fling, once PagerSnapHelper has settled a card.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) onRest(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A layout pass reports a scroll of 0.
            if (dx == 0 && dy == 0 && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) onRest(recyclerView)
        }

        fun onRest(recyclerView: RecyclerView) {
            // With PagerSnapHelper one card fills the list, so the first completely visible item
            // is the resting card; when none is fully visible this is -1, no holder is found and
            // the method returns.
            val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? SimpleViewHolder ?: return
            fragment.currentCardIndex = position
            // Before onResume only the index is kept; onResume scrolls back to it and starts
            // playback itself.
            if (fragment.isResumed && fragment.userVisibleHint) fragment.playItemVideo(holder)
            // The last card asks for the next page, which the view model gives while more follow.
            if (position == recyclerView.adapter!!.itemCount - 1) fragment.loadDailyCards(0)
        }
    }

    /**
     * The first load, swipe refresh and retry pass 1, a RefreshEvent passes 2 and reaching the
     * last card passes 0; only the LiveData from the first load in onActivityCreated is observed,
     * and every other call drops it.
     */
    private fun loadDailyCards(type: Int): LiveData<List<DailyCard>?> {
        return dailyCollectionsViewModel.loadDailyCards(type)
    }

    /**
     * Replays the last played card, and does nothing if no card has played yet or the tab is not
     * visible.
     */
    private fun startVideo() {
        DebugLog.log(tag, "startVideo: $currentItemView")
        if (userVisibleHint) {
            (currentItemView as? VideoPlayerHolder)?.let {
                videoControlHelper?.startVideo(it)
            }
        }
    }

    private fun stopVideo() {
        if (currentItemView != null) {
            videoControlHelper?.pauseCurrentVideo()
        }
    }

    /**
     * The flag is stored before the guide appears, so it is recorded even if the guide is never
     * dismissed.
     */
    private fun showGuide() {
        SettingsStore.putString("JY_IS_GUIDE_SHOWED", "true")
        // The guide is added to the activity's decor view, so it covers the whole window rather
        // than just this fragment.
        LayoutInflater.from(context).inflate(R.layout.jy_activity_splash_guide, null, false).run {
            setOnTouchListener { view, event ->
                // A tap removes the guide.
                if (event.action == MotionEvent.ACTION_UP) (view.parent as ViewGroup).removeView(view)
                // Returning true consumes every touch, so nothing underneath reacts until the
                // guide is removed.
                true
            }
            (activity?.window?.decorView as? ViewGroup)?.addView(this)
        }
    }

    /**
     * View lookups by id, valid only for the current view; onDestroyView clears it so a recreated
     * view is not served stale views.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(viewId: Int): View? {

        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }

        // A miss falls back to findViewById; a null result, for example before the view exists, is
        // not cached, so the lookup is retried on the next call.
        return cache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            cache[viewId] = it
        }

    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * onActivityCreated also subscribes this method through LiveBus.observe, bound to the view's
     * lifecycle.
     */
    @Observe(register = "onActivityCreated")
    fun onEventReceived(event: RefreshEvent) {
        loadDailyCards(2)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if called without a context, which an attached fragment reaching
        // onActivityCreated has.
        videoControlHelper = VideoControlHelper(context!!)
        // Observed for the life of this view, so a view made again does not add observers.
        dailyCollectionsViewModel.getRefreshState().observe(viewLifecycleOwner, Observer {
            (findCachedView(R.id.swipe_refresher) as SwipeRefreshLayout).isRefreshing = it == true
        })
        dailyCollectionsViewModel.getLoadingState().observe(viewLifecycleOwner, Observer {
            loadingHelper?.getView()?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        dailyCollectionsViewModel.getErrorState().observe(viewLifecycleOwner, Observer {
            errorHelper?.getView()?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // The debug overlay is only shown when JYGame.isOfficial() is false and the debug setting
        // is on.
        if (!JYGame.isOfficial() && SettingsStore.getBoolean("KEY_IS_DEBUG_MSG_SHOW", false)) {
            dailyCollectionsViewModel.getMainDebugMessage().observe(viewLifecycleOwner, Observer {
                // A null or empty message hides the overlay.
                debugHelper?.getView()?.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }
        // A null list is stored as empty, which still runs the setter's notify, scroll and layout
        // steps.
        loadDailyCards(1).observe(viewLifecycleOwner, Observer {
            this.collectionList = it ?: emptyList()
        })
        LiveBus.instance.observe(viewLifecycleOwner, Observer<RefreshEvent> { event ->
            event?.let { onEventReceived(it) }
        }, RefreshEvent::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.jy_new_games_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper made for this view ends with it, and the overlays, which outlive the view,
        // leave its holder for the next view's.
        videoControlHelper?.release()
        (findCachedView(R.id.page_overlay_holder) as? FrameLayout)?.removeAllViews()
        // Cleared last, since the overlay removal above still looks the holder up through the
        // cache.
        clearViewCache()
    }

    /**
     * Runs once per registration, after the first layout in onViewCreated and after each new list,
     * because it removes itself at the end.
     */
    override fun onGlobalLayout() {
        startVideo()
        val recyclerView = findCachedView(R.id.video_recycler_view) as RecyclerView
        // The card resting after a new list plays from its start.
        videoControlHelper?.setSeekPosition(0)
        // Picks and plays the resting card just as the end of a fling does, which also loads the
        // next page if it is the last card.
        onScrollListener.onRest(recyclerView)
        recyclerView.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DebugLog.log(tag, "onHiddenChanged:$hidden")
    }

    override fun onPause() {
        super.onPause()
        DebugLog.log(tag, "onPause")
        videoControlHelper?.pauseCurrentVideo()
    }

    override fun onResume() {
        super.onResume()
        DebugLog.log(tag, "onResume")
        // Playback resumes only when the fragment is neither hidden nor marked invisible.
        if (!isHidden && userVisibleHint) {
            startVideo()
        }
        if (collectionList.isNotEmpty()) {
            val recyclerView = findCachedView(R.id.video_recycler_view) as RecyclerView
            // Posted so the scroll happens after any pending layout, returning to the card shown
            // before the pause.
            recyclerView.post {
                recyclerView.scrollToPosition(currentCardIndex)
            }
        }
        // The bounds check guards against a newer, shorter list that onRest has not yet read.
        if (userVisibleHint && currentCardIndex < collectionList.size) {
            val info = collectionList[currentCardIndex]
            // Type 0 also loads the card's game and author info; type 1 only posts its event; any
            // other type does neither.
            when (info.cardType) {
                0 -> {
                    gameInfoViewModel.loadGameInfo(info.content.game.gameId)
                    upperInfoViewModel.loadUpperInfo(info.content.author.mUserID)
                    LiveBus.instance.post(CardTypeEvent(0))
                }
                1 -> {
                    LiveBus.instance.post(CardTypeEvent(1))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findCachedView(R.id.video_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnScrollListener(recyclerViewItemActiveHelper)
        // The lambdas read collectionList on every call, so replacing the list only needs the
        // notify in its setter.
        recyclerView.adapter = SimpleRecyclerAdapter({ collectionList.size }, ::cardLayout, ::bindCard) { position: Int -> collectionList[position] }
        recyclerView.setRecyclerListener(NewGamesTabRecyclerListener(this))
        // Catches the first layout, so that a card restored with the fragment plays once the list
        // is drawn.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        (findCachedView(R.id.swipe_refresher) as SwipeRefreshLayout).setOnRefreshListener {
            // The refresh result reaches the screen through the view model's refresh state and the
            // list LiveData observed in onActivityCreated.
            loadDailyCards(1)
        }
        // Each new view gets the overlays again; onDestroyView removes them from the holder.
        loadingHelper?.let {
            (findCachedView(R.id.page_overlay_holder) as FrameLayout).addView(it.getView())
        }
        errorHelper?.let {
            (findCachedView(R.id.page_overlay_holder) as FrameLayout).addView(it.getView())
            it.setMessage("好像出错了哦...")
            it.setOnRetry {
                loadDailyCards(1)
            }
        }
        debugHelper?.let {
            (findCachedView(R.id.page_overlay_holder) as FrameLayout).addView(it.getView())
        }
        (findCachedView(R.id.rl_guide) as RelativeLayout).setOnClickListener {
            showGuide()
        }
    }

    /**
     * Can run before the view or the video helper exists, in which case only the log and the page
     * stat take effect.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        DebugLog.log(tag, "setUserVisibleHint:$isVisibleToUser")
        (currentItemView as? VideoPlayerHolder)?.videoPlayer?.setVisibleToUser(isVisibleToUser)
        if (isVisibleToUser) {
            // The page stat is reported every time the tab becomes visible, not only the first
            // time.
            reportPageStat(pageStat)
            startVideo()
        } else {
            stopVideo()
        }
    }
}
