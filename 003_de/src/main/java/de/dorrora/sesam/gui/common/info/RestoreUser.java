/*
 * Holds one restore user entry made of name, task, path and comment strings, together with
 * separate copies of the three key fields. It provides plain getters and setters and a toString.
 * toString prints every field, then the key copies under ORIGINAL-prefixed labels, then the
 * insert, update and delete flags from the supertype.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * It has the same layout as RestoreTask but uses a three-part key, and it also implements
 * SesamTable, which declares no method bodies here.
 */
public class RestoreUser extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = -1682940378049291951L;

	// internal data

	private ImageIcon icon = null;

	// Resource Names

	public static final String NAME = LocalStrings.getString("NAME");

	public static final String TASK = LocalStrings.getString("TASK");

	public static final String PATH = LocalStrings.getString("PATH");

	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	// Resource data

	private String name = ""; // Primary key

	/**
	 * Name, task and path together form the key, each marked by its field comment; every part has
	 * a matching original copy that its own setter sets independently.
	 */
	private String task = ""; // Primary key

	private String path = ""; // Primary key

	private String komment = "";

	// Original copies

	private String originalName = "";

	private String originalTask = "";

	private String originalPath = "";

	// Getters and setters

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
	}

	public String getName() {
		return name;
	}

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

	// Miscellaneous methods

	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreUser(");
		sb.append(NAME);
		sb.append(is);
		sb.append(this.getName());
		sb.append(comma);
		sb.append(TASK);
		sb.append(is);
		sb.append(this.getTask());
		sb.append(comma);
		sb.append(PATH);
		sb.append(is);
		sb.append(this.getPath());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(this.getKomment());
		sb.append(comma);
		// Each key copy is labelled by putting ORIGINAL directly in front of the key's own label,
		// so the three copies follow the current values in the same name, task, path order.
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(this.getOriginalName());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(TASK);
		sb.append(is);
		sb.append(this.getOriginalTask());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(PATH);
		sb.append(is);
		sb.append(this.getOriginalPath());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		sb.append(")");
		return sb.toString();
	}
}
