/*
 * Runs a recognition request and reports either a Results list or an error to a
 * RecognitionListener. The constructor stores the listener and calls startOnce, which posts the
 * creation of a ListTask to the work queue. start reaches the base start only after markReady has
 * been called. Task callbacks go through dispatch, which reads the current listener when the
 * runnable runs.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;

/**
 * A recognition operation which can be started once it is marked ready.
 */
final class ResultsSession extends RecognitionJob implements Recognizer {

    RecognitionListener listener;

    private boolean ready;

    public ResultsSession(SessionManager session,
                                RecognitionListener listener, Object event) {
        super(session, session.getRecognitionCommand(), event);
        synchronized (listenerLock) {
            this.listener = listener;
        }
        this.ready = false;
        startOnce();
    }

    @Override
    protected final Task createRecognizer(Connection nvc, String topic,
                                             List parameters) {
        return new ListTask(nvc, topic, parameters) {
            @Override
            protected final void onError(final RecognitionError error) {
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onError(ResultsSession.this, error);
                    }
                });
            }

            @Override
            protected final void onResult(Object result) {
                // The ListTask parser's result is the ResultSet it filled.
                final Results results = (Results) result;
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onResults(ResultsSession.this, results);
                    }
                });
            }
        };
    }

    /**
     * Starts the recognition only after the session was marked ready.
     */
    @Override
    public final void start() {
        // Before markReady this call does nothing and reports nothing.
        if (ready)
            super.start();
    }

    @Override
    public final void setListener(RecognitionListener listener) {
        // Null is refused here, while the constructor accepts whatever it is given; this is why
        // the callbacks check for null.
        SessionManager.checkNotNull(listener, "listener");
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

    final void markReady() {
        this.ready = true;
    }

}
