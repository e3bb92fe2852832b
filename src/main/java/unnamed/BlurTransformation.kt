/*
 * Draws the source into a pooled bitmap shrunk by sampling, then blurs its pixels along rows and
 * then along columns; the result stays at the reduced size. The cache key, equals and hashCode all
 * use radius and sampling, so Glide keeps each setting apart.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs an image: shrinks it by [sampling], then averages each pixel with its neighbours within
 * [radius] pixels, across then down.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // At least 1, so a 3 px wide image with sampling 4 still gives a 1 px wide bitmap.
        val width = maxOf(1, toTransform.width / sampling)
        val height = maxOf(1, toTransform.height / sampling)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Rows: width pixels one apart, lines width apart; columns: height pixels width apart,
        // lines one apart.
        blur(pixels, width, height, 1, width)
        blur(pixels, height, width, width, 1)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** A box blur along each of [lines] lines of [length] pixels, [step] apart within a line. */
    private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            // Copied first so each average reads the values from before this pass.
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // The window is clipped at the ends: with radius 2, pixel 0 averages pixels 0 to
                // 2, so n is 3.
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                // An integer average of values up to 255 stays in 0..255, so each channel fits
                // back in its byte.
                pixels[l * lineStep + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("unnamed.BlurTransformation$radius,$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = 31 * radius + sampling
}
