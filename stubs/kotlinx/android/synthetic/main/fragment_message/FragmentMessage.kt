// Stand-in for what the Kotlin Android Extensions plugin (removed from Kotlin) generated from the
// fragment_message layout: its views as properties of the fragment showing it.
package kotlinx.android.synthetic.main.fragment_message

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.lanmezo.android.base.messagecenter.R

val Fragment.recycler_view: RecyclerView get() = view!!.findViewById(R.id.recycler_view)

val Fragment.fragment_container: FrameLayout get() = view!!.findViewById(R.id.fragment_container)
