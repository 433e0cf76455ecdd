/*
 * Static helpers that turn response data into session types: transcription bytes become a list of
 * Transcription objects, and a ResultDictionary tree becomes a DataMap tree. There are also
 * Android log shorthands tagged with the caller's class name. The methods keep no state, so any
 * thread may call them.
 */
package com.ixnotec.recognition.session.util;

import android.util.Log;

import com.ixnotec.recognition.session.protocol.data.DataInteger;
import com.ixnotec.recognition.session.protocol.data.DataMap;
import com.ixnotec.recognition.session.protocol.data.DataParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResultDictionary;

public final class SessionUtil {
    /**
     * Reads the "transcription" bytes: UTF-8 text, one transcription a line, each line its score,
     * a tab, then its text.
     */
    public static List parseTranscriptions(byte[] data) {
        List transcriptions = new ArrayList();
        // split drops trailing empty strings, so a final newline adds no element; blank lines in
        // the middle are skipped by the length check.
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            if (line.length() > 0) {
                int tab = line.indexOf('\t');
                // For "12\thello", tab is 2, so the score is 12 and the text is "hello"; tabs
                // after the first stay in the text. A line with no tab gives -1 and substring(0,
                // -1) throws, and a score that is not a number throws NumberFormatException.
                transcriptions.add(new Transcription(line.substring(tab + 1), Long.parseLong(line.substring(0, tab))));
            }
        }
        return transcriptions;
    }

    /** Integers, strings and dictionaries become DataIntegers, DataParameters and DataMaps. */
    public static DataMap toDataMap(ResultDictionary data) {
        DataMap map = new DataMap();
        // Keys are visited in the dictionary's order, and the LinkedHashMap in DataMap keeps that
        // order.
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof Number) {
                // Any Number is narrowed with intValue, so 3.9 becomes 3 and a long outside the
                // int range wraps.
                map.put(key, new DataInteger(((Number) value).intValue()));
            } else if (value instanceof String) {
                map.put(key, new DataParameter((String) value));
            } else if (value instanceof ResultDictionary) {
                // Nested dictionaries are converted by recursion; values of any other type, such
                // as byte arrays or ResultArrays, are left out of the map.
                map.put(key, toDataMap((ResultDictionary) value));
            }
        }
        return map;
    }

    public static void logWarning(Object source, String message) {
        // The tag is the simple class name of source, so a null source throws
        // NullPointerException.
        Log.w(source.getClass().getSimpleName(), message);
    }

    public static void logError(Object source, String message, Throwable t) {
        Log.e(source.getClass().getSimpleName(), message, t);
    }
}
