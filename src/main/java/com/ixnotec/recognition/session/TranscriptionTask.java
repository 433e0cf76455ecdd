/*
 * Binds a transcription stream to a ResultParser, which queues one ParsedResult per parsed
 * dictionary. The stop and end flags, formats and buffers go to the base task, while the grammar
 * name and config map stay here for createHandle, which opens the stream on the connection.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataMap;

import unnamed.AudioSource;
import unnamed.Connection;
import unnamed.Event;
import unnamed.Parser;
import unnamed.StreamCallback;
import unnamed.StreamHandle;

/**
 * Runs a transcription stream whose results are parsed by a
 * {@link ResultParser}.
 */
abstract class TranscriptionTask extends StreamTaskBase {

    private final String grammarName;

    private final DataMap config;

    TranscriptionTask(Connection nvc, String grammarName, boolean autostop,
                            boolean autoend, String transcriptionFormat, String audibleFormat,
                            DataMap config, AudioSource buffers) {
        // Unlike StreamTask, this passes through the audible format given by the caller.
        super(nvc, autostop, autoend, transcriptionFormat, audibleFormat,
                buffers);
        this.grammarName = grammarName;
        this.config = config;
    }

    @Override
    protected final Parser createParser() {
        // Each call returns a new parser, so queued results are not shared between calls.
        return new ResultParser();
    }

    @Override
    protected final StreamHandle createHandle(Connection nvc, boolean autostop,
                                       boolean autoend, String transcriptionFormat, String audibleFormat,
                                       AudioSource buffers, StreamCallback processor,
                                       StreamCallback startedEvent, StreamCallback ignore,
                                       StreamCallback errorEvent, Parser parser, Event event) {
        // The stored grammar name and config are sent together with the audible format.
        return nvc.createTranscriptionStream(grammarName, autostop, autoend, transcriptionFormat,
                audibleFormat, config, processor, startedEvent, ignore,
                errorEvent, parser, buffers, event);
    }

}
