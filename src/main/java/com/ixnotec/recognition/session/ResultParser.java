/*
 * Turns each incoming result dictionary into a ParsedResult and queues it, so result() hands
 * results out oldest first.
 */
package com.ixnotec.recognition.session;

import java.util.LinkedList;

import com.ixnotec.recognition.session.protocol.data.DataMap;
import com.ixnotec.recognition.session.util.SessionUtil;

import unnamed.Parser;
import unnamed.ResultDictionary;

/**
 * A parser that queues each parsed transcription result.
 */
final class ResultParser implements Parser {

    /**
     * Queue of parsed results not yet taken.
     */
    private LinkedList pending = new LinkedList();

    private boolean done = false;

    @Override
    public final boolean isPartial() {
        // Reports the flag set by the latest parse: true when that result was invalid, for example
        // because its final_response was 0.
        return done;
    }

    private boolean parse(ResultDictionary data) {
        boolean ok = false;
        try {
            DataMap map = SessionUtil.toDataMap(data);
            ParsedResult result = new ParsedResult(map);
            this.done = !result.isValid();
            pending.add(result);
            ok = true;
        } catch (Throwable t) {
            SessionUtil.logWarning(this, "Error parsing result");
        }
        return ok;
    }

    @Override
    public final boolean parse(Object o) {
        return parse((ResultDictionary) o);
    }

    @Override
    public final Object result() {
        // Null once the queue is empty.
        return (!pending.isEmpty()) ? pending.remove() : null;
    }

}
