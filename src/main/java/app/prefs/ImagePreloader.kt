/*
 * Holds one lazily built, shared preloader state: the insertion-ordered URL set, the URLs that
 * failed and a loading flag, all updated by ImageLoadCallback as it walks the set. loadImage picks
 * a preload size from the URL and attaches the callback to the Glide request built by AppUtils.
 */
package app.prefs

import android.content.Context
import android.graphics.drawable.Drawable
import app.glide.request.ImageLoadListener
import app.util.AppUtils
import com.google.gson.internal.e_2

/**
 * 单例图片预加载器，按顺序逐个预加载图片。
 */
class ImagePreloader {
    val urls = LinkedHashSet<String>()
    val failedUrls = LinkedHashSet<String>()
    var loading = false

    companion object {

        private val DEFAULT_SIZE = intArrayOf(600, 800)
        private val HD_SIZE = intArrayOf(1125, 2436)
        private val LD_SIZE = intArrayOf(966, 966)

        @JvmField
        val lazyInstance: Lazy<ImagePreloader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImagePreloader()
        }

        @JvmStatic
        fun getInstance(): ImagePreloader = lazyInstance.value

        @JvmStatic
        fun loadImage(context: Context, url: String, callback: ImageLoadListener<Drawable>) {
            // The first matching substring wins, so a URL containing both markers is preloaded at
            // HD_SIZE, 1125 by 2436.
            val size = when {
                url.contains(e_2.l("", ""), ignoreCase = false) -> HD_SIZE
                url.contains(
                    e_2.l("", ""),
                    ignoreCase = false
                ) -> LD_SIZE

                else -> DEFAULT_SIZE
            }

            AppUtils.buildGlideRequest(context, url)
                .listener(callback)
                .preload(size[0], size[1])
        }
    }
}
