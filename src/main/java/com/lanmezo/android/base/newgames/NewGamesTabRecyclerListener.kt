package com.lanmezo.android.base.newgames

import android.support.v7.widget.RecyclerView
import com.lanmezo.android.base.newgames.item.GameHorizontalCardItem
import com.lanmezo.android.base.newgames.item.GameVerticalCardItem

/**
 * A card that the list recycles lets go of its video and images until it is bound again.
 */
class NewGamesTabRecyclerListener(private val fragment: NewGamesTabFragment) : RecyclerView.RecyclerListener {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (val card = holder.itemView) {
            is GameHorizontalCardItem -> card.release()
            is GameVerticalCardItem -> card.release()
        }
    }
}
