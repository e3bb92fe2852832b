package unnamed

import android.arch.lifecycle.LiveData

/**
 * The app-wide video-sound switch. Its state is the JY_VIDEO_SOUND_SETTING setting, so the settings
 * screen and the players agree; observers hear each change.
 */
class SoundLiveData private constructor() : LiveData<Boolean>() {

    init {
        // Observers hear the stored setting from the start, before anything switches it.
        value = isSoundOn()
    }

    fun isSoundOn() = SettingsStore.getBoolean(KEY, true)

    fun setSoundOn(on: Boolean) {
        SettingsStore.putBoolean(KEY, on)
        value = on
    }

    companion object {
        private const val KEY = "JY_VIDEO_SOUND_SETTING"
        private val soundLiveData by lazy { SoundLiveData() }

        @JvmStatic
        fun getInstance() = soundLiveData
    }
}
