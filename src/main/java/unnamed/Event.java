package unnamed;

/**
 * Marks one run of a stream; a new one is made for each start.
 */
public final class Event {
}
