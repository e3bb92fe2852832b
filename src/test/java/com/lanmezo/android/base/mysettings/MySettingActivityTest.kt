/*
 * Robolectric tests for the settings screen. Each control is used as a user would use it, and the
 * result is read back from SettingsStore; for the sound switch it is also read from SoundLiveData.
 * One test also pauses and resumes the screen to check that a value stored while it was paused
 * shows again.
 */
package com.lanmezo.android.base.mysettings

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.SettingsStore
import unnamed.SoundLiveData

@RunWith(RobolectricTestRunner::class)
class MySettingActivityTest {

    /**
     * setup() brings the screen to resumed. The controller is returned so a test can pause and
     * resume it later.
     */
    private fun start() = Robolectric.buildActivity(MySettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MySettingActivity::class.java)).setup()

    @Test
    fun userFlipsSwitchesAndPicksAutoPlay() {
        val controller = start()
        val activity = controller.get()
        val notification = activity.findViewById<Switch>(R.id.switch_notification)
        val mute = activity.findViewById<Switch>(R.id.switch_video_sound)
        val autoPlay = activity.findViewById<TextView>(R.id.text_auto_play)
        // Unset settings: notifications on, sound on (so "mute" unchecked), auto-play "always".
        assertTrue(notification.isChecked)
        assertFalse(mute.isChecked)
        assertEquals(activity.getString(R.string.auto_play_always), autoPlay.text)

        // One click turns the notification switch off and stores false.
        notification.performClick()
        assertFalse(SettingsStore.getBoolean("AcceptNotification", true))
        // The switch shows the inverse of the stored sound setting, and the players hear it.
        mute.performClick()
        assertFalse(SettingsStore.getBoolean("JY_VIDEO_SOUND_SETTING", true))
        assertEquals(false, SoundLiveData.getInstance().value)

        activity.findViewById<View>(R.id.layout_auto_play).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Item 1 of the auto-play dialog is the Wi-Fi-only choice, which is stored as
        // AUTO_PLAY_ONLY_IN_WIFI.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals("AUTO_PLAY_ONLY_IN_WIFI", SettingsStore.getString("JY_VIDEO_AUTO_PLAY_STATE", ""))
        assertEquals(activity.getString(R.string.auto_play_wifi_only), autoPlay.text)

        // A state stored elsewhere shows again on resume.
        controller.pause()
        // The value is written while the screen is paused, so only a reload on resume can show it.
        SettingsStore.putString("JY_VIDEO_AUTO_PLAY_STATE", "NO_AUTO_PLAY")
        controller.resume()
        assertEquals(activity.getString(R.string.auto_play_off), autoPlay.text)
    }

    @Test
    fun hiddenRowSwitchesDebugMessagesAndBackFinishes() {
        val activity = start().get()
        val hidden = activity.findViewById<View>(R.id.hidden_view)
        assertEquals(View.GONE, hidden.visibility)
        // A click on the clickable row reveals the hidden view. A click on that view then stores
        // the debug-message flag as true.
        activity.findViewById<View>(R.id.layout_clickable_row).performClick()
        assertEquals(View.VISIBLE, hidden.visibility)
        hidden.performClick()
        assertTrue(SettingsStore.getBoolean("KEY_IS_DEBUG_MSG_SHOW", false))

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
