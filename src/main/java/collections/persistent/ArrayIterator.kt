/*
 * Iterates an array in both directions, with the cursor index kept in RangeIterator. next reads
 * and then increments, while previous decrements and then reads.
 */
package collections.persistent

import java.util.NoSuchElementException

internal class ArrayIterator<out T>(
    @JvmField val buffer: Array<out T>,
    startIndex: Int,
    endIndex: Int
) : RangeIterator<T>(startIndex, endIndex) {
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        return buffer[index++]
    }

    override fun previous(): T {
        if (!hasPrevious()) throw NoSuchElementException()
        return buffer[--index]
    }
}
