/*
 * Starts a command with ProcessBuilder, writes optional input to its stdin, and reads stdout and
 * stderr on two RemoteExecStreamReader threads so that neither pipe fills and stalls the process.
 * executeCommand waits for the exit, with an optional limit in seconds, then interrupts and joins
 * the readers and returns the exit code. After that, the getters expose the captured output, and
 * before the readers exist they return empty values. An IOException whose message contains
 * "error=2" is turned into an OperationNotPossibleException naming the command.
 */
package de.dorrora.sesam.exec.core.io;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class SystemCommandExecutor {
	private List<String> commandInformation;
	/**
	 * Kept whenever the constructor receives a null or blank encoding.
	 */
	private String encoding = "UTF-8";
	private RemoteExecStreamReader inputStreamReader;
	private RemoteExecStreamReader errorStreamReader;
	private InputStream inputStream;
	private InputStream errorStream;
	private boolean streamOutput = false;
	private StreamOutputConsumer consumer;
	private ContextLogger log = new ContextLogger(getClass());

	private final boolean debug;

	public SystemCommandExecutor(final List<String> commandInformation) {
		// A null consumer selects the consumer constructor with streaming off and UTF-8 encoding.
		this(commandInformation, (String)null, false, null);
	}

	/**
	 * Here streamOutput only enables line splitting; without a consumer those lines are dropped
	 * unless debug installs its logging consumer.
	 */
	public SystemCommandExecutor(final List<String> commandInformation, final String encoding, final boolean streamOutput, final boolean debug) {
		if (commandInformation == null) {
			throw new NullPointerException("The commandInformation is required.");
		}
		this.commandInformation = commandInformation;
		this.streamOutput = streamOutput;
		if (StringUtils.isNotBlank(encoding)) {
			this.encoding = encoding;
		}
		this.debug = debug;
	}

	public SystemCommandExecutor(final List<String> commandInformation, final String encoding, final boolean debug, final StreamOutputConsumer consumer) {
		if (commandInformation == null) {
			throw new NullPointerException("The commandInformation is required.");
		}
		this.commandInformation = commandInformation;
		// Line streaming is on exactly when a consumer is supplied.
		this.streamOutput = consumer != null;
		this.consumer = consumer;
		if (StringUtils.isNotBlank(encoding)) {
			this.encoding = encoding;
		}
		this.debug = debug;
	}

	public int executeCommand() throws IOException, InterruptedException, ServiceException {
		return executeCommand((String)null);
	}

	public int executeCommand(final String input) throws IOException, InterruptedException, ServiceException {
		// A timeout of 0 means waiting with no limit.
		return executeCommand(input, 0);
	}

	/**
	 * A timeout is given in seconds, and zero or less means no limit. On timeout the process is
	 * destroyed and -99 is returned.
	 */
	public int executeCommand(final String input, final long timeout) throws IOException, InterruptedException, ServiceException {
		String method = "executeCommand";

		int exitValue = -99;
		try {

			ProcessBuilder pb = new ProcessBuilder(this.commandInformation);
			Process process = pb.start();

			// The try-with-resources closes stdin after any input is written, so the process sees
			// end-of-file even when input is null.
			try (PrintWriter pwStdOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), this.encoding)))) {

				this.inputStream = process.getInputStream();
				this.errorStream = process.getErrorStream();

				this.inputStreamReader = new RemoteExecStreamReader("stdout", this.inputStream, this.streamOutput, this.encoding, debug);
				this.inputStreamReader.setConsumer(consumer);
				this.errorStreamReader = new RemoteExecStreamReader("stderr", this.errorStream, this.streamOutput, this.encoding, debug);
				this.errorStreamReader.setConsumer(consumer);
				// Readers start before stdin is written, so a process producing a lot of output
				// while it consumes input cannot fill its pipes and block.
				this.inputStreamReader.start();
				this.errorStreamReader.start();

				if (input != null) {
					try {
						// Used only to log a character count: the input is encoded with the
						// platform charset and decoded with this.encoding, and the string actually
						// written is input itself.
						String input_utf8 = new String(input.getBytes(), this.encoding);
						log.info(method, "stdout ("+this.encoding+"): " + input_utf8.length() + " characters");
					} catch (UnsupportedEncodingException e) {
						log.info(method, "Failed to encode ("+this.encoding+")");
						e.printStackTrace();
						throw e;
					}
					// println adds the platform line separator after the input.
					pwStdOut.println(input);
				}
			}

			boolean destroy;
			destroy = false;
			if (timeout <= 0) {
				exitValue = process.waitFor();
			} else {
				// On timeout, exitValue stays -99.
				boolean exited = process.waitFor(timeout, TimeUnit.SECONDS);
				if (exited) {
					exitValue = process.exitValue();
				} else {
					destroy = true;
				}
			}

			if (destroy) {
				process.destroy();
			}

			// The joins wait for both readers to finish, so the getters read complete buffers.
			this.inputStreamReader.interrupt();
			this.errorStreamReader.interrupt();

			this.inputStreamReader.join();
			this.errorStreamReader.join();

			return exitValue;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (IOException e) {
			// Builds a message from the cause's text, or the exception's own, followed by the
			// command with brackets and commas removed, so [ls, -l] appears as "(#> ls -l)".
			if (e.getMessage().contains("error=2")) {
				StringBuilder sb = new StringBuilder();
				sb.append(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
				sb.append("  (#> ");
				sb.append(this.commandInformation.toString().replaceAll("[\\[\\],]", ""));
				sb.append(")");
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, sb.toString());
			} else {
				throw e;
			}
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	public String getStandardOutputFromCommand() {
		// Returns "" until executeCommand has created the reader.
		return this.inputStreamReader == null ? "" : this.inputStreamReader.getOutput();
	}

	/**
	 * Undecoded bytes; an empty array until the reader exists.
	 */
	public byte[] getStandardOutputAsByte() {
		return this.inputStreamReader == null ? new byte[0] : this.inputStreamReader.getRawOutput();
	}

	public String getStandardErrorFromCommand() {
		return this.errorStreamReader == null ? "" : this.errorStreamReader.getOutput();
	}
}
