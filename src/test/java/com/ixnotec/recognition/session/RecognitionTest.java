/*
 * Runs the four session classes end to end over a Connection and an AudioSource fed with given
 * strings, and unit-tests the result parsers they use. Listener callbacks go through tell, which
 * records each value in order and opens a one-shot latch on the final one; await waits up to five
 * seconds for that latch, and drain waits for the WorkQueue to reach a marker. Each test gets
 * fresh told and done fields, so exactly one callback per test may be marked last.
 */
package com.ixnotec.recognition.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnotec.recognition.session.protocol.data.DataConfig;
import com.ixnotec.recognition.session.protocol.data.DataMap;
import com.ixnotec.recognition.session.protocol.data.DataParameter;
import com.parse.ParseTestBase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AudioSource;
import unnamed.Connection;
import unnamed.ResultArray;
import unnamed.ResultDictionary;
import unnamed.WorkQueue;

/** The four sessions through the stand-in connection, and the parsing rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest extends ParseTestBase {
    /**
     * Callback values in the order they arrived; tests read them by index once the latch opens.
     */
    private final List<Object> told = new ArrayList<Object>();
    private final CountDownLatch done = new CountDownLatch(1);

    private SessionManager manager(String... heard) {
        // Each string becomes one UTF-8 audio buffer, so "call" and "home" are two buffers; the
        // string "recognize" comes back below as each result's type.
        byte[][] buffers = new byte[heard.length][];
        for (int i = 0; i < heard.length; i++) {
            buffers[i] = heard[i].getBytes(StandardCharsets.UTF_8);
        }
        return new SessionManager(new Connection(), new AudioSource(buffers), "recognize", "parameters");
    }

    private void tell(Object what, boolean last) {
        told.add(what);
        if (last) {
            done.countDown();
        }
    }

    private void await() throws Exception {
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
    }

    /** Waits until the work queue has run what was posted before. */
    private static void drain() throws Exception {
        CountDownLatch reached = new CountDownLatch(1);
        WorkQueue.post(reached::countDown);
        assertTrue(reached.await(5, TimeUnit.SECONDS));
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onResults(Recognizer source, Results results) {
            // Both a result and an error end the wait, so an error shows up as the wrong type at
            // the cast in the test.
            tell(results, true);
        }

        @Override
        public void onError(Recognizer source, RecognitionError e) {
            tell(e, true);
        }
    };

    @Test
    public void resultsSessionDeliversTheResultListOnceReady() throws Exception {
        // A session started before markReady reports nothing, even after the work queue drains;
        // after markReady, a second start delivers the results.
        ResultsSession job = new ResultsSession(manager(), recognitionListener, null);
        job.addParameter("contacts", new DataParameter("Ann Lee"));
        job.start();
        drain();
        assertTrue(told.isEmpty());

        job.markReady();
        job.start();
        await();
        Results results = (Results) told.get(0);
        // One parameter gives one result, carrying the parameter's id, the session type and the
        // parameter's text as its status; asking for index 1 past the end gives null rather than
        // throwing.
        assertEquals(1, results.size());
        assertEquals("contacts", results.get(0).getId());
        assertEquals("recognize", results.get(0).getType());
        assertEquals("Ann Lee", results.get(0).getStatus());
        assertEquals(7, results.get(0).getChecksumValue());
        assertNull(results.get(1));
    }

    @Test
    public void choiceSessionReportsTheStatusWithTheStoredError() throws Exception {
        final List<RecognitionError> errors = new ArrayList<RecognitionError>();
        // The choice callback fires twice, and only the second report ends the wait: the first
        // carries a null error, the second the error injected through the session's recognizer.
        ChoiceSession choice = new ChoiceSession(manager(), "dates", (source, status, error) -> {
            errors.add(error);
            tell(status, errors.size() == 2);
        }, null);
        choice.start();
        drain();
        choice.recognizer.onError(new RecognitionError("line lost"));
        choice.start();
        await();
        assertEquals("grammar dates set", ((StatusView) told.get(0)).getStatus());
        assertNull(errors.get(0));
        assertEquals("line lost", errors.get(1).getMessage());
    }

    @Test
    public void recordingSessionReportsBeginDoneAndTranscriptions() throws Exception {
        // Begin and done are recorded without ending the wait, so only the results or an error do;
        // the two buffers come back as one transcription "call home" with score 100 and the prompt
        // "dial" given here.
        RecordingSession recording = new RecordingSession(manager("call", "home"), "model", 3, "dial", new DataConfig(),
                new RecordingListener() {
                    public void onRecordingBegin(ListenerSettable source) {
                        tell("begin", false);
                    }

                    public void onRecordingDone(ListenerSettable source) {
                        tell("done", false);
                    }

                    public void onResults(ListenerSettable source, TranscriptionsSource results) {
                        tell(results, true);
                    }

                    public void onError(ListenerSettable source, RecognitionError error) {
                        tell(error, true);
                    }
                }, null);
        recording.start();
        await();
        assertEquals("begin", told.get(0));
        assertEquals("done", told.get(1));
        TranscriptionsSource results = (TranscriptionsSource) told.get(2);
        assertEquals(1, results.count());
        assertEquals("call home", results.get(0).getText());
        assertEquals(100, results.get(0).getScore());
        assertEquals("dial", results.getPrompt());
    }

    @Test
    public void transcriptionSessionReportsPartialThenFinalResults() throws Exception {
        // Each result ends the wait only if it is valid, so partial results pile up first; three
        // arrive in all, the first one invalid, and the last holds "call home" under "text".
        TranscriptionSession transcription = new TranscriptionSession(manager("call", "home"), "model", 0, "dictation",
                "parser", new DataMap(), new TranscriptionListener() {
                    public void onRecordingBegin(TranscriptionSessionApi source) {
                    }

                    public void onRecordingDone(TranscriptionSessionApi source) {
                    }

                    public void onResult(TranscriptionSessionApi source, ParsedView result) {
                        tell(result, result.isValid());
                    }

                    public void onError(TranscriptionSessionApi source, RecognitionError error) {
                        tell(error, true);
                    }
                }, null);
        transcription.start();
        await();
        assertEquals(3, told.size());
        assertFalse(((ParsedView) told.get(0)).isValid());
        ParsedView last = (ParsedView) told.get(2);
        assertEquals("call home", ((DataParameter) last.getAppServerResults().get("text")).getValue());
    }

    @Test
    public void resultListWithoutEntriesKeepsTheItemsItHad() {
        // Parsing a dictionary with a pregeneration status and a one-item result list returns true
        // and sets the pregenerated flag; parsing an empty dictionary returns false and clears the
        // flag but keeps the item.
        ResultSet set = new ResultSet();
        unnamed.Parser parser = set.createParser();
        ResultArray list = new ResultArray().add(new ResultDictionary().put("id", "1").put("checksum", "42"));
        assertTrue(parser.parse(new ResultDictionary().put("voc_pregeneration_status", 1).put("result_list", list)));
        assertTrue(set.isPregenerated());
        assertFalse(parser.parse(new ResultDictionary()));
        assertEquals(1, set.size());
        assertFalse(set.isPregenerated());

        ResultItem item = new ResultItem();
        // A numeric checksum string is read as its number, an unreadable one gives 0, and an
        // unparsed item also reports 0.
        item.parse(new ResultDictionary().put("checksum", "42"));
        assertEquals(42, item.getChecksumValue());
        item.parse(new ResultDictionary().put("checksum", "abc"));
        assertEquals(0, item.getChecksumValue());
        assertEquals(0, new ResultItem().getChecksumValue());
    }

    @Test
    public void parsedResultIsInvalidOnlyForFinalResponseZero() {
        // final_response 0 makes the result invalid and 2 makes it valid; with no
        // appserver_results at all the result is valid and its server results are null.
        ResultDictionary inner = new ResultDictionary().put("final_response", 0);
        assertFalse(new ParsedResult(com.ixnotec.recognition.session.util.SessionUtil.toDataMap(
                new ResultDictionary().put("appserver_results", inner))).isValid());
        inner.put("final_response", 2);
        assertTrue(new ParsedResult(com.ixnotec.recognition.session.util.SessionUtil.toDataMap(
                new ResultDictionary().put("appserver_results", inner))).isValid());
        ParsedResult noServer = new ParsedResult(new DataMap());
        assertTrue(noServer.isValid());
        assertNull(noServer.getAppServerResults());
    }

    @Test
    public void transcriptionResultRejectsBadIndexesAndUnreadableData() {
        TranscriptionResult result = new TranscriptionResult();
        unnamed.Parser parser = result.createParser();
        // Each line is a score and a text separated by a tab, so two lines give two
        // transcriptions; get(2) is out of range and throws, unlike Results.get above.
        assertTrue(parser.parse(new ResultDictionary().put("transcription", "90\tyes\n10\tno".getBytes(StandardCharsets.UTF_8))));
        assertEquals(2, result.count());
        try {
            result.get(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        // A line without a tab fails the parse and leaves no transcriptions.
        assertFalse(parser.parse(new ResultDictionary().put("transcription", "no score".getBytes(StandardCharsets.UTF_8))));
        assertEquals(0, result.count());
    }
}
