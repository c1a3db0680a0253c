/*
 * Links a group name to a task with an order value, all held as strings that default to "" and are
 * set without checks, plus the insert, update and delete states inherited through Markable. Two
 * original fields hold a group name and a task separately from the current ones. toString prints
 * both of them, each labelled with ORIGINAL followed by the field's label.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * class TaskGroupRelation - class holding grp_name, task, task_order
 * 
 */
public class TaskGroupRelation extends Markable implements Serializable {

	// fields --------------------------------------------------------

	private static final long serialVersionUID = -4456593983091313328L;
	/**
	 * Null until setIcon is called; toString never prints it.
	 */
	private ImageIcon icon = null;

	public static final String GRP_NAME = LocalStrings.getString("GRP_NAME"); //$NON-NLS-1$
	public static final String TASK = LocalStrings.getString("TASK"); //$NON-NLS-1$
	public static final String TASK_ORDER = LocalStrings.getString("TASK_ORDER"); //$NON-NLS-1$

	private String grpName = ""; //$NON-NLS-1$
	private String task = ""; //$NON-NLS-1$
	/**
	 * Stored as text; nothing in this class parses it as a number, so "10" and "abc" are accepted
	 * alike.
	 */
	private String taskOrder = ""; //$NON-NLS-1$

	/**
	 * Neither setGrpName nor setTask touches these two fields; each one changes only through its
	 * own setOriginal method.
	 */
	private String originalGrpName = ""; //$NON-NLS-1$
	private String originalTask = ""; //$NON-NLS-1$

	// methods -------------------------------------------------------

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grp_name) {
		this.grpName = grp_name;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTaskOrder() {
		return taskOrder;
	}

	public void setTaskOrder(String taskOrder) {
		this.taskOrder = taskOrder;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalGrpName() {
		return originalGrpName;
	}

	public void setOriginalGrpName(String originalGrpName) {
		this.originalGrpName = originalGrpName;
	}

	public String getOriginalTask() {
		return originalTask;
	}

	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	/**
	 * Emits eight label=value entries between TaskGroupRelation( and ). For example, after
	 * setTaskOrder("2") the third entry is the TASK_ORDER label followed by =2 and a comma.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("TaskGroupRelation("); //$NON-NLS-1$
		sb.append(GRP_NAME).append(is).append(getGrpName()).append(comma);
		sb.append(TASK).append(is).append(getTask()).append(comma);
		sb.append(TASK_ORDER).append(is).append(getTaskOrder()).append(comma);
		sb.append(ORIGINAL).append(GRP_NAME).append(is)
				.append(getOriginalGrpName()).append(comma);
		// ORIGINAL is joined directly to the TASK label, just as it is joined to GRP_NAME in the
		// entry above.
		sb.append(ORIGINAL).append(TASK).append(is)
				.append(getOriginalTask()).append(comma);
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
