// Stand-in for the BPM platform's immutable tuple of values.
package com.ec.bpm.util.model;

import com.ec.bpm.util.Strings;

import java.util.Arrays;

public class Tuple {
    private final Object[] elements;

    public Tuple(Object... elements) {
        this.elements = elements == null ? new Object[0] : elements.clone();
    }

    private Tuple() {
        this(new Object[0]);
    }

    public int size() {
        return elements.length;
    }

    public Object get(int index) {
        return elements[index];
    }

    /** A Number or numeric text as Long; null stays null. */
    public Long getLong(int index) {
        Object o = elements[index];
        return o == null ? null : o instanceof Number ? Long.valueOf(((Number) o).longValue()) : Long.valueOf(o.toString().trim());
    }

    public String getString(int index) {
        return Strings.toString(elements[index]);
    }

    /** The last element of the given type, or null. */
    public <V> V getLast(Class<V> type) {
        for (int i = elements.length - 1; i >= 0; i--) {
            if (type.isInstance(elements[i])) {
                return type.cast(elements[i]);
            }
        }
        return null;
    }

    public Object[] toArray() {
        return elements.clone();
    }

    /** The elements from index from to the end. */
    public Object[] toArray(int from) {
        return Arrays.copyOfRange(elements, from, elements.length);
    }

    /** count elements starting at index from. */
    public Object[] toArray(int from, int count) {
        return Arrays.copyOfRange(elements, from, from + count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tuple && Arrays.equals(elements, ((Tuple) o).elements);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    @Override
    public String toString() {
        return Arrays.toString(elements);
    }
}
