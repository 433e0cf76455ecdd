/*
 * Callbacks that a TranscriptionSessionApi calls when recording starts and ends, with a parsed
 * result, or with an error; each call passes the session itself.
 */
package com.ixnotec.recognition.session;

/**
 * Told of a transcription's progress and results.
 */
public interface TranscriptionListener {
    void onRecordingBegin(TranscriptionSessionApi source);

    void onRecordingDone(TranscriptionSessionApi source);

    void onResult(TranscriptionSessionApi source, ParsedView result);

    void onError(TranscriptionSessionApi source, RecognitionError error);
}
