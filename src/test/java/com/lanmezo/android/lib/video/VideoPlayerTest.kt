/*
 * Robolectric tests for the video library. They cover the full-screen activity, the inline
 * JYAutoPlayer, the app-wide sound switch held in SoundLiveData and in preferences, the state
 * guards of ExoPlayerWrapperImpl, and the delayed start of VideoControlHelper. Playback runs on
 * ShadowMediaPlayer: the @Before method registers the media, and every shadow created is collected
 * into players, so tests can inspect the latest player's source and volume. Time only moves when
 * runFor is called, so every check on playing state follows a runFor step.
 */
package com.lanmezo.android.lib.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.media.MediaPlayer
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.lanmezo.android.lib.video.helper.PlayerItem
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.SoundLiveData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val url = "media/video.mp4"
    /**
     * A test can create several players; last() is always the one created most recently.
     */
    private val players = ArrayList<ShadowMediaPlayer>()

    @Before
    fun registerMedia() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(10_000, 0))
        // The create listener is static, so each @Before replaces the previous test's listener
        // with one that fills this instance's list.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow: ShadowMediaPlayer -> players.add(shadow) }
    }

    /** Runs the main looper for [ms], then whatever became due on the other loopers and back on main. */
    private fun runFor(ms: Long) {
        // runFor(0) moves no time and only runs work already due. Because the registered
        // preparation delay is zero, that work includes finishing prepare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fullScreenPlaysPausesResumesAndClosesOnATapOnlyWhilePaused() {
        val intent = Intent(RuntimeEnvironment.getApplication(), JYVideoFullActivity::class.java)
                .putExtra("video_width", 1920).putExtra("video_height", 1080).putExtra("video_url", url)
        val controller = Robolectric.buildActivity(JYVideoFullActivity::class.java, intent).setup()
        val activity = controller.get()
        val player = activity.findViewById<JYAutoPlayer>(R.id.player)
        runFor(0)
        // A 1920x1080 video makes the full-screen activity ask for landscape, and playback starts
        // during setup.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(PlaybackState.PLAYING, player.controllerState)
        assertEquals(DataSource.toDataSource(url), players.last().dataSource)
        player.performClick()
        // A tap while playing does not close the screen.
        assertFalse(activity.isFinishing)

        runFor(3_000)
        // Pausing the activity pauses the video. After 3,000 ms of play the position must be at
        // least 3,000, and resuming must not go back before it.
        controller.pause()
        assertEquals(PlaybackState.PAUSED, player.controllerState)
        assertFalse(player.videoPlayer.isPlaying())
        val saved = player.videoPlayer.position()
        assertTrue(saved >= 3_000)
        controller.resume()
        runFor(0)
        assertTrue(player.videoPlayer.isPlaying())
        assertTrue(player.videoPlayer.position() >= saved)

        // Once the video has been paused through the player, a tap closes the activity.
        player.videoPlayer.pause(true)
        player.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inlinePlayerCompletesAndFollowsTheSoundSwitch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.activity, null))
        val player = activity.findViewById<JYAutoPlayer>(R.id.player)
        player.setVideoUrl(url)
        player.videoPlayer.play()
        runFor(0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.video_thumbail).visibility)

        // 10,000 ms is the registered length, so playback reaches COMPLETED and both the replay
        // and play buttons show.
        runFor(10_000)
        assertEquals(PlaybackState.COMPLETED, player.controllerState)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lib_video_replay_btn).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lib_video_play_btn).visibility)

        val sound = activity.findViewById<ImageView>(R.id.lib_video_sound_btn)
        assertEquals(R.drawable.video_sound_on, shadowOf(sound.drawable).createdFromResId)
        // Switching SoundLiveData updates the icon and the latest player's volume at once, between
        // 0 and 1. The test ends with the sound on again.
        SoundLiveData.getInstance().setSoundOn(false)
        assertEquals(R.drawable.video_sound_off, shadowOf(sound.drawable).createdFromResId)
        assertEquals(0f, players.last().leftVolume)
        SoundLiveData.getInstance().setSoundOn(true)
        assertEquals(R.drawable.video_sound_on, shadowOf(sound.drawable).createdFromResId)
        assertEquals(1f, players.last().leftVolume)
    }

    private fun startFullScreen(): JYAutoPlayer {
        // The intent carries no size extras, only the URL.
        val intent = Intent(RuntimeEnvironment.getApplication(), JYVideoFullActivity::class.java).putExtra("video_url", url)
        val player = Robolectric.buildActivity(JYVideoFullActivity::class.java, intent).setup().get().findViewById<JYAutoPlayer>(R.id.player)
        runFor(0)
        assertTrue(player.isPlaying())
        return player
    }

    /**
     * Reads the resource id the sound button's drawable was made from, so icons can be compared by
     * id.
     */
    private val JYAutoPlayer.soundIcon get() = shadowOf(findViewById<ImageView>(R.id.lib_video_sound_btn).drawable).createdFromResId

    @Test
    fun storedSoundOffStartsTheFullScreenPlayerMuted() {
        // Mode 0 is MODE_PRIVATE. The stored false must mute the player that the full-screen
        // activity then creates.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("JY_VIDEO_SOUND_SETTING", false).commit()
        val player = startFullScreen()
        assertEquals(0f, players.last().leftVolume)
        assertEquals(R.drawable.video_sound_off, player.soundIcon)
    }

    @Test
    fun tapOnTheFullScreenSoundButtonSwitchesTheAppSound() {
        val player = startFullScreen()
        assertEquals(1f, players.last().leftVolume)
        player.findViewById<ImageView>(R.id.lib_video_sound_btn).performClick()
        // A tap writes false into the shared SoundLiveData, not just into this player, and the
        // player and its icon follow that value.
        assertEquals(false, SoundLiveData.getInstance().value)
        assertFalse(SoundLiveData.getInstance().isSoundOn())
        assertEquals(0f, players.last().leftVolume)
        assertEquals(R.drawable.video_sound_off, player.soundIcon)
    }

    @Test
    fun wrapperDropsIllegalCallsOutsideDebugAndThrowsInDebug() {
        val app = RuntimeEnvironment.getApplication()
        val wrapper = ExoPlayerWrapperImpl(app)
        // Without the debuggable flag, start() before any source is dropped without an error. The
        // duration stays 0 until the looper runs the finished prepare, and then reads the
        // registered 10,000.
        wrapper.start()
        assertFalse(wrapper.isPlaying())
        wrapper.setDataSource(url)
        wrapper.prepare()
        assertEquals(0L, wrapper.getDuration())
        runFor(0)
        assertEquals(10_000L, wrapper.getDuration())

        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // A wrapper built after the app is made debuggable throws IllegalStateException for the
        // same early start().
        val thrown = runCatching { ExoPlayerWrapperImpl(app).start() }.exceptionOrNull()
        assertTrue(thrown is IllegalStateException)
    }

    @Test
    fun wrapperTakesOnlyTheCommandsThatItsPlayersStateAllows() {
        val wrapper = ExoPlayerWrapperImpl(RuntimeEnvironment.getApplication())
        // A pause before any source leaves the player idle, so it takes one.
        wrapper.pause()
        wrapper.setDataSource(url)
        wrapper.prepare()
        runFor(0)
        assertEquals(10_000L, wrapper.getDuration())
        // A stopped player starts or takes a source only once it is prepared or reset again.
        wrapper.start()
        wrapper.stop()
        wrapper.start()
        assertFalse(wrapper.isReadyForPlayback())
        // From here a call that the player's state can't take fails, as on a device.
        players.last().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        // With EMULATE on, reaching ready again shows that setting a source and preparing are
        // accepted from the stopped state.
        wrapper.setDataSource(url)
        wrapper.prepare()
        runFor(0)
        assertTrue(wrapper.isReadyForPlayback())
    }

    @Test
    fun controlHelperStartsAfterItsDelayAndAPauseAndAStartCancelEachOther() {
        val app = RuntimeEnvironment.getApplication()
        val item = object : PlayerItem {
            // The anonymous object is held in a local val, so its player property stays reachable
            // as item.player.
            val player = VideoPlayer(app).apply { setVideoUrl(url) }
            override fun getVideoPlayer() = player
        }
        val helper = VideoControlHelper(app)
        helper.startVideo(item)
        runFor(0)
        // Not playing after 100 ms but playing after 250 ms in total: the start delay lies between
        // these two.
        runFor(100)
        assertFalse(item.player.isPlaying())
        runFor(150)
        assertTrue(item.player.isPlaying())

        helper.pauseCurrentVideo(true)
        assertFalse(item.player.isPlaying())
        helper.startVideo(item)
        runFor(0)
        // A pause before the delay ends cancels the pending start, so nothing plays 500 ms later.
        helper.pauseCurrentVideo()
        runFor(500)
        assertFalse(item.player.isPlaying())

        helper.startVideo(item, true)
        runFor(0)
        // When a pause and then a start follow quickly, the later call wins and the video plays.
        helper.pauseCurrentVideo()
        helper.startVideo(item)
        runFor(500)
        assertTrue(item.player.isPlaying())
    }
}
