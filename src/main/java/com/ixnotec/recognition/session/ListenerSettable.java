/*
 * Every RecordingListener callback names a ListenerSettable as its source.
 */
package com.ixnotec.recognition.session;

/**
 * A recording operation that reports to a RecordingListener.
 */
public interface ListenerSettable {
    void setListener(RecordingListener listener);
}
