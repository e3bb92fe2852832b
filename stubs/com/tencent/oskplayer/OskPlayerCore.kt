// Stand-in for the video cache proxy, which no registry serves: plays every URL straight from its
// source, so the URL it hands back is the one it was given.
package com.tencent.oskplayer

class OskPlayerCore private constructor() {
    fun getUrl(url: String) = url

    companion object {
        private val core = OskPlayerCore()

        @JvmStatic
        fun getInstance() = core
    }
}
