// Stand-in for the BPM platform's ordered name/value bag.
package com.ec.bpm.util;

import com.ec.bpm.util.model.MissingRequiredItem;
import com.ec.bpm.util.model.Pair;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Insertion-ordered name/value pairs; null values are allowed. */
public class PropertyAccessor implements Iterable<Pair<String, Object>> {
    private final LinkedHashMap<String, Object> map;

    private PropertyAccessor() {
        this(16);
    }

    private PropertyAccessor(int size) {
        map = new LinkedHashMap<>(Math.max(size, 1) * 4 / 3 + 1);
    }

    public static PropertyAccessor empty() {
        return new PropertyAccessor();
    }

    public static PropertyAccessor ofSize(int size) {
        return new PropertyAccessor(size);
    }

    /** A copy of the map; keys become their toString. */
    public static PropertyAccessor of(Map<?, ?> map) {
        return new PropertyAccessor(map.size()).setAll(map);
    }

    public static PropertyAccessor of(PropertyAccessor other) {
        return other.clone();
    }

    /** From alternating names and values. */
    public static PropertyAccessor build(Object... nameValuePairs) {
        return of(Maps.build(nameValuePairs));
    }

    public PropertyAccessor set(String name, Object value) {
        map.put(name, value);
        return this;
    }

    public PropertyAccessor setAll(Map<?, ?> values) {
        values.forEach((k, v) -> map.put(Strings.toString(k), v));
        return this;
    }

    public PropertyAccessor setAll(PropertyAccessor other) {
        map.putAll(other.map);
        return this;
    }

    public Optional<Object> get(String name) {
        return Optional.ofNullable(map.get(name));
    }

    public Optional<String> getStr(String name) {
        return get(name).map(Object::toString);
    }

    public String requireStr(String name) {
        return getStr(name).orElseThrow(() -> new MissingRequiredItem(name));
    }

    public Optional<Object> remove(String name) {
        return Optional.ofNullable(map.remove(name));
    }

    /** Drops items whose value is null or an empty string. */
    public PropertyAccessor removeEmptyItems() {
        map.values().removeIf(v -> v == null || "".equals(v));
        return this;
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }

    public int size() {
        return map.size();
    }

    @Override
    public PropertyAccessor clone() {
        return new PropertyAccessor(map.size()).setAll(this);
    }

    public String printToString() {
        return map.toString();
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return map.entrySet().stream().map(e -> new Pair<>(e.getKey(), e.getValue())).iterator();
    }

    @Override
    public String toString() {
        return printToString();
    }
}
