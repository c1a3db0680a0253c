/*
 * Restore task state check: true only for a single digit 0 to 3.
 */
package de.dorrora.sesam.gui.common.db;

public class RestoreTaskChecker {

	public final static int MAX_RESTORE_TASK_LENGTH = 49;

	public static boolean checkState(String state) {
		return state.matches("[0123]");
	}
}
