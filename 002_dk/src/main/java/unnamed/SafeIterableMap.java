/*
 * Keeps key-value entries in a doubly linked list in insertion order, with linear lookup by key.
 * Iterators register themselves in a weak map when they are created. Before remove unlinks a node,
 * it tells each registered iterator about it, so an iterator in the middle of a walk steps past
 * the removed node instead of losing its place. Ascending and descending iterators stop at the
 * tail or head seen at creation, while the list iterator follows the live chain from the head.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * head is the eldest entry and tail the newest; both are null when the map is empty.
     */
    private Node<K, V> head;

    // Live iterators, told about every node that is removed while they run
    private WeakHashMap<SafeIterableMap.RemovalListener<K, V>, Boolean> iterators = new WeakHashMap();
    private Node<K, V> tail;
    private int size = 0;

    /**
     * An existing key keeps its value, and that value is returned; only a new key is appended at
     * the tail, and then null is returned.
     */
    public V put(K k, V v) {
        SafeIterableMap.Node node = this.findNode(k);
        if (node != null) {
            return (V) node.value;
        } else {
            this.addNode(k, v);
            return null;
        }
    }

    public Entry<K, V> newest() {
        return this.tail;
    }

    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator iterator = new DescendingIterator(this.tail, this.head);
        this.iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Equal only to another map of the same size whose entries match pairwise in insertion order,
     * by key and value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SafeIterableMap)) {
            return false;
        } else {
            SafeIterableMap other = (SafeIterableMap) o;
            if (this.size != other.size) {
                return false;
            } else {
                Iterator iterator = this.iterator();
                Iterator otherIterator = other.iterator();

                while (iterator.hasNext() && otherIterator.hasNext()) {
                    Object entry = iterator.next();
                    Object otherEntry = otherIterator.next();

                    if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                        return false;
                    }
                }

                return !iterator.hasNext() && !otherIterator.hasNext();
            }
        }
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator iterator = new AscendingIterator(this.head, this.tail);
        this.iterators.put(iterator, false);
        return iterator;
    }

    public V remove(K k) {
        Node node = this.findNode(k);
        if (node == null) {
            return null;
        } else {
            --this.size;
            // Listeners run before the links are cut, because they read the removed node's next
            // and prev to find where to continue.
            if (!this.iterators.isEmpty()) {
                Iterator listeners = this.iterators.keySet().iterator();

                while (listeners.hasNext()) {
                    RemovalListener listener = (RemovalListener) listeners.next();

                    listener.onNodeRemoved(node);
                }
            }

            Node prev = node.prev;
            if (prev != null) {
                prev.next = node.next;
            } else {
                this.head = node.next;
            }

            Node next = node.next;
            if (next != null) {
                next.prev = node.prev;
            } else {
                this.tail = node.prev;
            }

            node.next = null;
            node.prev = null;
            return (V) node.value;
        }
    }

    public int size() {
        return this.size;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.start("[");
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        return builder.append("]").toString();
    }

    /**
     * Walks from the head and compares using each stored key's equals, so each lookup takes time
     * proportional to the size; returns null when no key matches.
     */
    protected Node<K, V> findNode(K k) {
        Node node;
        for (node = this.head; node != null && !node.key.equals(k); node = node.next) {
            ;
        }

        return node;
    }

    /**
     * Unlike the other iterators, this one is not bounded by the tail at creation, so entries
     * added during the walk are also visited.
     */
    public SafeIterableMap<K, V>.HeadIterator listIterator() {
        HeadIterator iterator = new HeadIterator();
        this.iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Appends at the tail; the first node added becomes both head and tail.
     */
    protected Node<K, V> addNode(K k, V v) {
        Node<K, V> node = new Node<>(k, v);
        ++this.size;
        if (this.tail == null) {
            this.head = node;
            this.tail = this.head;
            return node;
        } else {
            this.tail.next = node;
            node.prev = this.tail;
            this.tail = node;
            return node;
        }
    }

    public Entry<K, V> eldest() {
        return this.head;
    }

    /**
     * Entries cannot be changed: key and value are final, and setValue throws.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        SafeIterableMap.Node<K, V> next;
        SafeIterableMap.Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof SafeIterableMap.Node)) {
                return false;
            } else {
                SafeIterableMap.Node other = (SafeIterableMap.Node) o;
                return this.key.equals(other.key) && this.value.equals(other.value);
            }
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Starts before the head, so the first next returns the current head, even one added after the
     * iterator was made.
     */
    private class HeadIterator implements Iterator, RemovalListener<K, V> {
        private boolean atStart;
        private SafeIterableMap.Node<K, V> nextNode;

        private HeadIterator() {
            this.atStart = true;
        }

        @Override
        public void onNodeRemoved(SafeIterableMap.Node<K, V> removed) {
            // Backs up to the previous node so that the following next moves to the removed node's
            // successor; if there is no previous node, the iterator returns to its start. Example:
            // after A is returned from A, B, removing A sets atStart, and the next call returns B,
            // the new head.
            if (removed == this.nextNode) {
                this.nextNode = this.nextNode.prev;
                this.atStart = this.nextNode == null;
            }

        }

        @Override
        public boolean hasNext() {
            // After the start, it checks the successor of the last returned node, because nextNode
            // holds the node already returned.
            return this.atStart ? SafeIterableMap.this.head != null : this.nextNode != null && this.nextNode.next != null;
        }

        @Override
        public Object next() {
            if (this.atStart) {
                this.atStart = false;
                this.nextNode = SafeIterableMap.this.head;
            } else {
                this.nextNode = this.nextNode != null ? this.nextNode.next : null;
            }

            return this.nextNode;
        }
    }

    /**
     * Walks from the tail toward the head by swapping the two directions of the ascending walk.
     */
    private static class DescendingIterator<K, V> extends SafeIterableMap.BaseIterator<K, V> {
        DescendingIterator(SafeIterableMap.Node<K, V> start, SafeIterableMap.Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        SafeIterableMap.Node<K, V> forward(SafeIterableMap.Node<K, V> node) {
            return node.prev;
        }

        @Override
        SafeIterableMap.Node<K, V> backward(SafeIterableMap.Node<K, V> node) {
            return node.next;
        }
    }

    static class AscendingIterator<K, V> extends SafeIterableMap.BaseIterator<K, V> {
        AscendingIterator(SafeIterableMap.Node<K, V> start, SafeIterableMap.Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        SafeIterableMap.Node<K, V> forward(SafeIterableMap.Node<K, V> node) {
            return node.next;
        }

        @Override
        SafeIterableMap.Node<K, V> backward(SafeIterableMap.Node<K, V> node) {
            return node.prev;
        }
    }

    interface RemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * next holds the node to return next, and expectedEnd the last node to return; both follow
     * removals so the walk stays on linked nodes.
     */
    private abstract static class BaseIterator<K, V> implements Iterator, RemovalListener<K, V> {
        SafeIterableMap.Node<K, V> expectedEnd;
        SafeIterableMap.Node<K, V> next;

        BaseIterator(SafeIterableMap.Node<K, V> start, SafeIterableMap.Node<K, V> expectedEnd) {
            this.expectedEnd = expectedEnd;
            this.next = start;
        }

        @Override
        public void onNodeRemoved(SafeIterableMap.Node<K, V> removed) {
            // Removing the node that is both next and end leaves nothing to visit, so both are
            // cleared.
            if (this.expectedEnd == removed && removed == this.next) {
                this.next = null;
                this.expectedEnd = null;
            }

            // A removed end moves one step back, so the walk still stops at the last remaining
            // node.
            if (this.expectedEnd == removed) {
                this.expectedEnd = this.backward(this.expectedEnd);
            }

            // Over A, B, C with next at B, removing B moves next to C; removing C instead pulls
            // the end back to B, so the walk ends after B.
            if (this.next == removed) {
                this.next = this.forward();
            }

        }

        private SafeIterableMap.Node<K, V> forward() {
            // Stops once the end has been returned, so nodes added beyond the end after creation
            // are not visited.
            if (this.next != this.expectedEnd && this.expectedEnd != null) {
                return this.forward(this.next);
            } else {
                return null;
            }
        }

        abstract SafeIterableMap.Node<K, V> forward(SafeIterableMap.Node<K, V> node);

        @Override
        public boolean hasNext() {
            return this.next != null;
        }

        @Override
        public Object next() {
            SafeIterableMap.Node result = this.next;
            this.next = this.forward();
            return result;
        }

        abstract SafeIterableMap.Node<K, V> backward(SafeIterableMap.Node<K, V> node);
    }
}
