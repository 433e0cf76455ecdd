package com.ixnotec.recognition.session;

/**
 * A simple container for a block of text plus a confidence score. Used to carry
 * a set of recognition results.
 */
final class ScoredText implements ScoredTextView {

    private final String text;

    private final int score;

    /**
     * An immutable pair. get builds a new one on every call, so callers never share an instance.
     */
    ScoredText(String text, int score) {
        this.text = text;
        this.score = score;
    }

    /**
     * Get the text.
     * @see com.ixnotec.recognition.session.ScoredTextView#getText()
     */
    @Override
    public final String getText() {
        return text;
    }

    /**
     * Get the score.
     * @see com.ixnotec.recognition.session.ScoredTextView#getScore()
     */
    @Override
    public final int getScore() {
        return score;
    }
}
