/*
 * A lazily created singleton holding a map that starts out null.
 */
package faq

class AssetCache {
    @JvmField
    var cache: LinkedHashMap<Any, Any>? = null

    companion object {
        val instance: AssetCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AssetCache() }
    }
}
