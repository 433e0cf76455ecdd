/*
 * Receives either the parser's verdict through onComplete or a failure message through onError.
 */
package unnamed;

/**
 * Told how a request ended.
 */
public interface RequestCallback {
    /** The response was handed to the request's parser, which answered parsed. */
    void onComplete(boolean parsed);

    void onError(String message);
}
