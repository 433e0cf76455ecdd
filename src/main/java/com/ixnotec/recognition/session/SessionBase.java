/*
 * Ties a session's operations to their stream tasks: the subclass's createTask builds the task,
 * initSession stores it, and start and stop post the task's start and stop to the work queue.
 * initSession must run before start or stop, otherwise the posted call finds task null. Both throw
 * at once on a closed session, before anything is posted.
 */
package com.ixnotec.recognition.session;

import unnamed.AudioSource;
import unnamed.CallbackDispatcher;
import unnamed.Connection;
import unnamed.WorkQueue;

/**
 * An operation on the session's recorded audio. Its stream task is built by initSession from
 * what the constructor was given: the topic as the grammar, the model name as the transcription
 * format, mode bit 0 as autostop and bit 1 as autoend; start and stop run on the work queue.
 */
abstract class SessionBase extends CallbackDispatcher {
    private final SessionManager session;
    private final String modelName;
    private final int mode;
    private final String topicName;
    private final String parserModel;
    private StreamTaskBase task;

    SessionBase(SessionManager session, String modelName, int mode, String topicName,
                String parserModel, Object event) {
        super(event);
        this.session = session;
        this.modelName = modelName;
        this.mode = mode;
        this.topicName = topicName;
        this.parserModel = parserModel;
    }

    protected abstract StreamTaskBase createTask(Connection nvc, String grammarName, boolean autostop,
                                                 boolean autoend, String transcriptionFormat,
                                                 String parserModel, AudioSource buffers);

    protected final void initSession() {
        // mode is a bit set: 3 turns on both autostop and autoend, 2 only autoend.
        task = createTask(session.getConnection(), topicName, (mode & 1) != 0, (mode & 2) != 0,
                modelName, parserModel, session.getAudioSource());
    }

    public void start() {
        session.checkActive();
        // The lambda reads task when the queue runs it, not when it is posted.
        WorkQueue.post(() -> task.start());
    }

    public void stop() {
        session.checkActive();
        WorkQueue.post(() -> task.stop());
    }
}
