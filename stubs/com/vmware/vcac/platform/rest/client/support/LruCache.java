package com.vmware.vcac.platform.rest.client.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's LRU cache: a map of at most {@code max} entries that drops the least
 * recently used one.
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final int max;

    public LruCache(int max) {
        super(16, 0.75f, true);
        this.max = max;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > max;
    }
}
