/*
 * Plain result record of a task browser. The fields are public and start as empty strings, NONE,
 * false or -1 until they are filled.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.model.type.BackupType;

public class TaskBrowserRetVal {
	public String selectedElements = "";
	public BackupType taskType = BackupType.NONE;
	public String taskName = "";
	public boolean isOK = false;
	public String excludeElements = "";
	public double total = -1.0;
	public double use = -1.0;
	public double free = -1.0;
	public int used = -1;
}
