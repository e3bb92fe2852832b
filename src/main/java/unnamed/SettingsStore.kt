package unnamed

import android.content.Context
import com.lanmezo.android.JYGame

/**
 * The app's settings, kept in the application's shared preferences. Every write is announced on
 * LiveEventHub with its key.
 */
object SettingsStore {
    private val preferences get() = JYGame.INSTANCE.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)

    @JvmStatic
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    @JvmStatic
    fun getInt(key: String, default: Int) = preferences.getInt(key, default)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
        LiveEventHub.post(key)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
        LiveEventHub.post(key)
    }
}
