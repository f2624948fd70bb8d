/*
 * Matches only its own key by identity and returns the current value of the state made by
 * DensityUtils.createState(null).
 */
package app.node

import app.DensityUtils

class StateKeyFilter(
    val key: Key<*>
) : KeyFilter() {

    val state = DensityUtils.createState(null)

    override fun containsKey(key: Key<*>): Boolean {
        return key === this.key
    }

    override fun getValueFor(key: DefaultKey<*>): Any? {
        check(key === this.key)
        return state.value
    }
}
