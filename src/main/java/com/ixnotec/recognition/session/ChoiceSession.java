package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;

/**
 * A parameter request whose completion is reported to a
 * {@link ChoiceListener}.
 */
final class ChoiceSession extends RecognitionJob implements ChoiceView {

    ChoiceListener listener;

    private String topic2;

    RecognitionError error = null;

    ChoiceSession(SessionManager session, String topic0, ChoiceListener listener,
                        Object event) {
        // The job's topic is the parameter command. The caller's topic0 is kept as topic2 and
        // passed on as the request's grammar.
        super(session, session.getParameterCommand(), event);
        this.topic2 = topic0;
        synchronized (listenerLock) {
            this.listener = listener;
        }
        startOnce();
    }

    @Override
    protected final Task createRecognizer(Connection nvc, String topic,
                                             List parameters) {
        return new ResponseTask(nvc, topic, topic2, parameters) {

            @Override
            protected final void onError(RecognitionError error0) {
                // The error is only stored, not dispatched. It reaches the listener with the next
                // onComplete, which passes null when none was stored.
                error = error0;
            }

            @Override
            protected final void onResult(Object status0) {
                // This cast relies on ResponseTask's parser returning a StatusResponse.
                final StatusView status = (StatusView) status0;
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
