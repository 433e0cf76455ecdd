/*
 * Holds the transcriptions of an operation along with their texts, scores and prompt. These are
 * filled by the parser from createParser, which writes into this instance and returns it as the
 * result. texts and scores stay null until a parse runs, so count and get need a parse first;
 * after a failed parse both are empty.
 */
package com.ixnotec.recognition.session;

import java.util.List;

import com.ixnotec.recognition.session.util.SessionUtil;
import com.ixnotec.recognition.session.util.Transcription;

import unnamed.Parser;
import unnamed.ResultDictionary;

/**
 * Parses and carries the transcription results of an operation.
 */
final class TranscriptionResult implements TranscriptionsSource {

    List transcriptions;

    String[] texts = null;

    int[] scores = null;

    String prompt = null;

    public TranscriptionResult() {
    }

    /**
     * Return the text and score of the i'th transcription result.
     */
    @Override
    public final ScoredTextView get(int idx) {
        // The bound comes from scores, which parse builds to the same length as texts.
        if ((idx < 0) || (idx >= scores.length)) {
            throw new IndexOutOfBoundsException(
                    "index must be >= 0 and < getResultCount().");
        }
        // Each call builds a new ScoredText from the parallel arrays at idx.
        return new ScoredText(texts[idx], scores[idx]);
    }

    @Override
    public final String getPrompt() {
        return prompt;
    }

    /**
     * Return the number of Transcription results available.
     */
    @Override
    public final int count() {
        return scores.length;
    }

    @Override
    public final List getTranscriptions() {
        return transcriptions;
    }

    /**
     * Return a new instance of our parser, specific to this TranscriptionResult
     * .
     */
    final Parser createParser() {
        return new Parser() {

            @Override
            public final Object result() {
                return TranscriptionResult.this;
            }

            @Override
            public final boolean isPartial() {
                return false;
            }

            @Override
            public final boolean parse(Object o) {
                ResultDictionary dict = (ResultDictionary) o;
                try {
                    byte[] data = dict.getBytes("transcription");
                    // The transcription bytes are decoded into a list, and texts and scores below
                    // are built with one slot per entry, in the same order.
                    transcriptions = SessionUtil.parseTranscriptions(data);
                    String[] newTexts = new String[transcriptions.size()];
                    int[] newScores = new int[transcriptions.size()];

                    String newPrompt = null;
                    // The prompt is optional: any failure while reading it leaves it null without
                    // failing the parse.
                    try {
                        newPrompt = dict.getString("prompt");
                    } catch (Throwable t) {
                    }

                    for (int i = 0; i < transcriptions.size(); i++) {
                        newTexts[i] = ((Transcription)transcriptions.get(i)).toString();
                        newScores[i] = (int) ((Transcription)transcriptions.get(i)).getScore();
                    }
                    // These are stored only after every entry has been converted; on any failure
                    // the catch below replaces them with empty arrays instead.
                    texts = newTexts;
                    scores = newScores;
                    prompt = newPrompt;
                    return true;
                } catch (Throwable t) {
                    SessionUtil.logError(this,
                            "Unable to extract transcriptions from result", t);
                    // Empty arrays let count return 0 after a failure.
                    texts = new String[0];
                    scores = new int[0];
                    prompt = null;
                    return false;
                }
            }
        };
    }

}
