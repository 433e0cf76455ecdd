/*
 * Immutable pair of a transcription's text and its long score; toString returns only the text, so
 * concatenating or displaying a Transcription shows the words without the score.
 */
package com.ixnotec.recognition.session.util;

/**
 * One transcription of what was heard: its text and its score.
 */
public final class Transcription {
    private final String text;
    private final long score;

    public Transcription(String text, long score) {
        this.text = text;
        this.score = score;
    }

    public long getScore() {
        return score;
    }

    @Override
    public String toString() {
        return text;
    }
}
