package com.lanmezo.android.base.leaf.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.leaf.jce.DyDataModel

/**
 * The message list: one row a message, its title over its text.
 */
class CommonLeafCardAdapter(data: MutableList<DyDataModel>) :
        BaseQuickAdapter<DyDataModel, BaseViewHolder>(android.R.layout.simple_list_item_2, data) {

    override fun convert(helper: BaseViewHolder, item: DyDataModel) {
        helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.text)
    }
}
