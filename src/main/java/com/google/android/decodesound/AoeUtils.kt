/*
 * Links Kotlin to the native aoesoundcore library, which decodes sound data and de-scrambles
 * downloaded files. The library loads once, when the object is first used. If loading fails, the
 * error is only printed, so later native calls throw, and decode turns that into a return of -1.
 */
package com.google.android.decodesound

import android.content.res.AssetManager
import stream.OffsetInputStream
import java.io.File
import java.io.FileInputStream

object AoeUtils {
    init {
        try {
            System.loadLibrary("aoesoundcore")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private external fun aa(asset: AssetManager, appName: String): String
    private external fun ab(appName: String): String
    private external fun ac(appName: String): String

    private external fun ad(byteArray: ByteArray, position: Int, size: Int, final: Long)
    private external fun ae(byteArray: ByteArray): ByteArray
    private external fun af(byteArray: ByteArray, position: Int, size: Int, final: Long): Int

    @JvmStatic
    fun decode(final: Long, buffer: ByteArray, position: Int, size: Int): Int {
        return try {
            // Arguments are passed in the native order: buffer, position, size, final. Any
            // Throwable, including a missing library, yields -1.
            af(buffer, position, size, final)
        } catch (t: Throwable) {
            t.printStackTrace()
            -1
        }
    }

    /**
     * Copies the downloaded file to [target] through [OffsetInputStream], which de-scrambles each
     * block by its offset; where the native call fails the bytes pass unchanged.
     */
    @JvmStatic
    fun unscramble(source: String, target: String) {
        // Parent folders are created first so that the output stream can open a target in a new
        // directory.
        File(target).parentFile?.mkdirs()
        OffsetInputStream(FileInputStream(source)).use { input ->
            File(target).outputStream().use { input.copyTo(it) }
        }
    }
}
