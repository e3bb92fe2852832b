package unnamed

import android.app.Activity
import com.tencent.mm.opensdk.WeChatApi
import com.tencent.tauth.Tencent

/**
 * The app's share channels: WeChat (chats and Moments) and QQ (chats and QZone), each made when it is
 * first needed.
 */
class ChannelManager private constructor() {
    private val qq by lazy { Tencent.createInstance(QQ_APP_ID) }
    private val weChat by lazy { WeChatApi.createInstance(WECHAT_APP_ID) }

    fun getChannel(channel: Channel): Any = when (channel) {
        Channel.WECHAT, Channel.MOMENTS -> weChat
        Channel.QQ, Channel.QZONE -> qq
    }

    /**
     * Makes every channel ready for the share screen [activity].
     */
    fun register(activity: Activity) {
        Channel.values().forEach { getChannel(it) }
    }

    companion object {
        const val QQ_APP_ID = "jygame-qq"
        const val WECHAT_APP_ID = "jygame-wechat"
        private val manager = ChannelManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
