/*
 * Matches only the element's key by identity and returns the element's value; any other key fails
 * the check.
 */
package app.node

class ProvidedKeyFilter(
    var element: ProvidedValue<*>
) : KeyFilter() {

    override fun containsKey(key: Key<*>): Boolean {
        return key === element.key
    }

    override fun getValueFor(key: DefaultKey<*>): Any? {
        check(key === element.key)
        return element.value
    }
}
