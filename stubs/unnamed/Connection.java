/*
 * Stand-in for the link to the recognition server, which cannot be had here. Each request or
 * stream is answered on the caller's thread when it starts, from what it carries:
 * - a recognition request: a result list with one entry a parameter (id = its name, type = the
 *   topic, status = its value as text, checksum = that text's length, final_count = the number
 *   of parameters);
 * - a parameter request: the status "grammar <grammar> set", or no status without a grammar;
 * - a recording stream: the AudioSource's buffers are read as UTF-8 text, the words "heard"; the
 *   transcription is that text with score 100, and the prompt is the grammar;
 * - a transcription stream: one partial result a buffer (final_response 0, text = the buffer),
 *   then the final one (final_response 1, text = all of them).
 */
package unnamed;

import com.ixnotec.recognition.session.protocol.data.DataConfig;
import com.ixnotec.recognition.session.protocol.data.DataInteger;
import com.ixnotec.recognition.session.protocol.data.DataItem;
import com.ixnotec.recognition.session.protocol.data.DataMap;
import com.ixnotec.recognition.session.protocol.data.DataParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Connection {
    public RequestHandle createRecognitionRequest(String topic, List parameters, Parser parser,
                                                  RequestCallback callback) {
        ResultArray list = new ResultArray();
        for (Object item : parameters) {
            Parameter parameter = (Parameter) item;
            String value = text(parameter.getValue());
            list.add(new ResultDictionary().put("id", parameter.getName()).put("type", topic).put("status", value)
                    .put("checksum", Integer.toString(value.length())).put("final_count", parameters.size()));
        }
        return new Request(parser, callback, new ResultDictionary().put("voc_pregeneration_status", 0).put("result_list", list));
    }

    public RequestHandle createParameterRequest(List parameters, String grammar, Parser parser,
                                                RequestCallback callback) {
        ResultDictionary answer = new ResultDictionary();
        if (grammar != null) {
            answer.put("status", "grammar " + grammar + " set");
        }
        return new Request(parser, callback, answer);
    }

    public StreamHandle createRecordingStream(final String grammarName, boolean autostop, boolean autoend,
                                              String transcriptionFormat, DataConfig config,
                                              StreamCallback processor, StreamCallback startedEvent,
                                              StreamCallback ignore, StreamCallback errorEvent, Parser parser,
                                              AudioSource buffers, Event event) {
        return new Stream(buffers, parser, processor, startedEvent, errorEvent) {
            @Override
            List<ResultDictionary> answers(List<String> heard) {
                List<ResultDictionary> answers = new ArrayList<ResultDictionary>();
                answers.add(new ResultDictionary().put("prompt", grammarName)
                        .put("transcription", ("100\t" + String.join(" ", heard)).getBytes(StandardCharsets.UTF_8)));
                return answers;
            }
        };
    }

    public StreamHandle createTranscriptionStream(String grammarName, boolean autostop, boolean autoend,
                                                  String transcriptionFormat, String audibleFormat, DataMap config,
                                                  StreamCallback processor, StreamCallback startedEvent,
                                                  StreamCallback ignore, StreamCallback errorEvent, Parser parser,
                                                  AudioSource buffers, Event event) {
        return new Stream(buffers, parser, processor, startedEvent, errorEvent) {
            @Override
            List<ResultDictionary> answers(List<String> heard) {
                List<ResultDictionary> answers = new ArrayList<ResultDictionary>();
                for (String text : heard) {
                    answers.add(result(0, text));
                }
                answers.add(result(1, String.join(" ", heard)));
                return answers;
            }

            private ResultDictionary result(int finalResponse, String text) {
                return new ResultDictionary().put("appserver_results",
                        new ResultDictionary().put("final_response", finalResponse).put("text", text));
            }
        };
    }

    private static String text(DataItem value) {
        if (value instanceof DataParameter) {
            return ((DataParameter) value).getValue();
        }
        return value instanceof DataInteger ? Integer.toString(((DataInteger) value).getValue()) : "";
    }

    private static final class Request implements RequestHandle {
        private final Parser parser;
        private final RequestCallback callback;
        private final ResultDictionary answer;
        private boolean cancelled = false;

        Request(Parser parser, RequestCallback callback, ResultDictionary answer) {
            this.parser = parser;
            this.callback = callback;
            this.answer = answer;
        }

        @Override
        public void start() {
            if (cancelled) {
                callback.onError("cancelled");
            } else {
                callback.onComplete(parser.parse(answer));
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private abstract static class Stream implements StreamHandle {
        private final AudioSource buffers;
        private final Parser parser;
        private final StreamCallback processor;
        private final StreamCallback startedEvent;
        private final StreamCallback errorEvent;
        private volatile boolean recording = false;
        private volatile boolean stopped = false;
        private String error;

        Stream(AudioSource buffers, Parser parser, StreamCallback processor, StreamCallback startedEvent,
               StreamCallback errorEvent) {
            this.buffers = buffers;
            this.parser = parser;
            this.processor = processor;
            this.startedEvent = startedEvent;
            this.errorEvent = errorEvent;
        }

        /** The server's answers to the words heard, one a buffer. */
        abstract List<ResultDictionary> answers(List<String> heard);

        @Override
        public void start() {
            recording = true;
            startedEvent.onEvent(this);
            List<String> heard = new ArrayList<String>();
            byte[] buffer;
            while (!stopped && buffers != null && (buffer = buffers.read()) != null) {
                heard.add(new String(buffer, StandardCharsets.UTF_8));
            }
            recording = false;
            startedEvent.onEvent(this);
            if (heard.isEmpty()) {
                error = "no audio";
                errorEvent.onEvent(this);
                return;
            }
            for (ResultDictionary answer : answers(heard)) {
                if (parser.parse(answer)) {
                    processor.onEvent(this);
                } else {
                    error = "the response could not be read";
                    errorEvent.onEvent(this);
                }
            }
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public boolean isRecording() {
            return recording;
        }

        @Override
        public String getError() {
            return error;
        }
    }
}
