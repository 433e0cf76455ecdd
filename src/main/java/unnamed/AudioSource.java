/*
 * Hands out the captured buffers one at a time, in order. read is synchronized, so concurrent
 * readers never get the same buffer twice or skip one.
 */
package unnamed;

/**
 * The recorded audio of a session, as the buffers it was captured in.
 */
public final class AudioSource {
    private final byte[][] buffers;
    private int next = 0;

    public AudioSource(byte[]... buffers) {
        // The varargs array is stored as is, not copied.
        this.buffers = buffers;
    }

    /** The next buffer, or null once all were read. */
    public synchronized byte[] read() {
        return next < buffers.length ? buffers[next++] : null;
    }
}
