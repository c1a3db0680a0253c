package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Markable;

import java.util.Iterator;
import java.util.Vector;

import de.dorrora.sesam.common.logging.SepLogLevel;

/**
 * Collects CLI error messages for one command so that several problems are reported together.
 * checkErrorStatus turns the collected list into a single CliException.
 */
public class CliFailure {

	/** The sesam logger. */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog(SepLogLevel.INFO, System.err);

	/**
	 * Label put in front of the messages built by the overloads that take no explicit type.
	 */
	private String cliObj = null;

	/** The errors. */
	private Vector<String> errors = new Vector<String>();

	private StringBuffer sbMissingParameter = new StringBuffer();

	/**
	 * Instantiates a new cli failure.
	 *
	 * @param cliObj the cli object
	 */
	public CliFailure(String cliObj) {
		this.cliObj = cliObj;
	}

	/**
	 * Adds the error.
	 *
	 * @param error the error
	 */
	protected void addError(String error) {
		errors.add(error);
	}

	/**
	 * Throws a CLI failure exception (standard routine). Use always this method if a CLI exception should be thrown.
	 *
	 * @param message String - to describe the failure
	 * @throws CliException the cli exception
	 */
	private void throwCliException(String message) throws CliException {

		// Every thrown message carries the "CLI: " prefix, e.g. "CLI: Multiple Errors".
		String error = new String("CLI: " + message);

		throw new CliException(error);
	}

	/**
	 * Still in use.
	 *
	 * @param obj the obj
	 * @param cliObject the cli object
	 */
	protected void stillInUse(Markable obj, Markable[] cliObject) {
		if (cliObject instanceof Client[]) {
			Client[] clients = (Client[]) cliObject;
		}
		// With a null obj, the array's class name stands in for the type, and obj itself is still
		// passed to printPrimaryKey.
		String objClass = obj != null ? obj.getClass().getSimpleName() : cliObject.getClass().getSimpleName();
		// For an array, getSimpleName keeps the brackets, so a Client array prints as 'Client[]'.
		String cliObjectClass = cliObject.getClass().getSimpleName();
		String result = "REMOVE " + objClass + " '" + CLIStrings.printPrimaryKey(obj) + "' is still in use by '" + cliObjectClass
				+ "' {" + CLIStrings.printPrimaryKeyOfArray(cliObject) + "}";
		errors.add(result);
	}

	/**
	 * Still in use.
	 *
	 * @param typeName the type name
	 * @param cliObject the cli object
	 */
	protected void stillInUse(String typeName, Markable[] cliObject) {

		String cliObjectClass = cliObject.getClass().getSimpleName();
		String result = "REMOVE " + cliObj + " '" + typeName + "' is still in use by '" + cliObjectClass + "' {"
				+ CLIStrings.printPrimaryKeyOfArray(cliObject) + "}";

		errors.add(result);
	}

	/**
	 * Still in use.
	 *
	 * @param typeName the type name
	 * @param cliObject the cli object
	 */
	protected void stillInUse(String typeName, String[] cliObject) {
		StringBuffer sb = new StringBuffer();
		// Joins with ", " and no trailing separator: {"a","b","c"} gives "a, b, c", and an empty
		// array gives "{}".
		for (int i = 0; i < cliObject.length; i++) {
			if (i == cliObject.length - 1) {
				sb.append(cliObject[i]);
			} else {
				sb.append(cliObject[i] + ", ");
			}
		}
		// Always "String[]" here, since the argument is a String array.
		String cliObjectClass = cliObject.getClass().getSimpleName();
		String result = "REMOVE " + cliObj + " '" + typeName + "' is still in use by '" + cliObjectClass + "' {" + sb.toString()
				+ "}";
		errors.add(result);
	}

	/**
	 * Still in use.
	 *
	 * @param typeName the type name
	 * @param typeArray the type array
	 * @param cliObject the cli object
	 */
	protected void stillInUse(String typeName, String typeArray, String[] cliObject) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cliObject.length; i++) {
			if (i == cliObject.length - 1) {
				sb.append(cliObject[i]);
			} else {
				sb.append(cliObject[i] + ", ");
			}
		}
		// Unlike the overload above, the caller supplies the label shown for the objects still
		// using the item.
		String result = "REMOVE " + cliObj + " '" + typeName + "' is still in use by '" + typeArray + "' {" + sb.toString() + "}";
		errors.add(result);
	}

	/**
	 * Name too long.
	 *
	 * @param obj the obj
	 * @param maxLength the max length
	 */
	protected void nameTooLong(String obj, int maxLength) {
		// Length counts Java chars, so "abcdefghij" with maxLength 8 gives "... 'abcdefghij' too
		// long (10) - max. 8 chars". A null name throws NullPointerException.
		errors.add(cliObj + " '" + obj + "' too long (" + obj.length() + ") - max. " + maxLength + " chars");
	}

	/**
	 * Name too long.
	 *
	 * @param type the type
	 * @param obj the obj
	 * @param maxLength the max length
	 */
	protected void nameTooLong(String type, String obj, int maxLength) {
		errors.add(type + " '" + obj + "' too long (" + obj.length() + ") - max. " + maxLength + " chars");
	}

	/**
	 * Not exists.
	 *
	 * @param typeValue the object value
	 */
	protected void notExists(String typeValue) {
		errors.add(cliObj + " '" + typeValue + "' not found in DB");
	}

	/**
	 * Not exists.
	 *
	 * @param type object name of SERVER / SRS server etc.
	 * @param typeValue the object value
	 */
	protected void notExists(String type, String typeValue) {
		errors.add(type + " '" + typeValue + "' not found in DB");
	}

	/**
	 * Adds the missing parameter error.
	 *
	 * @param cliParameter the parameter
	 */
	protected void missingParameter(CliParameter cliParameter) {
		String parameter = cliParameter.getParameter();
		String parameterName = cliParameter.getParameterName();
		// For parameter "t" named "typ" this reads "required parameter -t (typ) missing".
		errors.add("required parameter -" + parameter + " (" + parameterName + ") missing");
	}

	/**
	 * Missing parameter for two alternative parameters. One of the parameters needs to be set.
	 *
	 * @param firstParameter the first parameter
	 * @param secondParameter the second parameter
	 */
	protected void missingParameter(CliParameter firstParameter, CliParameter secondParameter) {
		String parameter1 = firstParameter.getParameter();
		String parameterName1 = firstParameter.getParameterName();

		String parameter2 = secondParameter.getParameter();
		String parameterName2 = secondParameter.getParameterName();

		errors.add("required parameter -" + parameter1 + " (" + parameterName1 + ") or -" + parameter2 + " (" + parameterName2
				+ ") missing");
	}

	/**
	 * Check error status.
	 *
	 * @throws CliException the cli exception
	 */
	protected void checkErrorStatus() throws CliException {
		// With no collected errors this returns normally, and the caller goes on.
		if (errors.size() > 0) {
			StringBuffer sb = new StringBuffer();

			Iterator<String> it = errors.iterator();

			Object cliFailureMessage;
			// Every message is logged before the throw, because with more than one error the
			// exception text only says "Multiple Errors".
			while (it.hasNext()) {
				cliFailureMessage = it.next();
				String message = (String) cliFailureMessage;
				sesamLogger.error(message);
			}
			// The list is left as it is after the throw.
			if (errors.size() == 1) {
				String error = errors.firstElement();
				throwCliException(error);
			} else {
				throwCliException("Multiple Errors");
			}
		}
	}

	/**
	 * Already exists.
	 *
	 * @param typeValue the new object name
	 */
	protected void alreadyExists(String typeValue) {
		errors.add(cliObj + " '" + typeValue + "' already in db");
	}

	/**
	 * Already exists.
	 *
	 * @param type the type
	 * @param typeValue the new object name
	 * @throws CliException the cli exception
	 */
	protected void alreadyExists(String type, String typeValue) throws CliException {
		errors.add(type + " '" + typeValue + "' already in db");
	}

	/**
	 * Missing object id/name for an action.
	 *
	 * @param cliObjName cli object String
	 * @param action action of cli object
	 */
	protected void missingObjectName(String cliObjName, int action) {
		errors.add("missing " + cliObjName + " id/name for action " + CliAction.getString(action));
	}

	/**
	 * Two Arguments for one cli parameter are not allowed
	 *
	 * @param typeString String
	 */
	protected void twoArgumentsForCliObject(String typeString) {
		errors.add("found two arguments for one parameter, argument '" + typeString + "' invalid");
	}

	/**
	 * An invalid argument, with the form to use (for the 001 commands CliDataStore, CliHwDrive).
	 */
	protected void invalidArgument(String argument, String rightMessage) {
		errors.add("invalid argument '" + argument + "', use " + rightMessage);
	}

	protected void invalidArgumentForParameter(String parameter, String argument, String rightMessage) {
		errors.add("invalid argument '" + argument + "' for parameter '" + parameter + "', use " + rightMessage);
	}

	/**
	 * Id For Obj Not Unique values
	 *
	 * @param cliObj cli object String
	 * @param id user object id String
	 */
	protected void notUnique(String cliObj, String id) {
		// The parameter cliObj hides the field of the same name, so the label here comes from the
		// caller.
		errors.add(cliObj + " id '" + id + "' already defined , required a unique " + cliObj + " id");
	}

	/**
	 * Only one out of two Parameters should be set
	 *
	 * @param firstParameter
	 * @param secondParameter
	 */
	protected void setOnlyOneParameter(CliParameter firstParameter, CliParameter secondParameter) {
		errors.add("use one parameter of {'" + firstParameter.getParameter() + "' '" + secondParameter.getParameter()
				+ "'} to specify " + firstParameter.getParameterName() + ", not both");
	}

	/**
	 * Unspecified parameter
	 *
	 * @param parameter
	 */
	protected void invalidParameter(char parameter) {
		errors.add("invalid parameter '" + parameter + "'");

	}

	/**
	 * An argument without a parameter was found after the parameter <code>lastParameter</code>.
	 */
	protected void nonOptionArgumentFound(char lastParameter, String argument) {
		errors.add("argument '" + argument + "' without a parameter found after '" + lastParameter + "'");
	}

	/**
	 * Too many arguments for one parameter are given
	 *
	 * @param parameter
	 */
	protected void tooManyArgumentsForOneParameter(char parameter) {
		errors.add("too many arguments are given for one parameter '" + parameter
				+ "'. Only one argument per parameter is allowed." + "Put Argument inside \" \", when it contain spaces");
	}

	/**
	 * Adds an error that only one of the given parameters is required.
	 *
	 * @param arrays the cli parameters
	 */
	public void parameterMustBeUnique(CliParameter... arrays) {
		StringBuffer sb = new StringBuffer();
		sb.append("only one of given Parameter[");
		// Parameters G/grpName and g/grpId give "only one of given Parameter[grpName (-G), grpId
		// (-g)] is required". No arguments give "Parameter[]".
		for (int i = 0; i < arrays.length; i++) {
			CliParameter parameter = arrays[i];
			sb.append(parameter.getParameterName() + " (-" + parameter.getParameter() + ")");
			if (i < arrays.length - 1) {
				sb.append(", ");
			}

		}
		sb.append("] is required");
		errors.add(sb.toString());
	}

}
