/*
 * Controls a stream: start begins it and stop ends it, while isRecording and getError report its
 * state to the callbacks.
 */
package unnamed;

/**
 * A stream made on a Connection: it sends the audio of its AudioSource and hands each response
 * to its parser. Nothing is sent before start.
 */
public interface StreamHandle {
    void start();

    void stop();

    /** True from the start of the recording to its end. */
    boolean isRecording();

    /** What went wrong, for the error event. */
    String getError();
}
