package unnamed

/**
 * When videos start by themselves; stored by name under JY_VIDEO_AUTO_PLAY_STATE.
 */
enum class AutoPlayState {
    AUTO_PLAY,
    AUTO_PLAY_ONLY_IN_WIFI,
    NO_AUTO_PLAY
}
