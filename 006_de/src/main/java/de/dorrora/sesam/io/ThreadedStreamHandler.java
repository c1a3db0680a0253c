/*
 * Drains an input stream on its own thread, copying every byte into outputBuffer and, when
 * streamOutput is set, passing each finished line to an optional consumer and publishing it as a
 * LOG notification tagged with the local host name. The three-argument constructor also writes a
 * password line to a paired output stream before reading starts. run reads consumer, sessionId and
 * txId as it goes, so setConsumer and setTransactionId only affect output read after they are
 * called. After the thread ends, getOutputBuffer holds the full text.
 */
package de.dorrora.sesam.io;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.server.StreamOutputConsumer;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.type.NotificationsType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

class ThreadedStreamHandler extends Thread {

	InputStream inputStream;
	String adminPassword;
	OutputStream outputStream;
	PrintWriter printWriter;
	StringBuilder outputBuffer = new StringBuilder();
	StringBuilder errorBuffer = new StringBuilder();
	ByteArrayOutputStream bos = new ByteArrayOutputStream();

	private String txId = null;
	private boolean sudoIsRequested = false;
	private boolean streamOutput = false;
	private String sessionId;
	private StreamOutputConsumer consumer;

	/**
	 * Logger
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	/**
	 * Read-only mode, where streamOutput decides whether lines are pushed out as they complete.
	 */
	ThreadedStreamHandler(InputStream inputStream, boolean streamOutput) {
		this.inputStream = inputStream;
		this.streamOutput = streamOutput;
	}

	/**
	 * Sudo mode: streamOutput stays false, so output is only buffered, and run first sends
	 * adminPassword plus a newline and flushes it.
	 */
	ThreadedStreamHandler(InputStream inputStream, OutputStream outputStream,
			String adminPassword) {
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		this.printWriter = new PrintWriter(outputStream);
		this.adminPassword = adminPassword;
		this.sudoIsRequested = true;
	}

	@Override
	public void run() {
		final String method = "run";
		if (sudoIsRequested) {
			printWriter.println(adminPassword);
			printWriter.flush();
		}
		// Up to five InterruptedIOExceptions are tolerated, each counted after a 10 ms pause. Any
		// other IOException or Throwable ends the loop at once.
		int tries = 5;
		int c;
		StringBuilder outputLineBuffer = new StringBuilder();
		int countTries = 0;
		while (countTries < tries) {
			try {
				String serverName;
				try {
					// Resolved on each attempt. If the local host cannot be resolved, the loopback
					// host name is used.
					serverName = InetAddress.getLocalHost().getHostName();
				} catch (UnknownHostException uhe) {
					serverName = InetAddress.getLoopbackAddress().getHostName();
				}
				while ((c = inputStream.read()) >= 0) {
					bos.write(c);
					// Each byte becomes one char with no charset decoding, so a multi-byte UTF-8
					// character shows up as several chars.
					outputBuffer.append((char) c);
					if (streamOutput) {
						// A newline sends the pending line with the newline added back, since the
						// newline itself is never stored in outputLineBuffer. For example, bytes
						// 'a','b','\n' yield "ab\n".
						if (c == '\n') {
							StringBuilder sb = new StringBuilder();
							sb.append(outputLineBuffer.toString());
							outputLineBuffer.delete(0, outputLineBuffer.length());
							sb.append("\n");
							String line = sb.toString();
							if (consumer != null) {
								consumer.consume(line);
							}
							// Complete lines use the single-argument NotificationHandler.add,
							// which carries no session or transaction id.
							NotificationInfo info = new NotificationInfo(serverName, NotificationsType.LOG, null);
							info.setMessage(line);
							NotificationHandler.add(info);
						} else {
							outputLineBuffer.append((char) c);
						}
					}
				}
				// A trailing fragment with no newline goes out through notifyClient, which
				// attaches sessionId and txId, and then to the consumer, with no newline added. It
				// only fills up when streamOutput is true.
				if (outputLineBuffer.length() > 0) {
					notifyClient(outputLineBuffer.toString());
					if (consumer != null) {
						consumer.consume(outputLineBuffer.toString());
					}
				}
				// the next read on the closed stream fails and ends the loop
				inputStream.close();
			} catch (InterruptedIOException e) {
				log.info(method, e.getMessage());
				try {
					Thread.sleep(10);
					countTries++;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} catch (IOException ioe) {
				break;
			} catch (Throwable t) {
				break;
			}
		}
		// The whole collected output is logged once, whether reading ended normally or on an
		// error.
		log.info(method, outputBuffer.toString());
	}

	public StringBuilder getOutputBuffer() {
		return outputBuffer;
	}

	public StringBuilder getErrorBuffer() {
		return errorBuffer;
	}

	/**
	 * Unlike the fallback in run, a failed host lookup here throws UnknownHostException. run
	 * catches it as an IOException and leaves the loop, so the consumer then misses the fragment.
	 */
	@Deprecated
	private void notifyClient(String line) throws UnknownHostException {
			String serverName;
			serverName = InetAddress.getLocalHost().getHostName();
			NotificationInfo info = new NotificationInfo(serverName, NotificationsType.LOG, null);
			info.setMessage(line);
			NotificationHandler.add(info, sessionId, txId);
	}

	/**
	 * These ids are used only for the trailing partial line sent by notifyClient.
	 */
	public void setTransactionId(String sessionId, String txId) {
		this.sessionId = sessionId;
		this.txId = txId;
	}

	public void setConsumer(StreamOutputConsumer consumer) {
		this.consumer = consumer;
	}
}
