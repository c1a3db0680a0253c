/*
 * Task group name length check: true means longer than 50 characters, i.e. too long.
 */
package de.dorrora.sesam.gui.common.db;

public class TaskGroupsChecker {
	private final static int MAX_TASK_GROUP_NAME_LENGTH = 50;

	public static boolean checkMaxTaskGroupNameLength(String clientName) {
		return clientName.length() > MAX_TASK_GROUP_NAME_LENGTH;
	}

	public static int getMaxTaskGroupNameLength() {
		return MAX_TASK_GROUP_NAME_LENGTH;
	}

}
