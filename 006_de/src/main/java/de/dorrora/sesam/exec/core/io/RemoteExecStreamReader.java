/*
 * Thread that copies one process stream byte by byte into an in-memory buffer and, when streaming
 * or debug is on, also cuts it into lines decoded with the given encoding for a
 * StreamOutputConsumer. When reading ends, it logs the whole text: stderr at info level, other
 * streams only when trace logging is enabled. getOutput and getRawOutput should be called after
 * the thread has finished, as SystemCommandExecutor does with join.
 */
package de.dorrora.sesam.exec.core.io;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class RemoteExecStreamReader extends Thread {
	private final ContextLogger log = new ContextLogger(RemoteExecStreamReader.class);

	/**
	 * Receives every byte read, whether or not lines are also being split out.
	 */
	private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
	private final String type;
	private InputStream stream;
	private final boolean streamOnRead;
	private final String encoding;
	private StreamOutputConsumer consumer;
	private final boolean debug;

	/**
	 * The type label is used in log messages; the value "stderr" also selects info-level logging
	 * of the full output.
	 */
	public RemoteExecStreamReader(final String type, final InputStream stream, final boolean streamOnRead, final String encoding, final boolean debug) {
		assert type != null;
		assert stream != null;
		assert encoding != null;
		this.type = type;
		this.stream = stream;
		this.streamOnRead = streamOnRead;
		this.encoding = encoding;
		this.debug = debug;
	}

	@Override
	public void run() {
		String method = "run";
		int c;
		ByteArrayOutputStream outputLineBuffer = new ByteArrayOutputStream();

		// In debug mode this logging consumer replaces any consumer set through setConsumer, so
		// the caller's consumer then receives nothing.
		if (debug) {
			consumer = line -> log.info("readLine", "[" + type + "] Line read: " + line);
		}
		int countTries = 0;
		// The loop has no normal exit. It ends only through a break: on IOException, on any other
		// Throwable, or on the fifth InterruptedIOException.
		while (true) {
			try {
				while ((c = this.stream.read()) >= 0) {
					this.bos.write(c);
					if (streamOnRead || debug) {
						// A newline ends a line: the buffered bytes are decoded and "\n" is
						// appended, so the bytes "ab\n" reach the consumer as "ab\n". A preceding
						// "\r" stays part of the line.
						if (c == '\n') {
							StringBuilder sb = new StringBuilder();
							try {
								sb.append(new String(outputLineBuffer.toByteArray(), encoding));
							} catch (UnsupportedEncodingException e) {
								// An unsupported encoding name falls back to the platform default
								// charset.
								sb.append(new String(outputLineBuffer.toByteArray()));
							}
							outputLineBuffer.reset();
							sb.append("\n");
							String line = sb.toString();
							if (consumer != null) {
								consumer.consume(line);
							}
						} else {
							outputLineBuffer.write(c);
						}
					}
				}  // end of while loop
				// Trailing bytes with no final newline are delivered without an added "\n"; the
				// buffer is filled only when streaming or debug is on.
				if (outputLineBuffer.size() > 0) {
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
			} catch (InterruptedIOException e) {
				log.info(method, e.getMessage());
				try {
					// Pauses 10 ms before the next attempt; an interrupt during the pause is
					// ignored.
					Thread.sleep(10);
					countTries = countTries + 1;
					if (countTries == 5) {
						break;
					}
				} catch (InterruptedException ie) {
					// retry reading
				}
			} catch (IOException ioe) {
				break;
			} catch (Throwable t) {
				break;
			} finally {
				try {
					this.stream.close();
				} catch (IOException e) {
				}
			}
		}

		// The full text is decoded only when it will be logged, so large stdout is not decoded
		// without trace logging.
		String output = "stderr".equals(type) || log.isEnabled(SepLogLevel.TRACE) ? getOutput().toString() : null;
		if (StringUtils.isNotBlank(output)) {
			if ("stderr".equals(type)) {
				log.info("run (" + this.type + ")", "\n" + output);
			} else {
				log.trace("run (" + this.type + ")", "\n" + output);
			}
		}
	}

	/**
	 * Decodes the whole buffer at once, with the same fallback to the platform charset.
	 */
	public String getOutput() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(new String(this.bos.toByteArray(), encoding));
		} catch (UnsupportedEncodingException e) {
			sb.append(new String(this.bos.toByteArray()));
		}
		return sb.toString();
	}

	public byte[] getRawOutput() {
		return this.bos.toByteArray();
	}

	/**
	 * Must be set before start(), because run() reads the field; debug mode overwrites it.
	 */
	public void setConsumer(final StreamOutputConsumer consumer) {
		this.consumer = consumer;
	}
}
