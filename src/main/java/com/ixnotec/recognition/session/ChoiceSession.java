/*
 * Sends one parameter request and reports its status to a ChoiceListener. The constructor stores
 * the grammar and listener, then calls startOnce so the work queue builds a ResponseTask that
 * sends the grammar and parameters. An error is only stored, and when the status response arrives
 * it is delivered through dispatch together with any error stored before it.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;

/**
 * A parameter request whose completion is reported to a
 * {@link ChoiceListener}.
 */
final class ChoiceSession extends RecognitionJob implements ChoiceView {

    ChoiceListener listener;

    private String grammar;

    RecognitionError error = null;

    ChoiceSession(SessionManager session, String grammar, ChoiceListener listener,
                        Object event) {
        // The job's topic is the parameter command. The caller's grammar is kept and passed on
        // with the request.
        super(session, session.getParameterCommand(), event);
        // Set before startOnce, because createRecognizer reads grammar when the work queue runs
        // it.
        this.grammar = grammar;
        synchronized (listenerLock) {
            this.listener = listener;
        }
        startOnce();
    }

    @Override
    protected final Task createRecognizer(Connection nvc, String topic,
                                             List parameters) {
        return new ResponseTask(nvc, topic, grammar, parameters) {

            @Override
            protected final void onError(RecognitionError e) {
                // Not reported on its own; it travels with the next status that onResult
                // dispatches.
                error = e;
            }

            @Override
            protected final void onResult(Object result) {
                final StatusView status = (StatusView) result;
                dispatch(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)
                            listener.onComplete(ChoiceSession.this, status,
                                    error);
                    }
                });
            }

        };
    }

}
