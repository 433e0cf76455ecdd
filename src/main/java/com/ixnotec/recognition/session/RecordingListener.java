/*
 * Every call names its ListenerSettable source, so one listener can follow several recordings;
 * results arrive as a TranscriptionsSource.
 */
package com.ixnotec.recognition.session;

/**
 * Told of a recording's progress and results.
 */
public interface RecordingListener {
    void onRecordingBegin(ListenerSettable source);

    void onRecordingDone(ListenerSettable source);

    void onResults(ListenerSettable source, TranscriptionsSource results);

    void onError(ListenerSettable source, RecognitionError error);
}
