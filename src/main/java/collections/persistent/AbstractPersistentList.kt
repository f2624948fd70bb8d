/*
 * Shared behaviour for persistent lists. Bulk add goes through a builder, and membership and
 * removal by value rest on indexOf. removeAll delegates to removeWhere, and both iterators come
 * from listIterator(0), so subclasses supply those primitives.
 */
package collections.persistent

import collections.base.AbstractSequence
import collections.immutable.ImmutableList
import collections.immutable.ImmutableListBase

internal abstract class AbstractPersistentList<E> : AbstractSequence<E>(),
    ImmutableList<E> {

    override fun addAll(elements: Collection<E>): ImmutableList<E> {
        return builder().apply {
            addAll(elements)
        }.build()
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        // An empty collection is contained vacuously.
        if (elements.isEmpty()) return true
        for (element in elements) {
            if (!contains(element)) return false
        }
        return true
    }

    override fun contains(element: E): Boolean = indexOf(element) != -1

    /**
     * Only the first match that indexOf finds is removed. When nothing matches, the same instance
     * is returned.
     */
    override fun remove(element: E): ImmutableList<E> {
        val index = indexOf(element)
        return if (index != -1) {
            removeAt(index)
        } else {
            this
        }
    }

    override fun removeAll(elements: Collection<E>): ImmutableList<E> {
        // Every element for which elements.contains is true is handed to removeWhere.
        return removeWhere { elements.contains(it) }
    }

    override operator fun iterator(): Iterator<E> {
        return listIterator(0)
    }

    override fun listIterator(): ListIterator<E> {
        return listIterator(0)
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        return ImmutableListBase.SubList(this, fromIndex, toIndex)
    }
}
