package com.jalnorex.prospect.web.reportviewer.helper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * An implemenation of the java.util.Map interface that
 * implements a hashmap of SoftReferences.
 */
public class SoftHashMap extends AbstractMap {
    /**
     * Values are wrapped in SoftValue. LinkedHashMap keeps insertion order, which the data cache's
     * eviction depends on.
     */
    private final Map _hash;
    private final ReferenceQueue _queue = new ReferenceQueue();

    public SoftHashMap() {
        _hash = new LinkedHashMap(); // Use LinkedHashMap as the Map
    }

    public SoftHashMap(int capacity) {
        _hash = new LinkedHashMap(capacity);
    }

    /**
     * An entry whose value has been collected is dropped here and read as null, as if absent.
     */
    public Object get(Object key) {
        Object rc = null;
        SoftReference ref = (SoftReference) _hash.get(key);
        if(ref != null) {
            rc = ref.get();
            if(rc == null) {
                // ref has been garbage collected
                _hash.remove(key);
            }
        }
        return rc;
    }

    private void processQueue() {
        SoftValue sv;
        while((sv = (SoftValue) _queue.poll()) != null) {
            // SoftValue carries its key so that a queued, cleared reference can find and remove
            // its own entry.
            _hash.remove(sv.key); // we can access private data!
        }
    }

    public Object put(Object key, Object value) {
        processQueue(); // throw out garbage collected values first
        // This returns the previous SoftValue wrapper, not the previous value itself.
        return _hash.put(key, new SoftValue(value, key, _queue));
    }

    public Object remove(Object key) {
        processQueue(); // throw out garbage collected values first
        return _hash.remove(key);
    }

    public boolean containsKey(Object key) {
        processQueue(); // throw out garbage collected values first
        return _hash.containsKey(key);
    }

    public void clear(){
        processQueue(); // throw out garbage collected values first
        _hash.clear();
    }

    public int size(){
        processQueue(); // throw out garbage collected values first
        return _hash.size();
    }

    /**
     * Because entrySet throws, AbstractMap methods built on it, such as values, containsValue,
     * equals, hashCode and toString, throw as well.
     */
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }

    /**
     * This is a live key view. Values can still be collected afterwards, so get may return null
     * for a listed key.
     */
    public Set keySet() {
        processQueue(); // throw out garbage collected values first
        return _hash.keySet();
    }

    private static class SoftValue extends SoftReference {
        private final Object key; // always make data member final

        /**
         * Do not expose in public interface.
         */
        private SoftValue(Object k, Object key, ReferenceQueue q) {
            super(k, q);
            this.key = key;
        }
    }
}
