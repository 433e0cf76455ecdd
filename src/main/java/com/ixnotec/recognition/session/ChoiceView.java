/*
 * Exposes only start: no stop and no listener setter belong to it.
 */
package com.ixnotec.recognition.session;

/**
 * A parameter request that reports to a ChoiceListener.
 */
public interface ChoiceView {
    void start();
}
