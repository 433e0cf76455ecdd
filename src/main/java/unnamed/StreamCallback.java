/*
 * Single-method callback that a stream calls, passing itself, when its event occurs.
 */
package unnamed;

/**
 * Told of one kind of event on a stream.
 */
public interface StreamCallback {
    void onEvent(StreamHandle stream);
}
