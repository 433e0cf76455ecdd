/*
 * The status comes back as a plain string, not a code.
 */
package com.ixnotec.recognition.session;

/**
 * The status a parameter request answered with.
 */
public interface StatusView {
    String getStatus();
}
