/*
 * Settings screen that shows three stored preferences: notifications, video sound and video
 * auto-play. onCreate finds the views and attaches click, switch and navigation listeners plus an
 * observer of LiveEventHub's live data. onResume then calls showSettings, which loads values from
 * SettingsStore into the two switches and the auto-play label. The sound switch is shown inverted
 * against its stored flag, so a checked switch means the stored sound setting is false.
 */
package com.lanmezo.android.base.mysettings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanmezo.android.base.JYBaseActivity;

import unnamed.AutoPlayState;
import unnamed.DebugLog;
import unnamed.LiveEventHub;
import unnamed.SettingsStore;

public class MySettingActivity extends JYBaseActivity
{
    /**
     * Copies of the last values read in showSettings; both come out true when nothing is stored.
     */
    boolean acceptNotification;
    String acceptNotificationKey = "AcceptNotification";
    View hiddenView;
    private LinearLayout mClickableRow = null;
    private Switch mNotificationSwitch = null;
    private Switch mVideoSoundSwitch = null;
    private TextView mTexAutoPlay = null;
    boolean videoSoundSetting;

    public void onBackPressedSupport()
    {
        if (!isFinishing())
            finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.mNotificationSwitch = findViewById(R.id.switch_notification);
        this.mVideoSoundSwitch = findViewById(R.id.switch_video_sound);
        this.hiddenView = findViewById(R.id.hidden_view);
        // The view starts hidden but still gets a click listener below.
        this.hiddenView.setVisibility(View.GONE);
        this.mClickableRow = findViewById(R.id.layout_clickable_row);
        // Observing with this activity as the lifecycle owner ties the subscription to the
        // activity's lifecycle.
        LiveEventHub.INSTANCE.getLiveData().observe(this, new SettingsObserver(this));
        RelativeLayout autoPlayLayout = findViewById(R.id.layout_auto_play);
        this.mTexAutoPlay = findViewById(R.id.text_auto_play);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        autoPlayLayout.setOnClickListener(new AutoPlayClickListener(this));
        this.mNotificationSwitch.setOnCheckedChangeListener(new AcceptCheckedListener(this));
        this.mVideoSoundSwitch.setOnCheckedChangeListener(new SoundCheckedListener(this));
        this.mClickableRow.setOnClickListener(new AutoPlayRowClickListener(this));
        this.hiddenView.setOnClickListener(new HiddenViewClickListener(this));
    }

    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume keeps the controls in step with values changed while the
        // screen was away.
        showSettings();
    }

    /**
     * Shows the stored settings; SettingsObserver runs it again whenever a setting changes.
     */
    void showSettings()
    {
        this.acceptNotification = SettingsStore.getBoolean(this.acceptNotificationKey, true);
        this.videoSoundSetting = SettingsStore.getBoolean("JY_VIDEO_SOUND_SETTING", true);
        DebugLog.log("AcceptNotification", String.valueOf(this.acceptNotification));
        DebugLog.log("videoSoundSetting", String.valueOf(this.videoSoundSetting));
        this.mNotificationSwitch.setChecked(this.acceptNotification);
        // Inverted: a stored true leaves the switch unchecked, so with no stored value (default
        // true) it starts off.
        this.mVideoSoundSwitch.setChecked(!this.videoSoundSetting);
        // A missing value falls back to AUTO_PLAY's name; a stored string that matches no constant
        // makes valueOf throw IllegalArgumentException.
        AutoPlayState autoPlayState = AutoPlayState.valueOf(SettingsStore.getString("JY_VIDEO_AUTO_PLAY_STATE", AutoPlayState.AUTO_PLAY.name()));
        if (autoPlayState == AutoPlayState.AUTO_PLAY)
        {
            this.mTexAutoPlay.setText(R.string.auto_play_always);
            return;
        }
        if (autoPlayState == AutoPlayState.AUTO_PLAY_ONLY_IN_WIFI)
        {
            this.mTexAutoPlay.setText(R.string.auto_play_wifi_only);
            return;
        }
        // Every state other than the two above shows the off label.
        this.mTexAutoPlay.setText(R.string.auto_play_off);
    }
}
