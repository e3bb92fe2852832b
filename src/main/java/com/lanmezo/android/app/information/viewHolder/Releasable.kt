package com.lanmezo.android.app.information.viewHolder

/**
 * An item view that holds resources to free when it leaves the list.
 */
interface Releasable {
    fun release()
}
