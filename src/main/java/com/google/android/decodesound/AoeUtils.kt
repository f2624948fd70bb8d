package com.google.android.decodesound

import android.content.res.AssetManager

object AoeUtils {
    init {
        try {
            // A failed load is only logged. Later native calls then throw, and decode turns that
            // into -1.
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
            af(buffer, position, size, final)
        } catch (t: Throwable) {
            t.printStackTrace()
            -1
        }
    }
}
