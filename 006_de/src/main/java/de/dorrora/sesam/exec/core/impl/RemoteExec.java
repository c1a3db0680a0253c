/*
 * Runs external commands as child processes and records the command, its input, exit code, stderr
 * text and stdout text in an ExeInfo. When the instance is built with exec false, every method
 * returns the ExeInfo with only the command (and input, where given) set and starts nothing. Both
 * executeProcess overloads hand launching and stream capture to SystemCommandExecutor.
 * executeWriteProcess drives a ProcessBuilder itself: it writes a string to the process's stdin,
 * discards stdout on a helper thread, collects stderr on an inner thread, and joins both after the
 * process exits.
 */
package de.dorrora.sesam.exec.core.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;
import de.dorrora.sesam.exec.core.io.SystemCommandExecutor;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RemoteExec {
	private final ContextLogger log = new ContextLogger(getClass());
	/**
	 * When false, each method returns right after filling in the command, so no process is
	 * started.
	 */
	private boolean doExec = true;

	public RemoteExec(final boolean exec) {
		this.doExec = exec;
	}

	/**
	 * Shortcut with no stdin input, no line streaming and no debug logging.
	 */
	public ExeInfo executeProcess(final List<String> cmd, final String encoding) throws ServiceException {
		return executeProcess(cmd, encoding, null, false, false);
	}

	/**
	 * IOException and InterruptedException from the executor are only printed and leave the exit
	 * code at -99. A ServiceException thrown by the executor is not caught here and reaches the
	 * caller.
	 */
	public ExeInfo executeProcess(final List<String> cmd, final String encoding, final String input, final boolean streamOutput, final boolean debug) throws ServiceException {
		assert cmd != null;
		String method = "executeProcess";
		ExeInfo data = new ExeInfo();
		data.setCommandFromList(cmd);
		data.setInput(input);
		if (!doExec) {
			return data;
		}
		// The command is not logged when any list element equals "gv_daylbl" exactly; a substring
		// inside a longer argument does not match.
		if (!CollectionUtils.containsAny(cmd, "gv_daylbl")) {
			log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));
		}
		SystemCommandExecutor commandExecutor = new SystemCommandExecutor(cmd, encoding, streamOutput, debug);
		int result = -99;
		try {
			result = commandExecutor.executeCommand(input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// If the process never started, the executor's readers are null and both getters return
		// "", so the ExeInfo then gets empty texts.
		String stdout = commandExecutor.getStandardOutputFromCommand();
		String stderr = commandExecutor.getStandardErrorFromCommand();
		data.setExitCode(result);
		data.setErrorMessage(stderr);
		if (stdout != null) {
			data.setRetVal(stdout);
		}
		return data;
	}

	/**
	 * Passing a consumer makes the executor turn line streaming on, so stdout and stderr lines go
	 * to it as they arrive. Unlike the other overload, this one always logs the command.
	 */
	public ExeInfo executeProcess(final List<String> cmd, final String encoding, final String input, final boolean debug, final StreamOutputConsumer consumer) throws ServiceException {
		String method = "executeProcess";
		ExeInfo data = new ExeInfo();
		data.setCommandFromList(cmd);
		data.setInput(input);
		if (!doExec) {
			return data;
		}
		log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));
		SystemCommandExecutor commandExecutor = new SystemCommandExecutor(cmd, encoding, debug, consumer);
		int result = -99;
		try {
			result = commandExecutor.executeCommand(input);
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		String stdout = commandExecutor.getStandardOutputFromCommand();
		String stderr = commandExecutor.getStandardErrorFromCommand();
		data.setExitCode(result);
		data.setErrorMessage(stderr);
		if (stdout != null) {
			data.setRetVal(stdout);
		}
		return data;
	}

	/**
	 * Feeds fileContent to the process's stdin and records only the exit code and stderr; stdout
	 * is read and thrown away, so no return value is set. If the process cannot be started, the
	 * ExeInfo is returned with just the command set.
	 */
	public ExeInfo executeWriteProcess(final List<String> cmd, final String fileContent) {
		String method = "executeWriteProcess";
		ExeInfo data = new ExeInfo();
		data.setCommandFromList(cmd);
		if (!doExec) {
			return data;
		}
		log.info(method, String.format("Process started [command=%s]", data.getQuotedCommand()));
		// Remains 2 when the wait for the process is interrupted.
		int retsbcValue = 2;

		ProcessBuilder pb = new ProcessBuilder(cmd);
		// Keeps stderr separate so ErrorStreamThread receives only error output.
		pb.redirectErrorStream(false);
		Process p = null;
		try {
			p = pb.start();
		} catch (IOException e1) {
			e1.printStackTrace();
			return data;
		}

		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		OutputStream os = p.getOutputStream();

		BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs, StandardCharsets.UTF_8));
		// fileContent must not be null, since StringReader rejects null after the process has
		// already been started.
		StringReader buf = new StringReader(fileContent);
		BufferedReader in = new BufferedReader(buf);

		ErrorStreamThread errorStreamThread = new ErrorStreamThread(errBr);
		errorStreamThread.start();
		// standard output is drained too, so the process cannot block on a full pipe
		Thread outDrain = new Thread(() -> { try { is.transferTo(OutputStream.nullOutputStream()); } catch (IOException e) { } });
		outDrain.start();

		int b = 0;

		try {
			while ((b = in.read()) != -1) {
				os.write(b);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			buf.close();
			try {
				// Closing stdin sends end-of-file; a command that reads until EOF would otherwise
				// never exit and waitFor would block.
				os.flush();
				os.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		try {
			retsbcValue = p.waitFor();
			// Joining both drain threads after the exit makes the collected stderr text complete
			// before it is read.
			outDrain.join();
			errorStreamThread.join();
		} catch (InterruptedException e) {
			// exit code keeps its default value
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		data.setExitCode(retsbcValue);
		// After the join, the thread's buffer holds every stderr line; if the wait was
		// interrupted, the text may be partial.
		data.setErrorMessage(errorStreamThread.getErrorMessage());

		log.info(method, String.format("Process finished: [command=%s, exitcode=%s]", data.getQuotedCommand(), data.getExitCode()));

		return data;
	}

	/**
	 * Reads stderr line by line, keeping each line with "\n" appended and echoing it to
	 * System.err; an IOException silently ends reading.
	 */
	private class ErrorStreamThread extends Thread {
		private String line;
		private final StringBuilder sbErrorLog = new StringBuilder();
		private BufferedReader errBr = null;

		public ErrorStreamThread(final BufferedReader errBr) {
			this.errBr = errBr;
		}

		@Override
		public void run() {
			try {
				while ((line = errBr.readLine()) != null) {
					sbErrorLog.append(line + "\n");
					System.err.println(line);
				}
			} catch (IOException e) {
			}
		}

		/**
		 * Call only after join(), which both completes the text and makes it visible to the
		 * calling thread.
		 */
		public String getErrorMessage() {
			return sbErrorLog.toString();
		}
	}
}
