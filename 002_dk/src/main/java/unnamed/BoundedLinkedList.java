/*
 * A LinkedList capped at a fixed capacity that behaves like a ring of recent items. Tail
 * insertions evict the oldest elements from the head to make room. Head insertions throw
 * UnsupportedOperationException. Bulk additions are allowed only when appending at the tail.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class BoundedLinkedList<E> extends LinkedList<E> {
    private final int capacity;

    public BoundedLinkedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        // An element is evicted only when the list is exactly full, so single adds keep size at or
        // below capacity.
        if (size() == capacity)
            removeFirst();
        return super.add(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        int capacitySize = collection.size();
        Collection<? extends E> entries = collection;
        // Only the last capacity entries can survive. For example, with capacity 3 and input
        // a,b,c,d,e, subList(2,5) keeps c,d,e.
        if (capacitySize > capacity) {
            entries = (new ArrayList<E>(collection)).subList(capacitySize - capacity, capacitySize);
        }
        // This is the overflow count. For example, size 2 plus 3 new entries with capacity 3
        // removes the 2 oldest.
        capacitySize = (size() + entries.size() - capacity);
        if (capacitySize > 0)
            removeRange(0, capacitySize);
        return super.addAll(size(), entries);
    }

    @Override
    public void addFirst(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addLast(E e) {
        add(e);
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }

    @Override
    public boolean offerFirst(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offerLast(E e) {
        return add(e);
    }

    @Override
    public void push(E e) {
        add(e);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            E element = iterator.next();
            // Elements are joined with no separators or brackets.
            builder.append(element.toString());
        }
        return builder.toString();
    }

    @Override
    public void add(int location, E object) {
        if (size() == capacity) {
            removeFirst();
            // Dropping the head shifts every index down by one, so the target position is moved
            // one step left to stay in place. Index 0 stays 0.
            if (location > 0)
                location--;
        }
        super.add(location, object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        // Any position other than the current end is rejected.
        if (location != size())
            throw new UnsupportedOperationException();
        return addAll(collection);
    }
}
