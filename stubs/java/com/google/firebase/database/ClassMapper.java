// Stand-in for Firebase Realtime Database (not served here): turns app objects into tree values
// and back, by the same rules as the real client: beans by their public getters/fields (written)
// and public setters/fields (read), whole numbers as Long, others as Double.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ClassMapper {

    private ClassMapper() {
    }

    /** An app value as a tree value: TreeMap for nodes (null if empty), String, Long, Double or Boolean. */
    static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (value instanceof Double || value instanceof Float) {
                double d = number.doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0E15) return (long) d;
                return d;
            }
            return number.longValue();
        }
        // Enums are stored by toString() here, while the real client stores name(); the two differ
        // only for an enum that overrides toString(), and such a value then fails to read back
        // through Enum.valueOf in convert.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                putChild(node, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) putChild(node, String.valueOf(index++), item);
        } else {
            // Unlike the real client, annotations such as @Exclude and @PropertyName are not read
            // here, so every public getter becomes a stored property under its derived name.
            for (Method method : value.getClass().getMethods()) {
                String name = propertyOfGetter(method);
                if (name != null) putChild(node, name, invoke(method, value));
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !node.containsKey(field.getName())) {
                    try {
                        putChild(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new DatabaseException("Can't read field " + field.getName(), e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** A tree value (plain copy) as an instance of the class. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        Object result;
        if (type == Object.class || Map.class.isAssignableFrom(type) && value instanceof Map) {
            result = FirebaseDatabase.plainCopy(value);
        } else if (type == String.class) {
            if (!(value instanceof String)) throw mismatch(value, type);
            result = value;
        } else if (type == Boolean.class || type == boolean.class) {
            if (!(value instanceof Boolean)) throw mismatch(value, type);
            result = value;
        } else if (type == Long.class || type == long.class || type == Integer.class || type == int.class) {
            if (!(value instanceof Number) || value instanceof Double && ((Double) value) != Math.rint((Double) value)) {
                throw mismatch(value, type);
            }
            long number = ((Number) value).longValue();
            if (type == Long.class || type == long.class) {
                result = number;
            } else {
                if (number != (int) number) throw mismatch(value, type);
                result = (int) number;
            }
        } else if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            if (!(value instanceof Number)) throw mismatch(value, type);
            result = type == Double.class || type == double.class
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).floatValue();
        } else if (type.isEnum()) {
            // An unknown name throws IllegalArgumentException from Enum.valueOf in this stub,
            // where the real client throws DatabaseException; only inside toBean is it wrapped as
            // a DatabaseException.
            result = Enum.valueOf(type.asSubclass(Enum.class), String.valueOf(value));
        } else {
            if (!(value instanceof Map)) throw mismatch(value, type);
            result = toBean((Map<?, ?>) value, type);
        }
        return (T) result;
    }

    private static Object toBean(Map<?, ?> values, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String name = (String) entry.getKey();
            Method setter = findSetter(type, name);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getParameterTypes()[0]));
                } else {
                    Field field = findField(type, name);
                    if (field != null) field.set(bean, convert(entry.getValue(), field.getType()));
                    // Properties the class doesn't have are skipped, as the real client does.
                }
            } catch (DatabaseException e) {
                throw new DatabaseException("Can't map property " + name + " of " + type.getName() + ": " + e.getMessage(), e);
            } catch (Exception e) {
                throw new DatabaseException("Can't set property " + name + " of " + type.getName(), e);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String name) {
        String wanted = "set" + name.toLowerCase(Locale.US);
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getParameterTypes().length == 1
                    && method.getName().toLowerCase(Locale.US).equals(wanted)) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getName().equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static Object invoke(Method getter, Object bean) {
        try {
            return getter.invoke(bean);
        } catch (Exception e) {
            throw new DatabaseException("Can't read property " + getter.getName(), e);
        }
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = serialize(value);
        if (child != null) node.put(key, child);
    }

    private static DatabaseException mismatch(Object value, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + type.getSimpleName());
    }
}
