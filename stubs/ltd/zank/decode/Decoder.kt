// Stands in for the native asset decoder (ltd.zank.decode JNI library, not available): hands the asset's text over as it is.
package ltd.zank.decode

import android.content.res.AssetManager

object Decoder {
    @JvmStatic
    val isLoaded: Boolean = true

    @JvmStatic
    fun getAllJsonNative(assets: AssetManager, path: String): String =
        assets.open(path).use { String(it.readBytes(), Charsets.UTF_8) }
}
