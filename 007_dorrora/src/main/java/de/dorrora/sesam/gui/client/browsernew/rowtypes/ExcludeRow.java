/*
 * Builds a checkbox-less folder row for an exclude entry, with its backup type parsed from the
 * task type name.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.model.core.types.BackupType;

public class ExcludeRow extends ParentRow{
	
	public ExcludeRow(String val, String path, String taskType) {
		
		super(path, val);
		setPath(path);
		setIcon(CliBroIcons.ICON_FOLDER); 
		setShowCheckBox(false);
		setBackupType(BackupType.fromString(taskType));
		
	}

	@Override
	public boolean setSelected(boolean sel) {
		// When the node's first-level path starts with NetWare, the row switches to single
		// selection and takes that path as its task type, and only then runs the normal selection.
		String path = getPathForCurrentNode(1);
		
			if (path.startsWith("NetWare")){
				setSingleSelection(true);
				setTaskType(path);
			}
		return super.setSelected(sel);
	}
	
	
	
}
