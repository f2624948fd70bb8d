/*
 * A shared key filter that matches no key, so asking it for any value throws.
 */
package app.node

object NoneKeyFilter : KeyFilter() {

    override fun containsKey(key: Key<*>): Boolean {
        return false
    }

    override fun getValueFor(key: DefaultKey<*>): Nothing {
        throw IllegalStateException("")
    }
}
