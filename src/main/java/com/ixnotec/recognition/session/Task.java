/*
 * start passes a new parser with the connection, topic and parameters to createHandle; its
 * callback turns a parsed completion into onResult, and an unparsed one or an error message into
 * onError. stop cancels the latest handle and does nothing before a start.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import unnamed.Connection;
import unnamed.Parser;
import unnamed.RequestCallback;
import unnamed.RequestHandle;

/**
 * One request to the server. Each start builds a new parser and request; the parser's result is
 * reported through onResult, a failure or a response the parser could not read through onError.
 */
abstract class Task {
    private final Connection nvc;
    private final String topic;
    /**
     * A raw List handed unchanged to createHandle; its element type is not checked here.
     */
    private final List parameters;
    private RequestHandle handle;

    Task(Connection nvc, String topic, List parameters) {
        this.nvc = nvc;
        this.topic = topic;
        this.parameters = parameters;
    }

    protected abstract Parser createParser();

    protected abstract RequestHandle createHandle(Connection nvc, String topic, List parameters,
                                                  Parser parser, RequestCallback processor);

    protected abstract void onError(RecognitionError error);

    protected abstract void onResult(Object result);

    final void start() {
        final Parser parser = createParser();
        handle = createHandle(nvc, topic, parameters, parser, new RequestCallback() {
            @Override
            public void onComplete(boolean parsed) {
                if (parsed) {
                    onResult(parser.result());
                } else {
                    // Task.this is needed because the callback's own onError(String) hides the
                    // outer method for an unqualified call.
                    Task.this.onError(new RecognitionError("the response could not be read"));
                }
            }

            @Override
            public void onError(String message) {
                Task.this.onError(new RecognitionError(message));
            }
        });
        handle.start();
    }

    final void stop() {
        if (handle != null) {
            handle.cancel();
        }
    }
}
