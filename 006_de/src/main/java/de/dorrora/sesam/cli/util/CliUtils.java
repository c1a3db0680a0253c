/*
 * Writes error lines to a stream in the form STATUS=ERROR MSG="<source>: <text>". The simple
 * overloads print a message under a source, defaulting to CLI. The five-argument one turns known
 * service exceptions into short messages and otherwise falls back to the REST error text or a
 * fixed message.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.PrintStream;

public class CliUtils {

	public static void printError(PrintStream err, String msg) {
		printError(err, "CLI", msg);
	}

	/**
	 * Double quotes in the message become single quotes so the quoted MSG value is not ended
	 * early.
	 */
	public static void printError(PrintStream err, String source, String msg) {
		err.println("STATUS=ERROR MSG=\"" + source + ": " + msg.replace('"', '\'') + "\"");
	}

	/**
	 * Checks run in order and the first match wins; obj is used only for the duplicate-constraint
	 * message.
	 */
	public static void printError(PrintStream err, String obj, String source, ServiceException se, RestError restError) {
		if (se != null && se instanceof ObjectNotFoundException && se.getParameter().length > 0 ){
			ObjectNotFoundException onfe = (ObjectNotFoundException)se;
			String param = (String) onfe.getParameter()[0];
			// A capitalised plural parameter becomes lower-case singular, e.g. "Clients" becomes
			// "client"; the second parameter is the name that was not found.
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))){
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length()-1);
			}
			err.println("STATUS=ERROR MSG=\"CLI: "+ param +" '" + onfe.getParameter()[1] + "' not found in DB\"");
		} else if (se != null && se instanceof ObjectInUseException && se.getParameter().length > 0 ){
			ObjectInUseException oiue = (ObjectInUseException)se;
			err.println("STATUS=ERROR MSG=\"CLI: The entry is still in use: " + oiue.getParameter()[0] + "\"");
		} else if (se instanceof IllegalParameterException
				  &&
				  se.getLogMessage() == de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE) {
			err.println("STATUS=ERROR MSG=\"CLI: " + obj + " '" + se.getParameter()[0] + "' already exists\"");
		} else if (se instanceof OperationNotPossibleException
				  && 
				  se.getLogMessage() == de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY) {
			String param = (String)se.getParameter()[0];
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))){
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length()-1);
			}
			err.println("STATUS=ERROR MSG=\"CLI: " + param + " '" + se.getParameter()[1] + "' already exists\"");
		} else if (se != null && se instanceof ConnectionException && se.getParameter().length > 0 ){
			ConnectionException onpe = (ConnectionException)se;
			String param = (String)onpe.getParameter()[0];
			err.println("STATUS=ERROR MSG=\"CLI: " + param + "\"");
		} else
		if (restError != null) {
			err.println("STATUS=ERROR MSG=\"" + source + ": " + restError.getMessage().replace('"', '\'') + "\"");
		} else {
			err.println("STATUS=ERROR MSG=\"" + source + ": Fatal Error\"");
		}
	}

}
