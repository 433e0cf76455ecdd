/*
 * Pairs the result with the app server's results, both as DataMaps, plus a validity flag.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataMap;

/**
 * One result of a transcription operation.
 */
public interface ParsedView {
    DataMap getResult();

    DataMap getAppServerResults();

    boolean isValid();
}
