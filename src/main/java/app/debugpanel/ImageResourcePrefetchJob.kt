/*
 * Gathers banner URLs and sound image URLs, appends them to the shared ImagePreloader queue, and
 * requests the first queued image when no load is running and the network is available. The first
 * eight URLs of each group go ahead of the rest, and the insertion-ordered sets drop repeats. A
 * position counter and the preloader are handed to ImageLoadCallback together with the first
 * request.
 */
package app.debugpanel

import android.content.Context
import app.prefs.ImageLoadCallback
import app.prefs.ImagePreloader
import app.recipes.ImageResourceType
import app.recipes.Recipes
import app.sounddown.SoundDownHelper
import app.sounddown.SoundItem
import heartrate.heartratemonitor.bloodpressure.feature.SplashActivity
import kotlin.jvm.internal.Ref
import net.NetworkUtils
import startup.AppInitializer

internal class ImageResourcePrefetchJob(private val activity: SplashActivity) {

    suspend fun prefetchImages() {

        val context = activity as Context

        // Insertion-ordered set: adding a URL again leaves it at its first position, which the
        // ordering below depends on.
        val urls = mutableSetOf<String>()

        Recipes.accessor.getInstance()

        // Blank results from getUrl are dropped, and the set removes repeated banner URLs.
        val bannerUrlSet = ImageResourceType.values().mapNotNull {
            val url = it.getUrl(context)
            if (url.isBlank()) null else url
        }.toCollection(mutableSetOf())

        val soundDownHelper = SoundDownHelper.getInstance()
        val audioUrlSet = mutableSetOf<String>()
        val imageUrls = ArrayList<String>()
        val iconUrls = ArrayList<String>()
        // For every SoundItem the image URL and the background URL are collected, and all image
        // URLs enter the set before any background URL.
        for (item in SoundItem.values()) {
            imageUrls.add(soundDownHelper.getImgUrl(context, item))
            iconUrls.add(soundDownHelper.getImgBgUrl(context, item))
        }
        audioUrlSet.addAll(imageUrls)
        audioUrlSet.addAll(iconUrls)

        // 先放入每组的前 8 个地址，再放入其余地址
        urls.addAll(bannerUrlSet.take(8))
        urls.addAll(audioUrlSet.take(8))
        // Re-adding the full groups only appends what take(8) skipped; e.g. banners b1..b10 and
        // sounds s1..s12 end up as b1..b8, s1..s8, b9, b10, s9..s12.
        urls.addAll(bannerUrlSet)
        urls.addAll(audioUrlSet)

        val imagePreloader = ImagePreloader.getInstance()
        AppInitializer.getInstance().init(context.applicationContext)
        imagePreloader.urls.addAll(urls)

        val applicationContext = context.applicationContext
        // The loading flag is set before the first request, so a run that finds it already set
        // only appends its URLs and starts nothing.
        if (!imagePreloader.loading && NetworkUtils.isNetworkAvailable(applicationContext)) {
            imagePreloader.loading = true
            val appContext = applicationContext.applicationContext

            // A new IntRef starts at 0, so the first request is for the first URL in the
            // preloader's queue; the callback receives this same ref.
            val position = Ref.IntRef()
            val callback = ImageLoadCallback(position, imagePreloader, appContext)
            // With an empty queue no image is requested.
            if (position.element < imagePreloader.urls.size) {
                ImagePreloader.loadImage(appContext, imagePreloader.urls.elementAt(position.element), callback)
            }
        }
    }

}
