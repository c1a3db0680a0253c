package de.dorrora.sesam.io;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.server.impl.StreamOutputConsumer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Simple approach to run/execute system commands in Java.
 */
public class SystemCommandExecutor {
	/**
	 * The command and its arguments, passed to ProcessBuilder unchanged. Shell features such as
	 * pipes work only when the first elements start a shell, as in the example below.
	 */
	private List<String> commandInformation;
	/**
	 * Used both for writing stdin and for decoding the output. It is replaced only when a caller
	 * supplies a non-blank value.
	 */
	private String encoding = "UTF-8";
	private RemoteExecStreamReader inputStreamReader;
	private RemoteExecStreamReader errorStreamReader;
	private InputStream inputStream;
	private InputStream errorStream;
	private boolean streamOutput = false;
	private StreamOutputConsumer consumer;

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SERVER);

	/**
	 * Pass in the system command you want to run as a List of Strings, as shown
	 * here:
	 * 
	 * <pre>
	 * List&lt;String&gt; commands = new ArrayList&lt;String&gt;();
	 * commands.add(&quot;/bin/sh&quot;);
	 * commands.add(&quot;-c&quot;);
	 * commands.add(&quot;cat /tmp/Foo.java | grep foo&quot;);
	 * SystemCommandExecutor commandExecutor = new SystemCommandExecutor(commands);
	 * int result = commandExecutor.executeCommand();
	 * String stdout = commandExecutor.getStandardOutputFromCommand();
	 * String stderr = commandExecutor.getStandardErrorFromCommand();
	 * </pre>
	 * 
	 * @param commandInformation The command you want to run.
	 */
	public SystemCommandExecutor(final List<String> commandInformation) {
		// A null encoding keeps UTF-8. Streaming is off and there is no consumer, so all output is
		// kept in memory.
		this(commandInformation, (String) null, false, null);
	}

	/**
	 * Pass in the system command you want to run as a List of Strings, as shown
	 * here:
	 * 
	 * <pre>
	 * List&lt;String&gt; commands = new ArrayList&lt;String&gt;();
	 * commands.add(&quot;/bin/sh&quot;);
	 * commands.add(&quot;-c&quot;);
	 * commands.add(&quot;cat /tmp/Foo.java | grep foo&quot;);
	 * SystemCommandExecutor commandExecutor = new SystemCommandExecutor(commands);
	 * int result = commandExecutor.executeCommand();
	 * String stdout = commandExecutor.getStandardOutputFromCommand();
	 * String stderr = commandExecutor.getStandardErrorFromCommand();
	 * </pre>
	 * 
	 * @param commandInformation The command you want to run.
	 * @param encoding       The encoding used for bidirectional communication
	 * @param streamOutput   Flag whether output should be stream (and written to
	 *                       standard out or error stream) to reduce memory
	 *                       consumption. When this option is enabled,
	 *                       getStandardOutputFromCommand() and
	 *                       getStandardErrorFromCommand() may return an empty
	 *                       content. Default it false.
	 */
	public SystemCommandExecutor(final List<String> commandInformation, final String encoding, final boolean streamOutput, final String logToFile) {
		if (commandInformation == null)
			throw new NullPointerException("The commandInformation is required.");
		this.commandInformation = commandInformation;
		this.streamOutput = streamOutput;
		// A null, empty or whitespace-only encoding leaves the UTF-8 default in place.
		if (StringUtils.isNotBlank(encoding))
			this.encoding = encoding;
	}

	/**
	 * Pass in the system command you want to run as a List of Strings, as shown
	 * here:
	 * 
	 * <pre>
	 * List&lt;String&gt; commands = new ArrayList&lt;String&gt;();
	 * commands.add(&quot;/bin/sh&quot;);
	 * commands.add(&quot;-c&quot;);
	 * commands.add(&quot;cat /tmp/Foo.java | grep foo&quot;);
	 * SystemCommandExecutor commandExecutor = new SystemCommandExecutor(commands);
	 * int result = commandExecutor.executeCommand();
	 * String stdout = commandExecutor.getStandardOutputFromCommand();
	 * String stderr = commandExecutor.getStandardErrorFromCommand();
	 * </pre>
	 * 
	 * @param commandInformation The command you want to run.
	 * @param encoding       The encoding used for bidirectional communication. If
	 *                       null or empty, UTF-8 is used
	 * @param consumer       The consumer client that is called when data is
	 *                       received. If null, output is not streamed (and thus
	 *                       stored in memory). see also
	 *                       {@link StreamOutputConsumer}
	 */
	public SystemCommandExecutor(final List<String> commandInformation, final String encoding, final String logToFile, final StreamOutputConsumer consumer) {
		if (commandInformation == null)
			throw new NullPointerException("The commandInformation is required.");
		this.commandInformation = commandInformation;
		// Streaming is on exactly when a consumer is given.
		streamOutput = consumer != null;
		this.consumer = consumer;
		// Unlike the other constructor, only null and "" fall back to UTF-8. A whitespace-only
		// name is kept and fails later in executeCommand.
		if (encoding != null && !encoding.isEmpty())
			this.encoding = encoding;
	}

	public int executeCommand() throws InterruptedException, IOException, ServiceException {
		return executeCommand((String) null);
	}

	public int executeCommand(final String stdin) throws InterruptedException, IOException, ServiceException {
		return executeCommand(stdin, 0l);
	}

	/**
	 * Runs the command, optionally writing the given text to its standard input.
	 * 
	 * @param stdin   text written to the standard input of the process, or null
	 * @param timeout timeout in seconds; 0 or less waits until the process ends
	 * @return the exit value of the process, or -99 if it did not exit in time
	 */
	public int executeCommand(final String stdin, final long timeout) throws InterruptedException, IOException, ServiceException {
		String method = "executeCommand";
		// Stays -99 when a positive timeout expires before the process exits.
		int exitValue = -99;
		try {
			ProcessBuilder pb = new ProcessBuilder(commandInformation);
			Process process = pb.start();
			OutputStream stdOutput = process.getOutputStream();
			PrintWriter pwStdOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(stdOutput, encoding)));

			inputStream = process.getInputStream();

			errorStream = process.getErrorStream();

			// clean up if any output in out-streams
			inputStreamReader = new RemoteExecStreamReader("stdout", inputStream, streamOutput, encoding);
			inputStreamReader.setConsumer(consumer);
			errorStreamReader = new RemoteExecStreamReader("stderr", errorStream, streamOutput, encoding);
			errorStreamReader.setConsumer(consumer);
			// Both pipes are drained on their own threads. If a process fills an undrained pipe
			// buffer it blocks, and waitFor would never return.
			inputStreamReader.start();
			errorStreamReader.start();

			if (stdin != null) {
				try {
					// An unknown encoding name fails here, before anything is written to the
					// process.
					String input_utf8 = new String(stdin.getBytes(), encoding);
					log.info(method, "stdout (" + encoding + "): " + input_utf8.length() + " characters");
				} catch (UnsupportedEncodingException e) {
					log.info(method, "Failed to encode (" + encoding + ")");
					e.printStackTrace();
					throw e;
				}
				pwStdOut.println(stdin);
			}
			// Closing stdin gives the process end of input, so commands that read until EOF can
			// finish. This happens even when stdin is null.
			pwStdOut.close();

			// True when a process is still running after the timeout; it is destroyed before the
			// readers are joined.
			boolean destroy = false;
			if (timeout <= 0) {
				exitValue = process.waitFor();
			} else {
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
			// The readers are stopped and joined before returning, so the getters below see all
			// output that was read.
			inputStreamReader.interrupt();
			errorStreamReader.interrupt();
			inputStreamReader.join();
			errorStreamReader.join();

		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (IOException e) {
			// "error=2" is the OS "no such file or directory" code from starting the program. It
			// is reported with the command line, e.g. [ls, -l] becomes "ls -l".
			if (e.getMessage().contains("error=2")) {
				StringBuilder sb = new StringBuilder();
				sb.append((e.getCause() != null ? e.getCause().getMessage()
						: e.getMessage())).append("  (#> ").append(commandInformation.toString().replaceAll("[\\[\\],]", "")).append(")");

				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, sb
								.toString());
			}

			throw e;
		} catch (InterruptedException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}

		return exitValue;
	}

	/**
	 * Empty until executeCommand has run. With streaming on, this may also be empty afterwards.
	 */
	public String getStandardOutputFromCommand() {
		return inputStreamReader == null ? "" : inputStreamReader.getOutput();
	}

	/**
	 * Raw bytes, not decoded with the configured encoding. An empty array before any run.
	 */
	public byte[] getStandardOutputAsByte() {
		return inputStreamReader == null ? new byte[] {} : inputStreamReader.getRawOutput();
	}

	/**
	 * Empty until executeCommand has run. With streaming on, this may also be empty afterwards.
	 */
	public String getStandardErrorFromCommand() {
		return errorStreamReader == null ? "" : errorStreamReader.getOutput();
	}

}
