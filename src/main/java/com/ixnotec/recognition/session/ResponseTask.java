/*
 * Binds a parameter request to a StatusResponse parser, whose result is the StatusResponse itself.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;
import unnamed.Parser;
import unnamed.RequestCallback;
import unnamed.RequestHandle;

/**
 * Runs a parameter request whose response carries a status.
 */
abstract class ResponseTask extends Task {

    private final String grammar;

    ResponseTask(Connection nvc, String topic, String grammar, List parameters) {
        super(nvc, topic, parameters);
        this.grammar = grammar;
    }

    @Override
    protected final Parser createParser() {
        // Each call creates a new StatusResponse, so each request fills its own status.
        StatusResponse response = new StatusResponse();
        return response.createParser();
    }

    @Override
    protected final RequestHandle createHandle(Connection nvc, String topic,
                                       List parameters, Parser parser, RequestCallback processor) {
        // The topic argument is not sent; the request carries only the parameters and the grammar
        // given to the constructor.
        return nvc.createParameterRequest(parameters, grammar, parser, processor);
    }

}
