/*
 * Insertion-ordered map from keys to raw response values. The typed getters cast on read and do no
 * checking first.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One response: named strings, integers, bytes, dictionaries and arrays.
 */
public final class ResultDictionary {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public ResultDictionary put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * A key stored with a null value counts as present here, while get and the getters treat it
     * the same as a missing key.
     */
    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Null when the key is missing. */
    public String getString(String key) {
        Object value = values.get(key);
        // Any non-null value is turned into text with toString, so an integer 5 gives "5".
        return value == null ? null : value.toString();
    }

    /** 0 when the key is missing. */
    public int getInt(String key) {
        Object value = values.get(key);
        // A value that is not a Number throws ClassCastException; a Long is narrowed by intValue.
        return value == null ? 0 : ((Number) value).intValue();
    }

    public byte[] getBytes(String key) {
        // Null when the key is missing; a value that is not a byte array throws
        // ClassCastException.
        return (byte[]) values.get(key);
    }

    /** Null when the key is missing. */
    public ResultArray getArray(String key) {
        // A value that is not a ResultArray throws ClassCastException.
        return (ResultArray) values.get(key);
    }
}
