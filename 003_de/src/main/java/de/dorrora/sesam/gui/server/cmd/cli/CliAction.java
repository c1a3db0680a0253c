package de.dorrora.sesam.gui.server.cmd.cli;

/**
 * <p>
 * Title: CLIAction.class
 * </p>
 * 
 * <p>
 * Description: This class contain the action parameters from the CLI
 * </p>
 * 
 */
public class CliAction {

	/**
	 * Action codes used as switch cases by the object handlers. The values only need to be
	 * distinct.
	 */
	protected final static int ADD = 0;
	protected final static int MODIFY = 1;
	protected final static int REMOVE = 2;
	protected final static int LIST = 3;
	protected final static int HELP = 4;

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private CliAction() {
		// nothing to do
	}

	/**
	 * Upper-cases first, so "add" and "Add" match. matches() needs the whole string, so "added"
	 * does not. A null action throws.
	 */
	protected static boolean isAdd(String action) {
		return action.toUpperCase().matches("ADD");
	}

	protected static boolean isModify(String action) {
		return action.toUpperCase().matches("MODIFY");
	}

	protected static boolean isRemove(String action) {
		return action.toUpperCase().matches("REMOVE");
	}

	protected static boolean isList(String action) {
		return action.toUpperCase().matches("LIST");
	}
	
	protected static boolean isHelp (String action) {
		return action.toUpperCase().matches("HELP");
	}




}
