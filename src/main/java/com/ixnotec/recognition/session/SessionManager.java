/*
 * Shared state read by each operation through package-private getters, plus an active flag that
 * shuts them all at once. close only clears the flag; start and stop check it through checkActive
 * and throw IllegalStateException afterwards. The connection is required, while audio and the two
 * commands may be null.
 */
package com.ixnotec.recognition.session;

import unnamed.AudioSource;
import unnamed.Connection;

/**
 * Holds what the operations of one recognition session share: the connection to the server, the
 * recorded audio and the server's commands for recognition and parameter requests.
 */
public final class SessionManager {
    private final Connection connection;
    private final AudioSource audio;
    private final String recognitionCommand;
    private final String parameterCommand;
    /**
     * volatile so a close on one thread is seen by checkActive on others.
     */
    private volatile boolean active = true;

    public SessionManager(Connection connection, AudioSource audio, String recognitionCommand,
                          String parameterCommand) {
        checkNotNull(connection, "connection");
        this.connection = connection;
        this.audio = audio;
        this.recognitionCommand = recognitionCommand;
        this.parameterCommand = parameterCommand;
    }

    /** Ends the session: its operations can't be started or stopped any more. */
    public void close() {
        active = false;
    }

    Connection getConnection() {
        return connection;
    }

    AudioSource getAudioSource() {
        return audio;
    }

    String getRecognitionCommand() {
        return recognitionCommand;
    }

    String getParameterCommand() {
        return parameterCommand;
    }

    void checkActive() {
        if (!active) {
            throw new IllegalStateException("the session manager is closed");
        }
    }

    /**
     * The message names the argument, as in "connection must not be null".
     */
    static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
