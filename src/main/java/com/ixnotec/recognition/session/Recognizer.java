/*
 * Offers start and a RecognitionListener setter, but no stop.
 */
package com.ixnotec.recognition.session;

/**
 * A recognition operation that reports to a RecognitionListener.
 */
public interface Recognizer {
    void start();

    void setListener(RecognitionListener listener);
}
