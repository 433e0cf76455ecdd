/*
 * Read-only pair; the score is a plain int.
 */
package com.ixnotec.recognition.session;

/**
 * A text and its confidence score.
 */
public interface ScoredTextView {
    String getText();

    int getScore();
}
