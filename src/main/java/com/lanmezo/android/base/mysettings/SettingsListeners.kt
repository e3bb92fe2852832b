/*
 * Handles the settings screen's taps and switches. Each listener writes its value to SettingsStore
 * or SoundLiveData, and some also set fields of the activity. SettingsObserver redraws the whole
 * screen through showSettings whenever a changed key is reported.
 */
package com.lanmezo.android.base.mysettings

import android.arch.lifecycle.Observer
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CompoundButton
import unnamed.AutoPlayState
import unnamed.SettingsStore
import unnamed.SoundLiveData
import unnamed.ToastUtil

/**
 * Shows the settings again when LiveEventHub reports that one changed.
 */
class SettingsObserver(private val activity: MySettingActivity) : Observer<String> {
    override fun onChanged(key: String?) {
        activity.showSettings()
    }
}

class NavigationClickListener(private val activity: MySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressedSupport()
    }
}

/**
 * Lets the user pick one of the auto-play states and stores its name.
 */
class AutoPlayClickListener(private val activity: MySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val states = AutoPlayState.values()
        // With nothing stored, the current state is AUTO_PLAY; a stored name that matches no state
        // makes valueOf throw.
        val current = AutoPlayState.valueOf(SettingsStore.getString(KEY, AutoPlayState.AUTO_PLAY.name))
        // The three labels must follow the order of AutoPlayState's values, since the current
        // state's ordinal picks the checked label and the tapped index picks the stored state.
        val names = arrayOf(R.string.auto_play_always, R.string.auto_play_wifi_only, R.string.auto_play_off)
                .map { activity.getString(it) }.toTypedArray()
        AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, current.ordinal) { dialog, which ->
                    SettingsStore.putString(KEY, states[which].name)
                    dialog.dismiss()
                }
                .show()
    }

    companion object {
        private const val KEY = "JY_VIDEO_AUTO_PLAY_STATE"
    }
}

class AcceptCheckedListener(private val activity: MySettingActivity) : CompoundButton.OnCheckedChangeListener {
    /**
     * The screen's field and the stored value are kept the same.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        activity.acceptNotification = isChecked
        SettingsStore.putBoolean(activity.acceptNotificationKey, isChecked)
    }
}

/**
 * Checked means the video sound is off.
 */
class SoundCheckedListener(private val activity: MySettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Both the screen's field and the app-wide sound state take the negated switch value.
        activity.videoSoundSetting = !isChecked
        SoundLiveData.getInstance().setSoundOn(!isChecked)
    }
}

/**
 * A tap on the row around the auto-play setting reveals the hidden debug row.
 */
class AutoPlayRowClickListener(private val activity: MySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hiddenView.visibility = View.VISIBLE
    }
}

/**
 * Switches the home tab's debug messages (KEY_IS_DEBUG_MSG_SHOW) on or off.
 */
class HiddenViewClickListener(private val activity: MySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag starts false, so the first tap stores true and shows on; each later tap flips
        // it.
        val show = !SettingsStore.getBoolean(KEY, false)
        SettingsStore.putBoolean(KEY, show)
        ToastUtil.show(activity, "debug messages " + if (show) "on" else "off")
    }

    companion object {
        private const val KEY = "KEY_IS_DEBUG_MSG_SHOW"
    }
}
