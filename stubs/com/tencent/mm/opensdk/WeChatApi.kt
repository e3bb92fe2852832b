// Stand-in for the WeChat open SDK's share call, which can't be had: a plain stand-in. A share request
// is only kept (lastShare), since no WeChat app is there to take it; WeChat's answer would come back to
// the share screen in its intent ("wx_transaction", "wx_errCode", "wx_errStr").
package com.tencent.mm.opensdk

import android.graphics.Bitmap

class WeChatApi private constructor(val appId: String) {

    /** One share request: to a chat (SESSION) or to Moments (TIMELINE), and what it shows. */
    class Share(val scene: Int, val transaction: String?, val title: String?, val description: String?, val url: String?, val thumb: Bitmap?)

    var lastShare: Share? = null
        private set

    fun share(scene: Int, transaction: String?, title: String?, description: String?, url: String?, thumb: Bitmap?) {
        lastShare = Share(scene, transaction, title, description, url, thumb)
    }

    companion object {
        const val SESSION = 0
        const val TIMELINE = 1

        @JvmStatic
        fun createInstance(appId: String) = WeChatApi(appId)
    }
}
