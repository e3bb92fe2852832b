/*
 * Loads the image at a URL into an ImageView through Glide.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoadUtils {
    fun loadIcon(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }
}
