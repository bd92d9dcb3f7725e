// Stand-in for NoHttp's cache store (com.yolanda.nohttp): answers kept in memory by URL.
package com.yolanda.nohttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store<T> {
    private final Map<String, T> mEntries = new ConcurrentHashMap<>();

    T get(String key) {
        return mEntries.get(key);
    }

    void put(String key, T value) {
        mEntries.put(key, value);
    }

    public boolean clear() {
        mEntries.clear();
        return true;
    }
}
