package com.ixnotec.recognition.session;

import java.util.ArrayList;
import java.util.List;

import com.ixnotec.recognition.session.protocol.data.DataMap;
import com.ixnotec.recognition.session.protocol.data.DataParameter;

import unnamed.CallbackDispatcher;
import unnamed.Connection;
import unnamed.Parameter;
import unnamed.WorkQueue;

/**
 * A recognition operation whose recognizer is created on the work queue.
 */
abstract class RecognitionJob extends CallbackDispatcher {

    final String topic;

    /**
     * Handed to createRecognizer as this same list, not a copy.
     */
    final List parameters = new ArrayList();

    final SessionManager session;

    Task recognizer;

    /**
     * start() and stop() use recognizer inside posted runnables, so they rely on this runnable
     * having run first. Building it here keeps the connection lookup and createRecognizer on the
     * work queue, not on the caller's thread.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public final void run() {
            recognizer = createRecognizer(session.getConnection(), topic, parameters);
        }
    };

    RecognitionJob(final SessionManager session, String topic, Object event) {
        super(event);
        this.topic = topic;
        this.session = session;
    }

    protected abstract Task createRecognizer(Connection nvc, String topic,
                                             List parameters);

    /**
     * Creates the recognizer on the work queue, the first time only.
     */
    protected final void startOnce() {
        // Clearing the field after posting makes later calls do nothing, so only one recognizer is
        // created per job.
        if (startRunnable != null) {
            WorkQueue.post(startRunnable);
            startRunnable = null;
        }
    }

    /**
     * Begin this recognition operation.
     */
    public void start() {
        // Checked on the caller's thread before anything is queued.
        session.checkActive();
        WorkQueue.post(new Runnable() {
            @Override
            public final void run() {
                recognizer.start();
            }
        });
    }

    /**
     * Add a map-valued parameter to this recognition operation.
     */
    public void addParameter(String name, DataMap value) {
        parameters.add(new Parameter(name, value));
    }

    /**
     * Add a parameter to this recognition operation.
     */
    public void addParameter(String name, DataParameter value) {
        parameters.add(new Parameter(name, value));
    }

    /**
     * Stop this (probably ongoing) recognition operation.
     */
    public void stop() {
        session.checkActive();
        WorkQueue.post(new Runnable() {
            @Override
            public final void run() {
                recognizer.stop();
            }
        });
    }

}
