// Stand-in for Firebase Realtime Database (not served here): a read of one location of the
// in-memory tree, children in key order, optionally only the last N. Listeners are called on the
// main looper: once when added, then after every write that changes what they see.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final List<String> path;
    private final int limitLast; // 0: no limit

    Query(List<String> path, int limitLast) {
        this.path = path;
        this.limitLast = limitLast;
    }

    /** Children are always kept in key order here, so this only returns the same query. */
    public Query orderByKey() {
        return new Query(path, limitLast);
    }

    public Query limitToLast(int limit) {
        // This stub accepts any limit, and view() treats zero or a negative limit as no limit,
        // while the real client throws IllegalArgumentException for a limit that is not positive.
        return new Query(path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.register(new Registration(this, listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.register(new Registration(this, listener, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.register(new Registration(this, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unregister(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What this query sees now, as a plain copy (called under the database lock). */
    Object view() {
        Object value = FirebaseDatabase.valueAt(path);
        if (limitLast > 0 && value instanceof Map && ((Map<?, ?>) value).size() > limitLast) {
            List<Map.Entry<?, ?>> entries = new ArrayList<Map.Entry<?, ?>>(((Map<?, ?>) value).entrySet());
            Map<String, Object> last = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : entries.subList(entries.size() - limitLast, entries.size())) {
                last.put((String) entry.getKey(), entry.getValue());
            }
            value = last;
        }
        return FirebaseDatabase.plainCopy(value);
    }

    /** One listener on one query, with the data it was last told about. */
    static class Registration {
        final List<String> path;
        final Object listener;
        private final Query query;
        private final boolean single;
        private boolean initialized;
        private Object lastValue;
        volatile boolean active = true;

        Registration(Query query, Object listener, boolean single) {
            this.query = query;
            this.path = query.path;
            this.listener = listener;
            this.single = single;
        }

        /** Compares the query's view with what was delivered and posts the events (under the lock). */
        void sync() {
            Object now = query.view();
            if (initialized && FirebaseDatabase.sameValue(now, lastValue)) return;
            Object before = lastValue;
            boolean first = !initialized;
            initialized = true;
            lastValue = now;
            if (listener instanceof ValueEventListener) {
                final DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                if (single) FirebaseDatabase.unregister(this);
                FirebaseDatabase.post(new Runnable() {
                    @Override
                    public void run() {
                        if (active || single) ((ValueEventListener) listener).onDataChange(snapshot);
                    }
                });
            } else {
                postChildEvents(first ? null : before, now);
            }
        }

        private void postChildEvents(Object before, Object now) {
            final ChildEventListener childListener = (ChildEventListener) listener;
            Map<?, ?> oldChildren = before instanceof Map ? (Map<?, ?>) before : new LinkedHashMap<>();
            Map<?, ?> newChildren = now instanceof Map ? (Map<?, ?>) now : new LinkedHashMap<>();
            final List<Runnable> events = new ArrayList<>();
            for (Map.Entry<?, ?> entry : oldChildren.entrySet()) {
                if (!newChildren.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot((String) entry.getKey(), entry.getValue());
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            List<Runnable> changes = new ArrayList<>();
            String previousKey = null;
            for (Map.Entry<?, ?> entry : newChildren.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot((String) entry.getKey(), entry.getValue());
                final String previous = previousKey;
                if (!oldChildren.containsKey(entry.getKey())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildAdded(snapshot, previous);
                        }
                    });
                } else if (!FirebaseDatabase.sameValue(oldChildren.get(entry.getKey()), entry.getValue())) {
                    changes.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildChanged(snapshot, previous);
                        }
                    });
                }
                previousKey = (String) entry.getKey();
            }
            events.addAll(changes);
            if (events.isEmpty()) return;
            FirebaseDatabase.post(new Runnable() {
                @Override
                public void run() {
                    for (Runnable event : events) {
                        if (active) event.run();
                    }
                }
            });
        }
    }
}
