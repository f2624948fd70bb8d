/*
 * Bidirectional iterator over one element: next and previous move the inherited position by one
 * and return that same element, and throw NoSuchElementException whenever RangeIterator's hasNext
 * or hasPrevious answers false.
 */
package collections.persistent;

import java.util.NoSuchElementException;

public final class SingletonIterator<E> extends RangeIterator<E> {
    public final E element;

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.position++;
        return this.element;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.position--;
        return this.element;
    }

    public SingletonIterator(E e, int position) {
        super(position, 1);
        this.element = e;
    }
}
