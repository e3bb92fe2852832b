/*
 * Tracks one current PlayerItem and starts or pauses its video player, either at once or through
 * messages delayed by 200 ms on a Handler that runs on its own background thread. startVideo makes
 * the given item current, pausing the previous one and resetting seekPosition, then seeks right
 * away or, after the BackgroundHelper callback, queues a START message. A delayed pause queues a
 * PAUSE message that saves the playing position before pausing. A delayed pause drops any queued
 * START, and startVideo drops any queued PAUSE, so the later request wins. currentItem and
 * seekPosition are volatile because the handler thread reads and writes them.
 */
package com.lanmezo.android.lib.video.helper

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.lanmezo.android.lib.video.BackgroundHelper
import unnamed.DebugLog
import java.util.concurrent.locks.ReentrantLock

/**
 * Description:控制视频的播放、切换与暂停
 */
class VideoControlHelper(private val context: Context) {

    private val tag = "VideoControlHelper"
    // 定义视频播放的一个锁
    private val lock: ReentrantLock by lazy { ReentrantLock() }
    // 视频控制Handler的维护
    private val handlerThread: HandlerThread by lazy {
        // The thread starts on first access, so the first call that touches videoHandler creates
        // it; release() creates it too if it was never used.
        HandlerThread("videoHandlerThread").apply {
            start()
        }
    }
    private val videoHandler by lazy {
        // 在handlerThread上处理延迟的开始/暂停
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // currentItem is read when the message arrives, so if the item changed after
                    // posting, the newer item is the one sought.
                    START_VIDEO -> currentItem?.videoPlayer?.seek(seekPosition, true)
                    PAUSE_VIDEO -> currentItem?.videoPlayer?.let {
                        if (it.isPlaying()) {
                            // Saving the position lets a later start resume from where playback
                            // stopped.
                            seekPosition = it.currentPosition
                            it.setPaused(true)
                        }
                    }
                }
            }
        }
    }

    @Volatile
    private var currentItem: PlayerItem? = null // 必须是一个可见性，因为在线程之间传递
    @Volatile
    private var seekPosition = 0L

    fun startCurrentVideo() {
        DebugLog.log(tag, "startCurrentVideo")
        BackgroundHelper.getBackgroundASync(context) {
            currentItem?.let { item -> seekVideo(item, false) }
        }
    }

    fun setSeekPosition(position: Long) {
        this.seekPosition = position
    }

    /**
     * 开始播放指定视频
     */
    fun startVideo(playerItem: PlayerItem, force: Boolean = false) {
        DebugLog.log(tag, "startVideo $playerItem")
        // Cancels a pending delayed pause so it cannot stop the playback asked for here.
        videoHandler.removeMessages(PAUSE_VIDEO)
        // Passing the same item again keeps seekPosition, so it resumes rather than starting from
        // zero.
        if (currentItem != playerItem) {
            // 将上一条的状态置为暂停
            currentItem?.videoPlayer?.setPaused(true)
            currentItem = playerItem
            seekPosition = 0
        }
        if (force) {
            seekVideo(playerItem, true)
        } else {
            BackgroundHelper.getBackgroundASync(context) {
                seekVideo(playerItem, false)
            }
        }
    }

    private fun seekVideo(playerItem: PlayerItem, now: Boolean) {
        // A player that is already playing is left alone; the immediate branch seeks currentItem,
        // not the argument.
        if (!playerItem.videoPlayer.isPlaying()) {
            if (now) {
                currentItem?.videoPlayer?.seek(seekPosition, true)
            } else {
                videoHandler.removeMessages(START_VIDEO)
                // Removing the queued START first keeps at most one pending, e.g. two calls 100 ms
                // apart give one seek 200 ms after the second.
                videoHandler.sendMessageDelayed(videoHandler.obtainMessage(START_VIDEO), 200)
            }
        }
    }

    fun playVideo(playerItem: PlayerItem) {
        playerItem.videoPlayer.play()
    }
    /**
     * 暂停当前播放视频
     * @param now true  立即暂停
     * @param now false  延迟pause
     */
    fun pauseCurrentVideo(now: Boolean = false) {
        DebugLog.log(tag, "pauseCurrentVideo")
        if (now) {
            currentItem?.videoPlayer?.let {
                if (it.isPlaying()) {
                    seekPosition = it.currentPosition
                    it.setPaused(true)
                }
            }
        } else {
            videoHandler.removeMessages(START_VIDEO)
            // Queued PAUSE messages are not removed, so repeated calls each post one; later ones
            // find the player paused and do nothing.
            videoHandler.sendMessageDelayed(videoHandler.obtainMessage(PAUSE_VIDEO), 200)
        }
    }

    /**
     * Ends the thread of the delayed starts and pauses; the helper is not used after this.
     */
    fun release() {
        handlerThread.quitSafely()
    }

}

private const val START_VIDEO = 1
private const val PAUSE_VIDEO = 2
