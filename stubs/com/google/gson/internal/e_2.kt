// Stand-in for the app's own string hiding (not a library class): `e_2.l(a, b)` returns its first
// argument unchanged. It decodes nothing; callers that must agree on a hidden key agree on "".
package com.google.gson.internal

object e_2 {
    @JvmStatic
    fun l(text: String, key: String): String = text
}
