/*
 * Index callback that reads one element of the captured list; an index outside 0 until size throws
 * from that read.
 */
package app.debugpanel

import kotlin.jvm.internal.Lambda

internal class ListItemGetAction(private val list: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(v: Int): Any? {
        // 只读取该位置的元素，结果固定为 null
        list[v]
        return null
    }
}
