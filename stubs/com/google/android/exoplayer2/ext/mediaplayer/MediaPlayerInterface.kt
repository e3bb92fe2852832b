// Stand-in for ExoPlayer's MediaPlayer-style extension, which no registry serves: the player as its
// event listener sees it.
package com.google.android.exoplayer2.ext.mediaplayer

interface MediaPlayerInterface
