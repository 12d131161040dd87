// Stand-in for Firebase Realtime Database (not served here): an immutable copy of one location's
// data at the time of an event.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value; // plain copy: LinkedHashMap in key order, String, Long, Double or Boolean

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Maps for nodes, String/Long/Double/Boolean for leaves, null when there is no data. */
    public Object getValue() {
        return FirebaseDatabase.plainCopy(value);
    }

    /** The data mapped to a class: public fields or setters by name, numbers converted. */
    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.convert(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
