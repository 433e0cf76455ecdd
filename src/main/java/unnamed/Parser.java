/*
 * Each response goes through parse in turn; result and isPartial then answer from what has been
 * parsed so far.
 */
package unnamed;

/**
 * Turns the responses of a request or stream into a result.
 */
public interface Parser {
    /** Takes one response (a ResultDictionary); false when it could not be read. */
    boolean parse(Object o);

    Object result();

    boolean isPartial();
}
