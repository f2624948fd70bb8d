/*
 * Downloads one sound unless it is already on disk. An existing target is reported at once, and no
 * network reports an error. Otherwise the file is fetched into cache/sounds and unscrambled into
 * the target path. The downloader's pendingIds keeps two runs for the same id from fetching at
 * once.
 */
package app.sounddown

import a1.NetworkUtils
import android.content.Context
import com.google.android.decodesound.AoeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log2
import analytics.AnalyticsHub
import java.io.File

/** Coroutine helper for downloading a sound file. */
class SoundDownCoroutine(
    private val sound: SoundItem,
    private val downloader: SoundDownHelper,
    private val context: Context
) {
    suspend fun run() {
        val fileName = sound.name
        val targetFile = downloader.getSoundFile(context, sound)

        // exists() touches the file system, so it runs on the IO dispatcher.
        if (withContext(Dispatchers.IO) { targetFile.exists() }) {
            downloader.onDownloaded(sound, targetFile)
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            downloader.listener?.onError(sound)
            AnalyticsHub.getInstance().track("sound_down_fail_net_error", sound)
        } else {
            val cacheDir = context.externalCacheDir ?: context.cacheDir
            val tempFile = File(File(cacheDir, "sounds"), fileName)

            val success = if (downloader.pendingIds.contains(sound.id)) {
                Log2.d("SOUND").log("file is downing")
                // Returns before the removal below, so the entry owned by the download already in
                // progress stays in place.
                return
            } else {
                try {
                    downloader.pendingIds.add(sound.id)
                    downloader.downloadSound(downloader.getUrl(context, sound.id), tempFile)
                } catch (e: Exception) {
                    // A thrown exception counts as a failed download, and pendingIds is still
                    // cleared afterwards.
                    false
                }
            }
            downloader.pendingIds.remove(sound.id)

            if (success) {
                Log2.d("SOUND").log("download success")
                Log2.d("SOUND").log("download success downloadFile:$tempFile")
                // The listener gets the unscrambled target, never the temporary download.
                AoeUtils.unscramble(tempFile.absolutePath, targetFile.absolutePath)
                downloader.onDownloaded(sound, targetFile)
            } else {
                downloader.listener?.onError(sound)
                AnalyticsHub.getInstance().track("sound_down_fail", sound)
                Log2.d("SOUND").log("download failed")
            }
        }
    }
}
