/*
 * Wraps one streaming request: start builds a parser, asks createHandle for a StreamHandle with
 * four callbacks wired to the abstract hooks, and starts it. The second callback fires on a
 * recording state change and reads isRecording to tell begin from done; the third ignores its
 * event. Each start replaces handle, so stop reaches only the newest stream and a second start
 * leaves the first one running.
 */
package com.ixnotec.recognition.session;

import unnamed.AudioSource;
import unnamed.Connection;
import unnamed.Event;
import unnamed.Parser;
import unnamed.StreamCallback;
import unnamed.StreamHandle;

/**
 * One audio stream to the server. Each start builds a new parser and stream; the stream's
 * recording state changes are reported through onRecordingBegin and onRecordingDone, each parsed
 * response through onResult and failures through onError.
 */
abstract class StreamTaskBase {
    private final Connection nvc;
    private final boolean autostop;
    private final boolean autoend;
    private final String transcriptionFormat;
    private final String audibleFormat;
    private final AudioSource buffers;
    private StreamHandle handle;

    StreamTaskBase(Connection nvc, boolean autostop, boolean autoend, String transcriptionFormat,
                   String audibleFormat, AudioSource buffers) {
        this.nvc = nvc;
        this.autostop = autostop;
        this.autoend = autoend;
        this.transcriptionFormat = transcriptionFormat;
        this.audibleFormat = audibleFormat;
        this.buffers = buffers;
    }

    protected abstract Parser createParser();

    protected abstract StreamHandle createHandle(Connection nvc, boolean autostop, boolean autoend,
                                                 String transcriptionFormat, String audibleFormat,
                                                 AudioSource buffers, StreamCallback processor,
                                                 StreamCallback startedEvent, StreamCallback ignore,
                                                 StreamCallback errorEvent, Parser parser, Event event);

    protected abstract void onError(RecognitionError error);

    protected abstract void onResult(Object result);

    protected abstract void onRecordingBegin();

    protected abstract void onRecordingDone();

    final void start() {
        // final so the callbacks read the very parser the handle fills; a fresh parser per start
        // keeps results of separate streams apart.
        final Parser parser = createParser();
        handle = createHandle(nvc, autostop, autoend, transcriptionFormat, audibleFormat, buffers,
                stream -> onResult(parser.result()),
                stream -> {
                    // A recording stream means capture began; any other state change is reported
                    // as done.
                    if (stream.isRecording()) {
                        onRecordingBegin();
                    } else {
                        onRecordingDone();
                    }
                },
                stream -> { },
                stream -> onError(new RecognitionError(stream.getError())),
                parser, new Event());
        handle.start();
    }

    final void stop() {
        // A stop before any start does nothing.
        if (handle != null) {
            handle.stop();
        }
    }
}
