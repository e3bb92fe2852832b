package com.lanmezo.android.lib.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A list of [count] items, each read by [item] when it is shown, inflated from the layout that
 * [layoutOf] names for it and bound by [bind].
 */
class SimpleRecyclerAdapter<T>(
        private val count: () -> Int,
        private val layoutOf: (T) -> Int,
        private val bind: (View, T, Int) -> Unit,
        private val item: (Int) -> T
) : RecyclerView.Adapter<SimpleViewHolder>() {

    override fun getItemCount() = count()

    override fun getItemViewType(position: Int) = layoutOf(item(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SimpleViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) = bind(holder.itemView, item(position), position)
}
