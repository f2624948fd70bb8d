/*
 * Keeps a catalogue of downloadable sounds and the local files they are saved to, held by one
 * shared instance. loadSoundInfo fills soundList from a bundled JSON asset, and the lookup methods
 * reload it whenever the list is empty. getSoundFile picks the target path, and downloadSound
 * suspends while a DownloadTask runs through the shared TaskQueue. onDownloaded then stores the
 * resulting Uri in fileUris and notifies the listener, and deleteSoundFile removes both file
 * copies and that Uri.
 */
package app.sounddown

import analytics.AnalyticsHub
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import download.DownloadTask
import download.TaskQueue
import java.io.File
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SoundDownHelper {

    companion object {

        /**
         * The lazy delegate creates the instance on first access under a lock, so every
         * getInstance call returns the same object.
         */
        private val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SoundDownHelper() }

        @Synchronized
        fun getInstance(): SoundDownHelper {
            return sInstance
        }
    }

    /**
     * onDownloaded calls onSuccess on this listener. When it is null, the Uri is still stored.
     */
    internal var listener: SoundDownListener? = null

    fun setListener(l: SoundDownListener?) {
        this.listener = l
    }

    /**
     * Prefers the app-specific external ringtones directory and falls back to a "sounds" folder in
     * internal storage when getExternalFilesDir returns null. It tries to create the directory up
     * to five times and returns it even if every attempt fails.
     */
    fun getSoundDir(context: Context): File {
        var soundDir: File? = null
        soundDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES)
        if (soundDir == null) {
            soundDir = File(context.filesDir, "sounds")
        }
        if (!soundDir.exists() && !soundDir.exists()) {
            var i = 0
            while (i < 5 && !soundDir.mkdirs()) {
                i++
            }
            soundDir.exists()
        }

        return soundDir
    }

    private val soundList: MutableList<SoundInfo> by lazy {
        ArrayList()
    }
    /**
     * Maps a sound id to the file Uri of its downloaded copy. Only onDownloaded adds entries and
     * deleteSoundFile removes them, so the map covers downloads made since this instance was
     * created.
     */
    private val fileUris: MutableMap<String, Uri> by lazy {
        LinkedHashMap()
    }

    private val taskQueue: TaskQueue by lazy {
        TaskQueue()
    }
    /**
     * Holds the task started by the most recent downloadSound call. The next call cancels it
     * before replacing it.
     */
    private var currentDownload: DownloadTask? = null

    internal val pendingIds: MutableSet<String> by lazy {
        LinkedHashSet()
    }

    /**
     * Matches against SoundInfo.name, which holds the JSON id, and returns an empty string for an
     * unknown id.
     */
    fun getUrl(context: Context, id: String): String {
        if (soundList.isEmpty()) {
            loadSoundInfo(context)
        }
        return soundList.firstOrNull { it.name == id }?.url ?: ""
    }

    data class SoundInfo(
        val name: String,
        val type: String,
        val url: String,
        val imgUrl: String,
        val imgBgUrl: String,
        val duration: Long,
    )

    fun getImgUrl(context: Context, betterSound: SoundItem): String {
        if (soundList.isEmpty()) {
            loadSoundInfo(context)
        }
        return soundList.firstOrNull { it.name == betterSound.id }?.imgUrl ?: ""
    }

    fun getImgBgUrl(context: Context, sound: SoundItem): String {
        if (soundList.isEmpty()) {
            loadSoundInfo(context)
        }
        return soundList.firstOrNull { it.name == sound.id }?.imgBgUrl ?: ""
    }

    /**
     * Rebuilds soundList from the asset doc/sound_info by appending each id to baseUrl. For
     * example, baseUrl "b/" and id "rain" give url "b/rain", imgUrl "b/img_rain" and imgBgUrl
     * "b/img_bg_rain". Entries with a blank id are skipped, and a missing duration reads as 0. A
     * missing "list" array makes getJSONArray throw.
     */
    fun loadSoundInfo(context: Context) {
        val doc = context.assets.open("doc/sound_info").bufferedReader().use { it.readText() }
        val json = JSONObject(doc)
        val baseUrl = json.optString("baseUrl")
        // The list is cleared before parsing so that a repeated load does not duplicate entries.
        soundList.clear()
        val jaList = json.getJSONArray("list")
        for (i in 0 until jaList.length()) {
            val jo = jaList.getJSONObject(i)
            val id = jo.optString("id", "")
            if (id.isBlank()) {
                continue
            }
            val type = jo.optString("type")
            val url = baseUrl + id
            val imgUrl = "${baseUrl}img_$id"
            val imgBgUrl = "${baseUrl}img_bg_$id"
            val duration = jo.optLong("duration")
            soundList.add(SoundInfo(id, type, url, imgUrl, imgBgUrl, duration))
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect every later
     * lookup.
     */
    fun getSounds(): MutableList<SoundInfo> {
        return soundList
    }

    // 获取保存到指定目录的本地音频文件
    fun getSoundFile(context: Context, sound: SoundItem): File {
        val id = sound.id
        if (soundList.isEmpty()) {
            loadSoundInfo(context)
        }
        val type = soundList.firstOrNull { it.name == id }?.type ?: ""
        val s_name = sound.name
        // Below API 29 the public ringtones directory is used when storage permission is granted
        val soundDir: File? = if (Build.VERSION.SDK_INT >= 29) {
            getSoundDir(context)
        } else if (ContextCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // If the public directory lookup throws, soundDir is null and the returned File is
            // built from the bare file name alone.
            try {
                val ringDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_RINGTONES + File.separator + "sounds"
                )
                if (!ringDir.exists()) {
                    ringDir.mkdirs()
                }
                ringDir
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            getSoundDir(context)
        }
        // Falls back to ogg when the type is empty or the id is unknown. For example, name "Rain"
        // with no type gives "Rain.ogg".
        val t_type = if (type.isEmpty()) "ogg" else type
        return File(soundDir, "$s_name.$t_type")
    }

    /**
     * The Uri is recorded before the listener is notified, so getSoundUri already returns it
     * inside onSuccess.
     */
    fun onDownloaded(sound: SoundItem, localFile: File) {
        val uri = Uri.fromFile(localFile)
        fileUris[sound.id] = uri
        listener?.onSuccess(sound, uri)
        //埋点
        AnalyticsHub.getInstance().track("sound_down_success",sound)

    }

    fun getSoundUri(sound: SoundItem): Uri? {
        return fileUris[sound.id]
    }

    /**
     * Suspends until the DownloadListener built from this continuation resumes it. The task
     * receives the target's parent directory and its file name separately.
     */
    suspend fun downloadSound(sound_url: String, targetFile: File): Boolean = suspendCoroutine { continuation ->
        val dir = Uri.fromFile(targetFile.parentFile)
        val name = targetFile.name
        val nT = DownloadTask(sound_url, dir, 30, name, true)
        val listener = DownloadListener(continuation)
        currentDownload?.cancel()
        currentDownload = nT
        taskQueue.apply {
            // Attaching the listener and checking for a pending task happen under the queue's
            // lock. This ensures the listener is in place before enqueue, and a task that is
            // already pending or running is not enqueued again.
            synchronized(this) {
                attach(nT, listener)
                if (!TaskQueue.isPendingOrRunning(nT)) {
                    nT.enqueue(hostListener)
                }
            }
        }

    }


    /**
     * Deletes two files: the extensionless copy named after the sound in the cache "sounds"
     * folder, and the file at getSoundFile's path. Existence is checked on the IO dispatcher.
     * Returns the Uri stored for the sound id, or null if there was none.
     */
    suspend fun deleteSoundFile(sound: SoundItem, context: Context): Uri? {
        val s_name = sound.name
        val a_file = getSoundFile(context, sound)
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val cacheSoundDir = File(cacheDir, "sounds")
        val b_file = File(cacheSoundDir, s_name)
        var noMedia = withContext(Dispatchers.IO) {
            b_file.exists()
        }
        if (noMedia) {
            b_file.delete()
        }
        noMedia = withContext(Dispatchers.IO) {
            a_file.exists()
        }
        if (noMedia) {
            a_file.delete()
        }
        return fileUris.remove(sound.id)
    }

    interface SoundDownListener {
        fun onStart2(sound: SoundItem)
        fun onSuccess(sound: SoundItem, uri: Uri)
        fun onError(sound: SoundItem)
    }

}
