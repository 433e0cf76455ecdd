/*
 * Binds a recording stream to a TranscriptionResult parser. The stop and end flags, format and
 * audio buffers go to the base task, while the grammar name and config stay here for createHandle,
 * which opens the stream on the connection. Each createParser call makes a new
 * TranscriptionResult, and the parser's result is that object.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataConfig;

import unnamed.AudioSource;
import unnamed.Connection;
import unnamed.Event;
import unnamed.Parser;
import unnamed.StreamCallback;
import unnamed.StreamHandle;

/**
 * Runs a recording stream whose results are parsed into a
 * {@link TranscriptionResult}.
 */
abstract class StreamTask extends StreamTaskBase {

    private final String grammarName;

    private final DataConfig config;

    StreamTask(Connection nvc, String grammarName, boolean autostop,
                     boolean autoend, String transcriptionFormat, DataConfig config, AudioSource buffers) {
        // Recordings use no audible format, so null is passed.
        super(nvc, autostop, autoend, transcriptionFormat, null, buffers);
        this.grammarName = grammarName;
        this.config = config;
    }

    @Override
    protected final Parser createParser() {
        TranscriptionResult result = new TranscriptionResult();
        return result.createParser();
    }

    @Override
    protected final StreamHandle createHandle(Connection nvc, boolean autostop,
                                       boolean autoend, String transcriptionFormat, String audibleFormat,
                                       AudioSource buffers, StreamCallback processor,
                                       StreamCallback startedEvent, StreamCallback ignore,
                                       StreamCallback errorEvent, Parser parser, Event event) {
        // The audibleFormat argument is not forwarded; the stream gets the stored grammar name and
        // config instead.
        return nvc.createRecordingStream(grammarName, autostop, autoend, transcriptionFormat,
                config, processor, startedEvent, ignore, errorEvent, parser,
                buffers, event);
    }

}
