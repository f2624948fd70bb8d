// Stand-in for the app's own string hiding (not a library class): `StringUtils.decode(a, b)`
// returns its first argument unchanged. It decodes nothing.
package com.google.gson.internal

object StringUtils {
    @JvmStatic
    fun decode(text: String, key: String): String = text
}
