/*
 * Binds a recognition request to a ResultSet parser. Each createParser call makes a fresh
 * ResultSet whose parser returns that set as its result, and createHandle opens the request on the
 * connection with the task's topic and parameters.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;
import unnamed.Parser;
import unnamed.RequestCallback;
import unnamed.RequestHandle;

/**
 * Runs a recognition request whose results are parsed into a
 * {@link ResultSet}.
 */
abstract class ListTask extends Task {

    ListTask(Connection nvc, String topic, List parameters) {
        super(nvc, topic, parameters);
    }

    @Override
    protected final Parser createParser() {
        ResultSet set = new ResultSet();
        return set.createParser();
    }

    @Override
    protected final RequestHandle createHandle(Connection nvc, String topic,
                                       List parameters, Parser parser, RequestCallback processor) {
        return nvc.createRecognitionRequest(topic, parameters, parser, processor);
    }
}
