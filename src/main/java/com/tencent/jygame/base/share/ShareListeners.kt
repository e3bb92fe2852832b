package com.tencent.jygame.base.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanmezo.android.api.jce.AddShareNumResponse
import com.tencent.mm.opensdk.WeChatApi
import com.tencent.tauth.Tencent
import unnamed.ApiCallback
import unnamed.Channel
import unnamed.ChannelManager
import unnamed.DebugLog

/**
 * The share buttons: WeChat, Moments, QQ and QZone get the screen's title, description, URL and image
 * (the post id marks a WeChat request, so its answer names the post); cancel leaves as back does.
 */
class ButtonClickListener(private val activity: ShareBaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val channels = ChannelManager.getInstance()
        val weChat = channels.getChannel(Channel.WECHAT) as WeChatApi
        val qq = channels.getChannel(Channel.QQ) as Tencent
        with(activity) {
            when (v.id) {
                R.id.share_wechat -> weChat.share(WeChatApi.SESSION, postId, title, desc, url, bitmap)
                R.id.share_moments -> weChat.share(WeChatApi.TIMELINE, postId, title, desc, url, bitmap)
                R.id.share_qq -> qq.share(this, Tencent.QQ, title, desc, url, bitmap, qqShareListener)
                R.id.share_qzone -> qq.share(this, Tencent.QZONE, title, desc, url, bitmap, qqShareListener)
                R.id.share_cancel -> onBackPressedSupport()
            }
        }
    }
}

/**
 * Logs what the server answers to a counted share.
 */
class ShareCountListener(private val activity: ShareBaseActivity) : ApiCallback<AddShareNumResponse> {
    override fun onSuccess(response: AddShareNumResponse) {
        DebugLog.log("ShareCountListener", "post ${activity.postId}: ${response.shareNum} shares")
    }

    override fun onFailure(code: Int, message: String?) {
        DebugLog.warn("ShareCountListener", "share not counted ($code): $message")
    }
}

/**
 * The share image from its URL; when it can't be loaded, the default icon.
 */
class BitmapLoadTarget(private val activity: ShareBaseActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.bitmap = resource
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.loadBitmapFromLocalIcon()
    }
}

/**
 * Slides the sheet in from the bottom.
 */
class ShowBottomSheetRunnable(private val activity: ShareBottomActivity) : Runnable {
    override fun run() {
        val sheet = activity.bottomContainer
        sheet.translationY = sheet.height.toFloat()
        sheet.animate().translationY(0f).setDuration(SLIDE_MS).start()
    }
}

/**
 * Slides the sheet out, then closes the screen.
 */
class ExitRunnable(private val activity: ShareBottomActivity) : Runnable {
    override fun run() {
        val sheet = activity.bottomContainer
        sheet.animate().translationY(sheet.height.toFloat()).setDuration(SLIDE_MS).withEndAction {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }.start()
    }
}

/**
 * A tap outside the sheet closes it.
 */
class GroupClickListener(private val activity: ShareBottomActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.exitActivity()
}

private const val SLIDE_MS = 200L
