package de.dorrora.sesam.cli;

import java.io.Serializable;

/**
 * The result of a command line call run on the GUI server (cajo item CajoRemoteCli): its standard
 * output, its error output and the status message.
 */
public class CliRMIData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String outputString;
	private String errorString;
	private String statusMsg;

	public String getOutputString() {
		return outputString;
	}

	public void setOutputString(String outputString) {
		this.outputString = outputString;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

}
