/*
 * DataItem of type 2 that maps names to nested DataItems; the LinkedHashMap keeps keys in
 * insertion order, get answers null for a missing name, and put returns the map so calls can
 * chain.
 */
package com.ixnotec.recognition.session.protocol.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values.
 */
public class DataMap extends DataItem {
    private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();

    @Override
    public int getType() {
        return 2;
    }

    public DataItem get(String key) {
        return items.get(key);
    }

    public DataMap put(String key, DataItem value) {
        items.put(key, value);
        return this;
    }
}
