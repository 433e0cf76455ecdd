/*
 * Holds the status string of a parameter response; its parser writes into this instance and
 * returns it as the result.
 */
package com.ixnotec.recognition.session;

import unnamed.Parser;
import unnamed.ResultDictionary;

/**
 * Captures the status returned by a parameter request.
 */
final class StatusResponse implements StatusView {

    String status;

    @Override
    public final String getStatus() {
        return status;
    }

    final Parser createParser() {
        return new Parser() {

            @Override
            public final Object result() {
                return StatusResponse.this;
            }

            @Override
            public final boolean isPartial() {
                return false;
            }

            @Override
            public final boolean parse(Object o) {
                ResultDictionary dict = (ResultDictionary) o;
                status = dict.getString("status");
                // When getString yields null, parse reports failure; each parse overwrites the
                // previous status.
                return status != null;
            }
        };
    }

}
