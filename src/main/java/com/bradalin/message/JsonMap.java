/*
 * Maps string keys to values and keeps them in insertion order, since it uses LinkedHashMap, so
 * keySet iterates keys in the order they were first put. put replaces a key's value, while putList
 * grows a list stored under the key.
 */
package com.bradalin.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: values are scalars, nested JsonMaps or Lists.
 */
public class JsonMap {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Appends the value to the list under key, creating the list first.
     */
    @SuppressWarnings("unchecked")
    public void putList(String key, Object value) {
        // Any value under the key that is not a List is replaced by a new list. For example,
        // put(k, 5) followed by putList(k, 6) leaves [6].
        Object list = values.get(key);
        if (!(list instanceof List)) {
            list = new ArrayList<Object>();
            values.put(key, list);
        }
        ((List<Object>) list).add(value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
