// Stand-in for the QQ open SDK (sign-in and share), which can't be had: a plain stand-in. The signed-in
// account is the one the stand-ins' data file names ("account" in the content server's data file);
// a share request is only kept (lastShare), since no QQ app is there to take it.
package com.tencent.tauth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import contentserver.ContentServer

class Tencent private constructor(val appId: String) {

    /** One share request: where it goes (QQ or QZONE) and what it shows. */
    class Share(val target: Int, val title: String?, val summary: String?, val url: String?, val image: Bitmap?)

    var lastShare: Share? = null
        private set

    /** The signed-in account's open id, or null when nobody is signed in (or the data can't be read). */
    fun getOpenId(): String? = try {
        ContentServer.signedInAccount()
    } catch (e: Exception) {
        null
    }

    fun isSessionValid() = getOpenId() != null

    fun share(activity: Activity, target: Int, title: String?, summary: String?, url: String?, image: Bitmap?, listener: IUiListener) {
        lastShare = Share(target, title, summary, url, image)
    }

    companion object {
        const val QQ = 0
        const val QZONE = 1

        @JvmStatic
        fun createInstance(appId: String) = Tencent(appId)

        /**
         * Hands the QQ app's answer to a request to [listener]: done, cancelled, or an error with the
         * result code and the "error" extra. Returns whether there was a listener to hear it.
         */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean {
            when (resultCode) {
                Activity.RESULT_OK -> listener?.onComplete(data?.extras)
                Activity.RESULT_CANCELED -> listener?.onCancel()
                else -> listener?.onError(UiError(resultCode, data?.getStringExtra("error")))
            }
            return listener != null
        }
    }
}
