package com.lanmezo.android.base.messagecenter

import com.lanmezo.android.base.leaf.adapter.CommonLeafCardAdapter
import com.tencent.leaf.jce.DyDataModel
import kotlinx.android.synthetic.main.fragment_message.recycler_view
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the fragment's messages and hands each new list that differs from the one [shown] to the
 * fragment's list.
 */
class MessageDataDelegate(
        private var value: List<DyDataModel>,
        private var shown: List<DyDataModel>,
        private val fragment: MessageFragment
) : ReadWriteProperty<MessageFragment, List<DyDataModel>> {

    override fun getValue(thisRef: MessageFragment, property: KProperty<*>) = value

    override fun setValue(thisRef: MessageFragment, property: KProperty<*>, value: List<DyDataModel>) {
        this.value = value
        if (value != shown) {
            shown = value
            (fragment.recycler_view.adapter as? CommonLeafCardAdapter)?.setNewData(value.toMutableList())
        }
    }
}
