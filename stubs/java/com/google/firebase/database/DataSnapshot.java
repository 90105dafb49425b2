// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served here): one
// node of the JSON tree; a missing node is an empty snapshot.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order, as Firebase gives them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject node = (JSONObject) value;
            // Keys sort as plain strings here, so "10" comes before "2"; Firebase puts
            // integer-like keys first, in numeric order.
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String child : keys) {
                children.add(new DataSnapshot(node.opt(child)));
            }
        }
        return children;
    }

    /** Fills the class's public fields from the node's values of the same names; others are ignored. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            T object = type.newInstance();
            JSONObject node = (JSONObject) value;
            for (Field field : type.getFields()) {
                Object fieldValue = node.opt(field.getName());
                if (fieldValue == null || fieldValue == JSONObject.NULL || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Any value becomes text for a String field, where Firebase throws on a number.
                field.set(object, field.getType() == String.class ? String.valueOf(fieldValue) : fieldValue);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot fill " + type.getName() + ": " + e, e);
        }
    }
}
