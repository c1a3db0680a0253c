/*
 * Carries the details of one command run as a serializable value: the command, its input, the text
 * output, the error text, the exit code and raw output bytes. setCommand stores the argument list
 * and also builds a space-joined string from it, which getCommand and toString read.
 * getQuotedCommand needs setCommand to have run first. getOutputAsByteArray falls back to the text
 * output when no bytes were stored.
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ExeInfo implements Serializable {
	private static final long serialVersionUID = -4357509174175249619L;
	private boolean synchronous = true;
	private String _commandString = null;
	private List<String> _commandList = null;
	private String _inputString = null;
	private String _retVal = null;
    private String _errorRetVal = null;
	/**
	 * Stays -1 until setExitCode is called; getExitCode unboxes it to an int.
	 */
	private Integer _exitCode = -1;
	private final String SP = " ";
	private final String QUOTE_MARK = "\"";
	private byte[] _outputAsByteArray;
	
    /**
     * Joins elements with single spaces and no quoting, so ["ls", "-l"] gives "ls -l". Arguments
     * that contain spaces lose their bounds here; the kept list lets getQuotedCommand restore
     * them.
     */
    public void setCommand(List<String> command) {
		_commandList = command;
		Iterator<String> it = command.iterator();
		StringBuffer sb = new StringBuffer();
		while (it.hasNext()) {
			String value = it.next();
			sb.append(value);
			if (it.hasNext()) {
				sb.append(SP);
			}
		}
		_commandString = sb.toString();
	}

	public String getCommand() { return _commandString; }
	
	public void setInput(String input) { _inputString = input; }

	public String getInput() { return _inputString; }
	
	public void setRetVal(String retVal) { _retVal = retVal; }
	
	public String getRetVal() { return _retVal; }
	
	public int getExitCode() { return _exitCode; }

	public void setExitCode(int exitCode) { _exitCode = exitCode; }
	
	public void setErrorMessage(String error) { _errorRetVal = error; }

    public String getErrorMessage() { return _errorRetVal; }
    
	public String toString() {
		return String.format("command='%s',exitcode='%s'", _commandString, _exitCode);
	}

	/**
	 * Wraps each element in double quotes without escaping, so ["a b", "c"] gives "a b" and "c"
	 * each quoted, joined by a space. If setCommand was never called, _commandList is null and the
	 * iterator call throws NullPointerException.
	 */
	public String getQuotedCommand() {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = _commandList.iterator();
		while (it.hasNext()) {
			String value = QUOTE_MARK + it.next() + QUOTE_MARK;
			sb.append(value);
			if (it.hasNext()) {
				sb.append(SP);
			}
		}
		return sb.toString();
	}

    public void setOutputAsByteArray(byte[] outputAsByteArray) {
        this._outputAsByteArray = outputAsByteArray;
    }

    public byte[] getOutputAsByteArray() {
        // When no byte array was set and retVal is non-blank, encodes retVal with the platform
        // default charset. Otherwise returns the stored array, which may be null.
        if(_outputAsByteArray == null && StringUtils.isNotBlank(_retVal)) {
            return _retVal.getBytes();
        }
        
        return _outputAsByteArray;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }
    
    /**
     * StringBuffer.append writes a null retVal or error message as the text "null".
     */
    public String getOutputWithError() {
        StringBuffer sb = new StringBuffer();
        sb.append(getRetVal());
        sb.append("\n\n");
        sb.append(getErrorMessage());
        return sb.toString();
    }
}
