/*
 * Holds one restore user entry (name, task, path and comment) next to the original name, task and
 * path, and prints both sets with the inherited insert, update and delete marks as a single line
 * of text. The original values change only through their own setters, so they stay as set while
 * the current ones are edited.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class RestoreUser extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = -1682940378049291951L;

	private ImageIcon icon = null;

	// Properties names

	public final static String NAME = LocalStrings.getString("NAME");
	public final static String TASK = LocalStrings.getString("TASK");
	public final static String PATH = LocalStrings.getString("PATH");
	public final static String COMMENT = LocalStrings.getString("COMMENT");

	private String name = "";
	private String task = "";
	private String path = "";
	private String comment = "";

	// Original values
	private String originalName = "";
	/**
	 * The comment has no original counterpart; only name, task and path keep an earlier value.
	 */
	private String originalTask = "";
	private String originalPath = "";

	// ///////////////////////////////
	// Getters and Setters
	// ///////////////////////////////

	@Override
	public ImageIcon getIcon() {
		return this.icon;
	}

	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalTask() {
		return originalTask;
	}

	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	@Override
	public String toString() {
		// Writes the pairs by hand as label, '=', value, ','. For name "root", the text opens with
		// "RestoreUser(", then the NAME label and "=root,". Each original value is preceded by
		// ORIGINAL directly before its label. The last pair, DELETE, gets no comma, so a false
		// delete mark ends the text with "=false)".
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("RestoreUser(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(TASK);
		sb.append(is);
		sb.append(getTask());
		sb.append(comma);
		sb.append(PATH);
		sb.append(is);
		sb.append(getPath());
		sb.append(comma);
		sb.append(COMMENT);
		sb.append(is);
		sb.append(getComment());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(getOriginalName());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(TASK);
		sb.append(is);
		sb.append(getOriginalTask());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(PATH);
		sb.append(is);
		sb.append(getOriginalPath());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());

		sb.append(")");
		return sb.toString();
	}
}
