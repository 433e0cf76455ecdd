/*
 * A read-only view of one entry, all values given as strings or ints.
 */
package com.ixnotec.recognition.session;

/**
 * One entry of a result list.
 */
public interface ResultItemView {
    String getId();

    String getType();

    String getStatus();

    int getChecksumValue();

    int getFinalCount();

    int getForceUpload();
}
