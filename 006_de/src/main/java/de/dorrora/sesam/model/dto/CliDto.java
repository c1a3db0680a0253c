package de.dorrora.sesam.model.dto;

import java.util.List;

/**
 * The result of a command line run in-process (cli.CliMain.exec, restapi.service.CliService): its
 * exit code and its output and error lines.
 */
public class CliDto {

	private int exitCode;
	private List<String> out;
	private List<String> err;

	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public List<String> getOut() {
		return out;
	}

	public void setOut(List<String> out) {
		this.out = out;
	}

	public List<String> getErr() {
		return err;
	}

	public void setErr(List<String> err) {
		this.err = err;
	}
}
