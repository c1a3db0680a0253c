/*
 * Holds one task-to-group assignment as strings the GUI can show and edit, together with the group
 * and task names it had before editing and the insert, update and delete marks it inherits from
 * Markable. toTaskGroupRelation and the static array converter fill instances from
 * TaskGroupRelations records. toTaskGroupRelations goes the other way and turns the order text
 * back into a Long. toString writes every value next to its label, using separator characters that
 * can be swapped per call.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TaskGroupRelation extends Markable implements Serializable {

	private static final long serialVersionUID = -4456593983091313328L;

	private ImageIcon icon = null;

	/**
	 * Each label is looked up once through LocalStrings when the class is initialised, and serves
	 * as the key text in toString output.
	 */
	public static final String GRP_NAME		= LocalStrings.getString("GRP_NAME");
	public static final String TASK			= LocalStrings.getString("TASK");
	public static final String TASK_ORDER	= LocalStrings.getString("TASK_ORDER");

	private String grpName = "";
	private String task = "";
	private String taskOrder = "";
	
    // not part of table TaskGroupRelations
	private String originalGrpName = "";
	private String originalTask = "";
	/**
	 * These are instance fields rather than constants because toString(char, char) overwrites
	 * them. With the defaults the output reads label=value,label=value.
	 */
	private char separator = ',';
	private char is = '=';
	
	public String getGrpName() {
		return this.grpName;
	}
	public void setGrpName(String grp_name) {
		this.grpName = grp_name;
	}
	public String getTask() {
		return this.task;
	}
	public void setTask(String task) {
		this.task = task;
	}
	public String getTaskOrder() {
		return this.taskOrder;
	}
	public void setTaskOrder(String taskOrder) {
		this.taskOrder = taskOrder;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalGrpName() {
		return this.originalGrpName;
	}
	public void setOriginalGrpName(String originalGrpName) {
		this.originalGrpName = originalGrpName;
	}
	public String getOriginalTask() {
		return this.originalTask;
	}
	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	@Override
	public String toString() {
		// Pairs each label with its value through is and joins the pairs with separator. ORIGINAL
		// is put in front of a label for the pre-edit names, and the three marks print as true or
		// false. A null value appears as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("TaskGroupRelation(");
		sb.append(GRP_NAME);
		sb.append(is);
		sb.append(getGrpName());
		sb.append(separator);
		sb.append(TASK);
		sb.append(is);
		sb.append(getTask());
		sb.append(separator);
		sb.append(TASK_ORDER);
		sb.append(is);
		sb.append(getTaskOrder());
		sb.append(separator);
		sb.append(ORIGINAL);
		sb.append(GRP_NAME);
		sb.append(is);
		sb.append(getOriginalGrpName());
		sb.append(separator);
		sb.append(ORIGINAL);
		sb.append(TASK);
		sb.append(is);
		sb.append(getOriginalTask());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Both characters are stored in the instance before delegating, so later plain toString()
	 * calls keep them. For example, toString(';', ':') yields label:value;label:value from then
	 * on.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return this.toString();
	}
	
	/**
	 * Overwrites this instance from dto and returns it for chaining. Group and task must be
	 * non-null because toString is called on them without a check. A null task order stays null
	 * instead of the empty default, and the original names and marks are left as they were.
	 */
	public TaskGroupRelation toTaskGroupRelation(TaskGroupRelations dto) {
		this.setGrpName(dto.getGroup().toString());
		this.setTask(dto.getTask().toString());
		this.setTaskOrder(dto.getTaskOrder()==null?null:dto.getTaskOrder().toString());
		return this;
	}
	
	public static TaskGroupRelation[] convertTaskGroupRelationsListToTaskGroupRelationArray(List<TaskGroupRelations> list) {
		// Creates a new instance for each record and keeps the list order, so an empty list gives
		// a zero-length array.
		Vector<TaskGroupRelation> v = new Vector<TaskGroupRelation>();
		Iterator<TaskGroupRelations> it = list.iterator();
		while (it.hasNext()) {
			TaskGroupRelation c = new TaskGroupRelation();
			v.add(c.toTaskGroupRelation(it.next()));
		}
		TaskGroupRelation[] infos = new TaskGroupRelation[v.size()];
		infos = v.toArray(infos);
		return infos;
	}
	
	public static TaskGroupRelations toTaskGroupRelations(TaskGroupRelation obj) {
		TaskGroupRelations dto = new TaskGroupRelations();
		// The names pass through a TaskGroups and a Tasks object, and dto stores what their
		// getName returns.
		TaskGroups group = new TaskGroups();
		group.setName(obj.getGrpName());
		dto.setGroup(group.getName());
		Tasks task = new Tasks();
		task.setName(obj.getTask());
		dto.setTask(task.getName());
		// Null or empty order text becomes null. Anything else must parse as a long: "3" gives 3L,
		// while "3a" or " 3" throws NumberFormatException.
		dto.setTaskOrder(obj.getTaskOrder()==null||obj.getTaskOrder().equals("")?null:Long.valueOf(obj.getTaskOrder()));
		return dto;
	}
}
