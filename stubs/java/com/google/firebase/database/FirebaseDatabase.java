// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// one in-process tree held in memory for the app's lifetime. Writes change it at once; listeners
// hear about the change on the main looper, as the real client delivers its events there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Children sort like Firebase keys: 32-bit integer keys first by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final Object LOCK = new Object();
    // Inner nodes are TreeMap<String, Object> (KEY_ORDER); leaves are String, Long, Double or Boolean.
    private static TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private static final List<Query.Registration> registrations = new ArrayList<>();
    private static Handler mainHandler;

    // Push keys: 8 characters of time then 12 of a counter, in an alphabet whose ASCII order matches
    // its digit order, so later keys sort after earlier ones.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(splitPath(Collections.<String>emptyList(), path));
    }

    /** Empties the tree and drops every listener (for tests). */
    public static void reset() {
        synchronized (LOCK) {
            root = new TreeMap<>(KEY_ORDER);
            for (Query.Registration registration : registrations) registration.active = false;
            registrations.clear();
        }
    }

    /** A copy of the value at a slash-separated path, as DataSnapshot.getValue() gives it; null if absent (for tests). */
    public static Object getValueAt(String path) {
        synchronized (LOCK) {
            return plainCopy(valueAt(splitPath(Collections.<String>emptyList(), path)));
        }
    }

    // ---- package internals used by Query, DatabaseReference and DataSnapshot ----

    static List<String> splitPath(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) result.add(part);
        }
        return result;
    }

    static String pushKey() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushCounter++;
            } else {
                pushCounter = 0;
            }
            lastPushTime = now;
            char[] key = new char[20];
            for (int i = 7; i >= 0; i--) {
                key[i] = PUSH_CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            long counter = pushCounter;
            for (int i = 19; i >= 8; i--) {
                key[i] = PUSH_CHARS.charAt((int) (counter % 64));
                counter /= 64;
            }
            return new String(key);
        }
    }

    /** Writes each (path, value) pair (null removes), then tells every listener whose data changed. */
    static void write(Map<List<String>, Object> writes) {
        synchronized (LOCK) {
            for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
                setAt(entry.getKey(), ClassMapper.serialize(entry.getValue()));
            }
            for (Query.Registration registration : new ArrayList<>(registrations)) {
                registration.sync();
            }
        }
    }

    static void register(Query.Registration registration) {
        synchronized (LOCK) {
            registrations.add(registration);
            registration.sync();
        }
    }

    static void unregister(List<String> path, Object listener) {
        synchronized (LOCK) {
            Iterator<Query.Registration> iterator = registrations.iterator();
            while (iterator.hasNext()) {
                Query.Registration registration = iterator.next();
                if (registration.listener == listener && registration.path.equals(path)) {
                    registration.active = false;
                    iterator.remove();
                }
            }
        }
    }

    static void unregister(Query.Registration registration) {
        synchronized (LOCK) {
            registration.active = false;
            registrations.remove(registration);
        }
    }

    /** Current value at the path (the live node: callers copy it before it leaves the lock). */
    static Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    static void post(Runnable runnable) {
        synchronized (LOCK) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /** Deep copy with maps as LinkedHashMap in key order, which is what getValue() hands out. */
    static Object plainCopy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), plainCopy(entry.getValue()));
        }
        return copy;
    }

    static boolean sameValue(Object a, Object b) {
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static void setAt(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof TreeMap ? (TreeMap<String, Object>) value : new TreeMap<String, Object>(KEY_ORDER);
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof TreeMap)) {
                if (value == null) return; // nothing there to remove
                child = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), child);
            }
            node = (TreeMap<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
        // A node left without children no longer exists, as in Firebase.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
