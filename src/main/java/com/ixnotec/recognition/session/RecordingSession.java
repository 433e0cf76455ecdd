/*
 * Runs a speech-recording session and forwards its events to a RecordingListener. The constructor
 * records the listener under listenerLock and the config before initSession, and createTask builds
 * a StreamTask that sends the grammar name and this config. Each task callback (error, result,
 * recording begin and recording done) is wrapped in a runnable passed to dispatch. That runnable
 * reads the current listener when it runs, so a listener set later through setListener receives
 * events dispatched after the change.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataConfig;

import unnamed.AudioSource;
import unnamed.Connection;

/**
 * An active speech-recording session.
 */
final class RecordingSession extends SessionBase implements ListenerSettable {

    private final DataConfig config;

    /**
     * The callback listener which will be informed of this session's
     * activities.
     */
    RecordingListener listener;

    public RecordingSession(SessionManager session, String modelName,
                                int mode, String topicName, DataConfig config,
                                RecordingListener listener, Object event) {
        // No parser model is passed to the base session, and createTask also leaves its
        // parserModel argument unused.
        super(session, modelName, mode, topicName, null, event);
        synchronized (listenerLock) {
            this.listener = listener;
        }
        this.config = config;
        initSession();
    }

    @Override
    protected final StreamTaskBase createTask(Connection nvc,
                                                       final String grammarName, boolean autostop, boolean autoend,
                                                       String transcriptionFormat, String parserModel,
                                                       AudioSource buffers) {
        // The grammar name and config stay with the stream task, while the stop and end flags,
        // format and buffers go to its base.
        final StreamTask task = new StreamTask(nvc, grammarName,
                autostop, autoend, transcriptionFormat, config, buffers) {

            @Override
            protected final void onError(final RecognitionError error) {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        // Null is possible only when the constructor was given null, since
                        // setListener refuses it.
                        if (listener != null)
                            listener.onError(RecordingSession.this, error);
                    }
                });
            }

            @Override
            protected final void onResult(Object result) {
                // The StreamTask parser yields a TranscriptionResult, which is handed on as a
                // TranscriptionsSource.
                final TranscriptionsSource results = (TranscriptionsSource) result;
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onResults(RecordingSession.this, results);
                    }
                });
            }

            @Override
            protected final void onRecordingBegin() {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onRecordingBegin(RecordingSession.this);
                    }
                });
            }

            @Override
            protected final void onRecordingDone() {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onRecordingDone(RecordingSession.this);
                    }
                });
            }
        };
        return task;
    }

    @Override
    public final void setListener(RecordingListener listener) {
        // Null is refused here, unlike in the constructor.
        SessionManager.checkNotNull(listener, "listener");
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

}
