/*
 * Controls a request's lifetime: start sends it and cancel abandons it.
 */
package unnamed;

/**
 * A request made on a Connection; nothing is sent before start.
 */
public interface RequestHandle {
    void start();

    void cancel();
}
