/*
 * Runs as a thread that reads an input stream byte by byte until it ends, keeping every byte for
 * later retrieval through getOutput as decoded text or through getRawOutput as raw bytes. When
 * streamOnRead is set, it also splits the bytes at '\n', decodes each line with the given encoding
 * and hands it to the consumer. After reading stops, the collected text is logged at info for the
 * "stderr" type and at trace for any other type. Set the consumer before start, because lines read
 * while it is null are not passed on.
 */
package de.dorrora.sesam.io;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.server.impl.StreamOutputConsumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class RemoteExecStreamReader extends Thread {
    private final ContextLogger log = new ContextLogger(RemoteExecStreamReader.class, SesamComponent.SERVER);
    /**
     * Holds every byte read, newlines included, whether or not lines are streamed.
     */
    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    private final String type;
    private InputStream stream;
    private final boolean streamOnRead;
    private final String encoding;
    private StreamOutputConsumer consumer;

    public RemoteExecStreamReader(String type, InputStream stream, boolean streamOnRead, String encoding) {
        assert (type != null);
        assert (stream != null);
        assert (encoding != null);
        this.type = type;
        this.stream = stream;
        this.streamOnRead = streamOnRead;
        this.encoding = encoding;
    }

    @Override
    public void run() {
        final String METHOD = "run";
        int c;
        // Collects the bytes of the current line without its '\n'; it is used only when
        // streamOnRead is true.
        ByteArrayOutputStream outputLineBuffer = new ByteArrayOutputStream();
        int countTries = 0;
        while (true) {
            try {
                // read() returns -1 at end of stream, so only a real end or an exception leaves
                // this loop.
                while ((c = stream.read()) >= 0) {
                    bos.write(c);
                    if (streamOnRead) {
                        if (c == '\n') {
                            StringBuilder sb = new StringBuilder();
                            try {
                                // For bytes "a\nb", the consumer first gets "a\n" here and then
                                // "b" as the remainder.
                                sb.append(new String(outputLineBuffer.toByteArray(), encoding));
                            } catch (UnsupportedEncodingException e) {
                                // If the charset name is not supported, the line is decoded with
                                // the platform default charset.
                                sb.append(new String(outputLineBuffer.toByteArray()));
                            }
                            // The line buffer must be emptied so the next line does not repeat
                            // these bytes.
                            outputLineBuffer.reset();
                            sb.append(StringUtils.LF);
                            String line = sb.toString();
                            if (consumer != null) {
                                consumer.consume(line);
                            }
                        } else {
                            outputLineBuffer.write(c);
                        }
                    }
                }
                // Passes on a last line that has no closing '\n', without adding one.
                if (outputLineBuffer.size() > 0) { // grap remainder
                    StringBuilder sb = new StringBuilder();
                    try {
                        sb.append(new String(outputLineBuffer.toByteArray(), encoding));
                    } catch (UnsupportedEncodingException e) {
                        sb.append(new String(outputLineBuffer.toByteArray()));
                    }
                    if (consumer != null) {
                        consumer.consume(sb.toString());
                    }
                }
                break;
            } catch (InterruptedIOException e) {
                log.info(METHOD, e.getMessage());
                // wait some time for stream data and try again
                try {
                    Thread.sleep(10);
                    countTries++;
                    // On the fifth read timeout the loop ends without reading further.
                    if (countTries == 5) {
                        break;
                    }
                } catch (InterruptedException e1) {
                }
            } catch (IOException ioe) {
                // Other I/O errors and any other Throwable end reading quietly and keep what was
                // already buffered.
                break;
            } catch (Throwable t) {
                break;
            } finally {
                try {
                    stream.close();
                } catch (IOException io) {
                }
            }
        }
        String output = null;
        // The full output is decoded only when it will be logged: always for stderr, and for other
        // types only with trace enabled.
        if ("stderr".equals(type) || log.isEnabled(SepLogLevel.TRACE)) {
            output = getOutput().toString();
        }
        if (StringUtils.isNotBlank(output)) {
            if ("stderr".equals(type)) {
                log.info(METHOD + " (" + type + ")", StringUtils.LF + output);
            } else {
                log.trace(METHOD + " (" + type + ")", StringUtils.LF + output);
            }
        }
    }

    public String getOutput() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(new String(bos.toByteArray(), encoding));
        } catch (UnsupportedEncodingException e) {
            sb.append(new String(bos.toByteArray()));
        }
        return sb.toString();
    }

    public byte[] getRawOutput() {
        return bos.toByteArray();
    }

    public void setConsumer(StreamOutputConsumer consumer) {
        this.consumer = consumer;
    }

}
