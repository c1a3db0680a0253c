/*
 * Carries one external command and its outcome: the command as a list and as a space-joined
 * string, returned text, an error message, the exit code and raw output bytes. setCommand must run
 * before getQuotedCommand, which reads the stored list.
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ExeInfo implements Serializable {


	private static final long serialVersionUID = -4357509174175249619L;
private String _commandString = null;
  private List<String> _commandList = null;
  private String _retVal = null;
  private String _errorRetVal = null;
  /**
   * Stays -1 until setExitCode is called.
   */
  private Integer _exitCode = -1;
  private final String SP = " ";
  private final String QUOTE_MARK = "\"";
  private byte[] _outputAsByteArray;

  public ExeInfo() {
  }

  /**
   * set Command
   * @param command cmd to execute
   */
  public void setCommand( List<String> command ) {
    // The list is kept by reference, so later changes to it appear in getQuotedCommand but not in
    // the string built here.
    _commandList = command;
    Iterator<String> it = command.iterator();
    StringBuffer sb = new StringBuffer();
    // Separators go only between items: ["ls","-l"] gives "ls -l", and an empty list gives an
    // empty string.
    while ( it.hasNext() ) {
      String value = it.next();
      sb.append( value );
      if ( it.hasNext() ) {
        sb.append( SP );
      }
    }
    _commandString = sb.toString();
  }

  /**
   * get Command
   */
  public String getCommand() {
    return _commandString;
  }

  /**
   * set return value
   */
  public void setRetVal( String aRetVal ) {
    _retVal = aRetVal;
  }

  /**
   * get return value
   */
  public String getRetVal() {
    return _retVal;
  }
  /**
   * get ExitCode
   */
  public int getExitCode() {
    return _exitCode;
  }
  /**
   * set ExitCode
   */
  public void setExitCode( int exitCode ) {
    _exitCode = exitCode;
  }

  // Error Message
  /**
   * set a Error Message if an Error occured or you will put an info
   * @param error
   */
  public void setErrorMessage( String error ) {
    _errorRetVal = error;
  }

  /**
   * get Error Message
   */
  public String getErrorMessage() {
    return _errorRetVal;
  }

  @Override
  public String toString() {
    // Shows exitcode -1 if none was set and command null if setCommand was never called.
    return String.format( "command='%s',exitcode='%s'",_commandString,_exitCode );
  }

  public String getQuotedCommand() {
    StringBuffer sb = new StringBuffer();
    Iterator<String> it = _commandList.iterator();
    while ( it.hasNext() ) {
      // Each item is wrapped as is in double quotes, so ["ls","my dir"] gives "ls" "my dir" with
      // the quotes included.
      String value = QUOTE_MARK + it.next() + QUOTE_MARK;
      sb.append( value );
      if ( it.hasNext() ) {
        sb.append( SP );
      }
    }
    return sb.toString();
  }

  public void setOutputAsByteArray( byte [] outputAsByteArray ) {
    // The array is stored by reference, not copied.
    this._outputAsByteArray = outputAsByteArray;

  }

  public byte [] getOutputAsByteArray() {
    return _outputAsByteArray;

  }

}
