package unnamed

import android.util.Log

/**
 * The app's log, written to the Android log; messages without a tag go under "JYGame".
 */
object DebugLog {
    private const val TAG = "JYGame"

    @JvmStatic
    fun log(msg: String) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun logWithTag(tag: String, msg: String) = log(tag, msg)

    @JvmStatic
    fun info(msg: String) = info(TAG, msg)

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
