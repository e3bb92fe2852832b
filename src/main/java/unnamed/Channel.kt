package unnamed

/**
 * Where a share goes.
 */
enum class Channel {
    WECHAT, MOMENTS, QQ, QZONE
}
