package com.lanmezo.android.lib.video

import com.google.android.exoplayer2.ext.mediaplayer.ExoMediaPlayer

/**
 * The events of the media engine that ExoPlayerWrapperImpl listens to.
 */
interface MediaPlayerEventListener : ExoMediaPlayer.EventListener
