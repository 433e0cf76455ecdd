/*
 * Gives access to a recording's transcriptions by index, their count and the whole list, together
 * with the prompt.
 */
package com.ixnotec.recognition.session;

import java.util.List;

/**
 * The transcriptions of a recording.
 */
public interface TranscriptionsSource {
    ScoredTextView get(int idx);

    String getPrompt();

    int count();

    List getTranscriptions();
}
