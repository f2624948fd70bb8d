/*
 * Drives sequential preloading: each finished or failed load advances the shared index and starts
 * the next URL in preloader.urls with this same callback. Only one load is therefore in flight at
 * a time. The chain ends by clearing preloader.loading.
 */
package app.prefs

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException as LoadException
import app.glide.request.ImageLoadListener
import logging.Log2
import com.google.gson.internal.e_2
import kotlin.jvm.internal.Ref

/**
 * 图片加载回调类，用于处理预加载图片时的逻辑。
 */
class ImageLoadCallback(
    val index: Ref.IntRef,
    val preloader: ImagePreloader,
    val context: Context
) : ImageLoadListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
    ) {
        Log2.tag(e_2.l("", ""))
            .log("onResourceReady: " + index.element)
        // With 3 URLs, success on index 2 raises it to 3, which ends the chain instead of starting
        // another load.
        index.element++
        if (index.element < preloader.urls.size) {
            val nextUrl = preloader.urls.elementAt(index.element)
            ImagePreloader.loadImage(context, nextUrl, this)
        } else {
            preloader.loading = false
        }
    }

    override fun onLoadFailed(errorDrawable: LoadException?) {
        Log2.tag(e_2.l("", ""))
            .log("onLoadFailed: ${index.element} error: ${errorDrawable?.message}")
        // The bound check keeps elementAt from throwing when the index has already moved past the
        // set.
        if (index.element < preloader.urls.size) {
            preloader.failedUrls.add(preloader.urls.elementAt(index.element))
        }
        index.element++
        if (index.element < preloader.urls.size) {
            val nextUrl = preloader.urls.elementAt(index.element)
            ImagePreloader.loadImage(context, nextUrl, this)
        } else {
            preloader.loading = false
        }
    }
}
