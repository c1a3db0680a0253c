/*
 * Holds one stored source version of a task as display strings for the GUI, together with the task
 * and version id kept apart from the edited ones and the edit marks inherited from Markable.
 * toTaskSource copies a TaskSources record into an instance and formats its timestamp for table
 * display. convertTaskSourcesListToTaskSourceArray applies that copy to a whole list. toString
 * lists every value with its label for display or logging.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.TaskSources;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TaskSource extends Markable implements Serializable {

	private static final long serialVersionUID = -1585697376194878755L;
	private ImageIcon icon = null;

	/**
	 * Each label is fetched once through LocalStrings at class initialisation and used as the key
	 * text in toString.
	 */
	public static final String TASK			= LocalStrings.getString("TASK");
	public static final String VERSION_ID	= LocalStrings.getString("VERSION_ID");
	public static final String SOURCE		= LocalStrings.getString("SOURCE");
	public static final String TIMESTAMP	= LocalStrings.getString("TIMESTAMP");
	public static final String USER_NAME	= LocalStrings.getString("USER_NAME");
	
	private String task = "";
	private String versionId = "";
	private String source = "";
	private String timestamp = "";
	private String userName = "";
	
    // not part of table TaskSources
	private String originalTask = "";
	private String originalVersionId = "";
	
	public ImageIcon getIcon() {
		return this.icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getOriginalTask() {
		return this.originalTask;
	}
	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}
	public String getOriginalVersionId() {
		return this.originalVersionId;
	}
	public void setOriginalVersionId(String originalVersionId) {
		this.originalVersionId = originalVersionId;
	}
	
	public String getSource() {
		return this.source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTask() {
		return this.task;
	}
	public void setTask(String task) {
		this.task = task;
	}
	public String getTimestamp() {
		return this.timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getUserName() {
		return this.userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getVersionId() {
		return this.versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	@Override
	public String toString() {
		// The separators are fixed locals here, so unlike TaskGroupRelation there is no overload
		// that changes them. Output reads TaskSource(label=value,...), with ORIGINAL in front of
		// the two pre-edit labels, marks printed as true or false, and null values printed as
		// null.
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("TaskSource(");
		sb.append(TASK);
		sb.append(is);
		sb.append(getTask());
		sb.append(comma);
		sb.append(VERSION_ID);
		sb.append(is);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append(SOURCE);
		sb.append(is);
		sb.append(getSource());
		sb.append(comma);
		sb.append(TIMESTAMP);
		sb.append(is);
		sb.append(getTimestamp());
		sb.append(comma);
		sb.append(USER_NAME);
		sb.append(is);
		sb.append(getUserName());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(TASK);
		sb.append(is);
		sb.append(getOriginalTask());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(VERSION_ID);
		sb.append(is);
		sb.append(getOriginalVersionId());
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
	
	/**
	 * Returns this for chaining. The original values, the marks and the icon are not touched.
	 */
	public TaskSource toTaskSource(TaskSources dto) {
		// Task, version id and source must be non-null, since toString is called on each of them
		// directly. Only the timestamp and the user name tolerate null, and a null then replaces
		// the empty default.
		this.setTask(dto.getTask().toString());
		this.setVersionId(dto.getVersionId().toString());
		this.setSource(dto.getSource().toString());
		// The stored text is whatever DateUtils.dateToTableFormat produces, not the value's own
		// toString form.
		this.setTimestamp(dto.getTimestamp()==null?null:DateUtils.dateToTableFormat(dto.getTimestamp()));
		this.setUserName(dto.getUserName()==null?null:dto.getUserName().toString());
		return this;
	}
	
	public static TaskSource[] convertTaskSourcesListToTaskSourceArray(List<TaskSources> list) {
		// Builds a fresh instance for each record, in list order, and an empty list yields a
		// zero-length array. The presized array handed to toArray is the one that gets filled and
		// returned.
		Vector<TaskSource> v = new Vector<TaskSource>();
		Iterator<TaskSources> it = list.iterator();
		while (it.hasNext()) {
			TaskSource c = new TaskSource();
			v.add(c.toTaskSource(it.next()));
		}
		TaskSource[] infos = new TaskSource[v.size()];
		infos = v.toArray(infos);
		return infos;
	}
}
