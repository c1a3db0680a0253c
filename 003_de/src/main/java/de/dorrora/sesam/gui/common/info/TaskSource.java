/*
 * Holds a task's source text with a version id, timestamp and user name, all as strings that
 * default to "" and are stored by setters without checks, together with the insert, update and
 * delete states inherited through Markable. The task and the version id each have an original
 * counterpart that their own setters leave alone. toString lists every string field as
 * label=value, using labels looked up once through LocalStrings.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * class TaskSource - class holding task, version_id, source, timestamp,
 * user_name
 * 
 */
public class TaskSource extends Markable implements Serializable {

	// fields --------------------------------------------------------

	private static final long serialVersionUID = -1585697376194878755L;
	/**
	 * Null until setIcon is called; toString leaves it out.
	 */
	private ImageIcon icon = null;

	public static final String TASK = LocalStrings.getString("TASK"); //$NON-NLS-1$
	public static final String VERSION_ID = LocalStrings.getString("VERSION_ID"); //$NON-NLS-1$
	public static final String SOURCE = LocalStrings.getString("SOURCE"); //$NON-NLS-1$
	public static final String TIMESTAMP = LocalStrings.getString("TIMESTAMP"); //$NON-NLS-1$
	public static final String USER_NAME = LocalStrings.getString("USER_NAME"); //$NON-NLS-1$

	private String task = ""; //$NON-NLS-1$
	private String versionId = ""; //$NON-NLS-1$
	private String source = ""; //$NON-NLS-1$
	/**
	 * Kept as text; this class neither parses nor validates it.
	 */
	private String timestamp = ""; //$NON-NLS-1$
	private String userName = ""; //$NON-NLS-1$

	/**
	 * These pair with task and versionId, but setTask and setVersionId do not change them, so each
	 * keeps the last value given to its own setter.
	 */
	private String originalTask = ""; //$NON-NLS-1$
	private String originalVersionId = ""; //$NON-NLS-1$

	// methods -------------------------------------------------------

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalTask() {
		return originalTask;
	}

	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	public String getOriginalVersionId() {
		return originalVersionId;
	}

	public void setOriginalVersionId(String originalVersionId) {
		this.originalVersionId = originalVersionId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * The entries run TASK, VERSION_ID, SOURCE, TIMESTAMP, USER_NAME, then the two originals and
	 * the states. The source value is appended in full, so a long or multi-line source makes the
	 * whole result equally long or multi-line.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("TaskSource("); //$NON-NLS-1$
		sb.append(TASK).append(is).append(getTask()).append(comma);
		sb.append(VERSION_ID).append(is).append(getVersionId()).append(comma);
		sb.append(SOURCE).append(is).append(getSource()).append(comma);
		sb.append(TIMESTAMP).append(is).append(getTimestamp()).append(comma);
		sb.append(USER_NAME).append(is).append(getUserName()).append(comma);
		sb.append(ORIGINAL).append(TASK).append(is)
				.append(getOriginalTask()).append(comma);
		// This label is ORIGINAL joined directly to the VERSION_ID label.
		sb.append(ORIGINAL).append(VERSION_ID).append(is)
				.append(getOriginalVersionId()).append(comma);
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		// This is the last entry, so no comma follows before the closing parenthesis.
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
