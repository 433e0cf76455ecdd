/*
 * Immutable message holder; only this package can create one, as Task and StreamTaskBase do.
 */
package com.ixnotec.recognition.session;

/**
 * What went wrong in a recognition operation.
 */
public final class RecognitionError {
    private final String message;

    RecognitionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
