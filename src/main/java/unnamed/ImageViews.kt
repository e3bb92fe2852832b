package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Frees the view's bitmap: a Glide image goes back to Glide's pool, and the view shows nothing until
 * it is loaded again.
 */
fun ImageView.recycle() {
    Glide.with(context.applicationContext).clear(this)
    setImageDrawable(null)
}
