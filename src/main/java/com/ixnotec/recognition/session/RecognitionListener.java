package com.ixnotec.recognition.session;

/**
 * A listener that receives recognition results.
 */
public interface RecognitionListener {

    /**
     * The target operation has completed, and its results are in the given
     * {@link Results} object.
     */
    void onResults(Recognizer source, Results results);

    /**
     * There was an error in running the target operation.
     */
    void onError(Recognizer source, RecognitionError e);

}
