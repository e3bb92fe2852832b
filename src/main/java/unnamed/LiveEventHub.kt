package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.os.Looper

/**
 * Announces the key of each setting that changed, so screens that show settings can refresh.
 */
object LiveEventHub {
    private val changes = MutableLiveData<String>()

    val liveData: LiveData<String> get() = changes

    fun post(key: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) changes.value = key else changes.postValue(key)
    }
}
