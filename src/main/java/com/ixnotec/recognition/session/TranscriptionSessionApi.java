/*
 * Lets a caller attach the TranscriptionListener that a transcription reports to.
 */
package com.ixnotec.recognition.session;

/**
 * A transcription operation that reports to a TranscriptionListener.
 */
public interface TranscriptionSessionApi {
    void setListener(TranscriptionListener listener);
}
