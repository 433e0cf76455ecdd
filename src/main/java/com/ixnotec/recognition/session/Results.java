/*
 * Indexed, read-only list read through size and get, with a pregenerated flag.
 */
package com.ixnotec.recognition.session;

/**
 * The entries of a recognition result list.
 */
public interface Results {
    int size();

    ResultItemView get(int idx);

    boolean isPregenerated();
}
