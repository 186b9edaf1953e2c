package media.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.floor

/**
 * A transformation that center-crops a bitmap, keeping its width, when its aspect ratio falls
 * outside the given limits.
 *
 * @param minAspectRatio Bitmap aspectRatio will be atleast minAspectRatio.
 * @param maxAspectRatio Bitmap aspectRatio will be atmost maxAspectRatio.
 */
class AspectRatioLimitedCrop(
    private val minAspectRatio: Float = 0.0f,
    private val maxAspectRatio: Float = Float.MAX_VALUE,
) : BitmapTransformation() {

    private val cacheKey = "com.ixtebex.clipboard.mediaclip.AspectRatioLimitedTransformation"
    /**
     * Encoded once so each cache key update reuses the same bytes.
     */
    private val cacheKeyBytes = cacheKey.toByteArray(Key.CHARSET)

    /**
     * The key holds the limits, so instances with different limits keep separate disk cache entries.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        messageDigest.update(ByteBuffer.allocate(8).putFloat(minAspectRatio).putFloat(maxAspectRatio).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val originalWidth = toTransform.width
        val originalHeight = toTransform.height

        // Width over height, so a value below 1 means a bitmap taller than it is wide.
        val aspectRatio = originalWidth.toFloat() / originalHeight

        if (aspectRatio in minAspectRatio..maxAspectRatio) {
            // No need for modification
            return toTransform
        }

        // Keep the width and pick the height that brings the ratio back into the limits.
        val newHeightFloat =
            if (aspectRatio < minAspectRatio) {
                // Rounding down keeps the ratio at least minAspectRatio: width 100 with min 0.5
                // gives height 200, ratio 0.5.
                floor(originalWidth.div(minAspectRatio))
            } else {
                // Rounding up keeps the ratio at most maxAspectRatio: width 300 with max 2 gives
                // height 150.
                ceil(originalWidth.div(maxAspectRatio))
            }

        val newHeight = newHeightFloat.toInt()
        val newWidth = originalWidth
        val transformedBitmap =
            TransformationUtils.centerCrop(
                /* pool= */ pool,
                /* inBitmap= */ toTransform,
                /* width= */ newWidth,
                /* height= */ newHeight,
            )

        return transformedBitmap
    }

    /**
     * Instances compare equal when their limits match, matching the cache key.
     */
    override fun equals(other: Any?): Boolean =
        other is AspectRatioLimitedCrop &&
            other.minAspectRatio.compareTo(minAspectRatio) == 0 &&
            other.maxAspectRatio.compareTo(maxAspectRatio) == 0

    /**
     * Hashes the key and limits so equal instances share a hash code.
     */
    override fun hashCode(): Int =
        31 * (31 * cacheKey.hashCode() + minAspectRatio.hashCode()) + maxAspectRatio.hashCode()
}
