/*
 * Holds one restore-user row for a GUI table: the current name, task, path and comment, plus
 * separate original name, task and path values alongside the insert, update and delete marks
 * inherited from Markable. toRestoreUser fills a row from a RestoreUsers model object, and
 * convertRestoreUsersListToRestoreUserArray does this for a whole list. toString renders the row
 * as label=value text.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.RestoreUsers;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class RestoreUser
extends Markable
implements
Serializable,
SesamTable

{

	private static final long serialVersionUID = -1682940378049291951L;

	private ImageIcon icon = null;
	
	/**
	 * Labels are resolved once, when the class loads, and toString uses them as the text before
	 * each '='.
	 */
	public static final String NAME = LocalStrings.getString("NAME"); //$NON-NLS-1$
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String PATH = LocalStrings.getString("PATH"); //$NON-NLS-1$
	public static final String COMMENT = LocalStrings.getString("COMMENT"); //$NON-NLS-1$
	
	private String name = ""; //$NON-NLS-1$
	private String task = ""; //$NON-NLS-1$
	private String path = ""; //$NON-NLS-1$
	private String comment = ""; //$NON-NLS-1$
	/**
	 * No method here copies current values into the original fields, so they stay "" until their
	 * setters are called.
	 */
	private String originalName = ""; //$NON-NLS-1$
	private String originalTask = ""; //$NON-NLS-1$
	private String originalPath = ""; //$NON-NLS-1$
	@Override
	public ImageIcon getIcon() {
		return icon;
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
	public void setOriginalPath(String originalPah) {
		this.originalPath = originalPah;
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
		// Output has the form RestoreUser(NAME=n,TASK=t,...,DELETE=d), with a comma between pairs
		// but none before the closing parenthesis; a null field prints as "null" through
		// StringBuffer.append.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();

		sb.append("RestoreUser("); //$NON-NLS-1$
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
		// Each original value reuses its field's label, with ORIGINAL placed directly in front and
		// no separator between them.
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

		sb.append(")"); //$NON-NLS-1$
		
		return sb.toString();
	}
	public RestoreUser toRestoreUser(RestoreUsers dto) {
		// Name, task and path are dereferenced without a check, so each must be non-null. A null
		// user comment is stored as null, replacing the empty default. The original fields and the
		// marks are left unchanged.
		setName(dto.getName().toString());
		setTask(dto.getTask().toString());
		setPath(dto.getPath().toString());
		setComment(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		
		return this;
	}
	public static RestoreUser[] convertRestoreUsersListToRestoreUserArray(List<RestoreUsers> aList) {
		Vector<RestoreUser> v = new Vector<RestoreUser>();
		// Keeps the list's order; an empty list yields an empty array, and a null list throws
		// NullPointerException.
		for (Iterator<RestoreUsers> iterator = aList.iterator(); iterator.hasNext();) {
			RestoreUsers dto = (RestoreUsers) iterator.next();
			RestoreUser c = new RestoreUser();
			c = c.toRestoreUser(dto);
			v.add(c);
		}
		RestoreUser[] infos = new RestoreUser[v.size()];
		infos = v.toArray(infos);
		return infos;
	}

}
