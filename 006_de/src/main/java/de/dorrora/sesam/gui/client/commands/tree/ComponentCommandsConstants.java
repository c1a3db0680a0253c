/*
 * Column indexes of the commands table, matching the order of the header names built in
 * ComponentCommandsColumns.
 */
package de.dorrora.sesam.gui.client.commands.tree;

/**
 * <p>ComponentCommandsConstants interface.</p>
 *
 */
public interface ComponentCommandsConstants {

	int nameCol = 0;
	int serverCol = 1;
	int commandCol = 2;
	int clientCol = 3;
	int userNameCol = 4;
	int nextExecCol = 5;
	int followUpCol = 6;
	int userCommentCol = 7;
}
