/*
 * Holds an inflated item view for SimpleRecyclerAdapter and adds no state.
 */
package com.lanmezo.android.lib.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
