/*
 * Converts dp to pixels by multiplying by the display density; for example, 10 dp at density 2.0
 * gives 20 px.
 */
package unnamed

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dp: Float) = dp * context.resources.displayMetrics.density
}
