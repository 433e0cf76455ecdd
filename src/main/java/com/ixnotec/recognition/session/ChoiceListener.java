/*
 * The finished request itself arrives as source, so one listener can serve several requests.
 */
package com.ixnotec.recognition.session;

/**
 * Told when a parameter request completes, with the error stored since the last one, or null.
 */
public interface ChoiceListener {
    void onComplete(ChoiceView source, StatusView status, RecognitionError error);
}
