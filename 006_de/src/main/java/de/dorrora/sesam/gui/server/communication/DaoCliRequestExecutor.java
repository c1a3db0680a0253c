/*
 * Supplies DaoCliRequest objects bound to one RestHandler and writes all CLI output as a single
 * JSON object with "out" and "err" arrays and an "exitCode". Output must be written in order:
 * printStart, then printLine with first set to true only for the first element, then printDone.
 * Reading command files only writes an error and returns null.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequest;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.gui.common.json.JsonUtil;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

public class DaoCliRequestExecutor extends CliRequestExecutor {

	private RestHandler restHandler;

	public DaoCliRequestExecutor(RestHandler restHandler) {
		this.restHandler = restHandler;
	}

	@Override
	public List<String> readCommandFile(String path, PrintStream err) throws IOException {
		printError(err, "Command file reading not supported in rest mode.");
		return null;
	}

	@Override
	public CliRequest prepareRequest(CliParams cmd) {
		return new DaoCliRequest(restHandler);
	}

	@Override
	public void printError(PrintStream err, String source, String msg) {
		// Error output is written in one step, with an empty "out" array, a single "source: msg"
		// entry and exit code 1.
		err.print("{\"out\":[],\"err\":[");
		printLine(err, source + ": " + msg, true);
		err.println("],\"exitCode\":1}");
	}

	@Override
	public void printSuccess(PrintStream out, String msg) {
		printStart(out);
		printLine(out, msg, true);
		printDone(out);
	}

	@Override
	public void printLine(PrintStream out, String line, boolean first) {
		// Every element except the first is preceded by a comma, so a wrong first flag produces
		// invalid JSON.
		if (!first) {
			out.println(",");
		}
		try {
			out.print(JsonUtil.getString(line, false, null));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void printStart(PrintStream out) {
		out.println("{\"out\":[");
	}

	@Override
	public void printDone(PrintStream out) {
		// On success, "err" holds one empty string and the exit code is 0.
		out.println("],\"err\":[\"\"],\"exitCode\":0}");
	}

}
