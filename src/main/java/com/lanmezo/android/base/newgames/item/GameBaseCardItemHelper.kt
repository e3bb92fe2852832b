package com.lanmezo.android.base.newgames.item

import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.GameTopicTag
import com.lanmezo.android.base.newgames.R
import com.lanmezo.android.lib.video.PlaybackState
import com.lanmezo.android.lib.video.helper.VideoPlayerProvider
import com.lanmezo.android.statistics.StatisticsInfo
import com.lanmezo.android.statistics.report

/**
 * The parts both cards share: the game's info bar (its name and the card's tag). While the card is
 * shown, a tap on the bar starts the card's video through the start callback, or, once the video has
 * finished, the replay callback, and is reported as a click.
 */
class GameBaseCardItemHelper(private val card: ConstraintLayout) {
    private var startListener: (() -> Unit)? = null
    private var replayListener: (() -> Unit)? = null
    private var statistics: StatisticsInfo? = null
    /** The card is in the window and not hidden by a bind. */
    private var active = false

    private val info: View get() = card.findViewById(R.id.game_card_info)

    fun setStartListener(listener: () -> Unit) {
        startListener = listener
    }

    fun setReplayListener(listener: () -> Unit) {
        replayListener = listener
    }

    fun bindData(fragmentManager: FragmentManager, content: ContentInfo, tag: GameTopicTag?, statistics: StatisticsInfo) {
        this.statistics = statistics
        card.findViewById<TextView>(R.id.game_card_game_name).text = content.appInfo?.appName ?: ""
        card.findViewById<TextView>(R.id.game_card_tag).apply {
            text = tag?.name
            visibility = if (tag == null) View.GONE else View.VISIBLE
        }
        info.setOnClickListener { onInfoClick() }
    }

    private fun onInfoClick() {
        if (!active) return
        statistics?.let { report(200, info = it, isClick = true) }
        val finished = (card as? VideoPlayerProvider)?.videoPlayer?.state == PlaybackState.COMPLETED
        (if (finished) replayListener else startListener)?.invoke()
    }

    fun setUserVisible(visible: Boolean) {
        active = visible
    }

    fun onAttached() {
        active = true
    }

    fun onDetached() {
        active = false
    }

    fun release() {
        active = false
        startListener = null
        replayListener = null
        statistics = null
        info.setOnClickListener(null)
    }
}
