/*
 * Runs a transcription session and forwards its events to a TranscriptionListener. The constructor
 * stores the listener under listenerLock and the config map before initSession, and createTask
 * builds a TranscriptionTask that carries the topic name, parser model and config. The task's
 * error, result, recording-begin and recording-done callbacks are each wrapped in a runnable
 * passed to dispatch. Each runnable reads the listener when it runs, so a replacement set through
 * setListener applies to later deliveries.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataMap;

import unnamed.AudioSource;
import unnamed.Connection;

/**
 * An active transcription operation.
 */
final class TranscriptionSession extends SessionBase implements TranscriptionSessionApi {

    private final DataMap config;

    /**
     * The callback listener which will be informed of the session's activities.
     */
    TranscriptionListener listener;

    public TranscriptionSession(SessionManager session, String modelName,
                                        int mode, String topicName, String parserModel,
                                        DataMap config, TranscriptionListener listener,
                                        Object event) {
        // Unlike in a recording session, the parser model is passed to the base session.
        super(session, modelName, mode, topicName, parserModel, event);
        synchronized (listenerLock) {
            this.listener = listener;
        }
        this.config = config;
        initSession();
    }

    @Override
    protected final StreamTaskBase createTask(Connection nvc, final String topicName,
                                                   boolean autostop, boolean autoend,
                                                   String transcriptionFormat, String parserModel,
                                                   AudioSource buffers) {
        // parserModel fills the task's audibleFormat parameter, so it reaches
        // createTranscriptionStream in that position.
        final TranscriptionTask task = new TranscriptionTask(nvc, topicName,
                autostop, autoend, transcriptionFormat, parserModel, config,
                buffers) {

            @Override
            protected final void onError(final RecognitionError error) {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        // The listener can be null only when the constructor was given null, since
                        // setListener refuses it.
                        if (listener != null)
                            listener.onError(TranscriptionSession.this, error);
                    }
                });
            }

            @Override
            protected final void onResult(Object result) {
                // ResultParser yields ParsedResult objects, which are passed on as ParsedView.
                final ParsedView parsed = (ParsedView) result;
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onResult(TranscriptionSession.this, parsed);
                    }
                });
            }

            @Override
            protected final void onRecordingBegin() {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onRecordingBegin(TranscriptionSession.this);
                    }
                });
            }

            @Override
            protected final void onRecordingDone() {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onRecordingDone(TranscriptionSession.this);
                    }
                });
            }

        };
        return task;
    }

    @Override
    public final void setListener(TranscriptionListener listener) {
        // Refusing null here keeps setListener from clearing the listener.
        SessionManager.checkNotNull(listener, "listener");
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

}
