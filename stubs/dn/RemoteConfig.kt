// Stand-in for the app's Firebase Remote Config holder (Remote Config is not served here): it has
// fetched nothing, so every value is its default.
package dn

class RemoteConfig private constructor() {
    fun getString(key: String, defaultValue: String): String = defaultValue

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = instance
    }
}
