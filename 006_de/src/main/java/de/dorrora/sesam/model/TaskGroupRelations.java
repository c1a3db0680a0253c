/*
 * Links one task to one task group, with an order number and a modification time, keyed by a
 * TaskGroupRelationsKey. The group and task accessors read and write the key created with the
 * relation, so getPK returns that same live key and no separate copy needs to be kept in step. Two
 * comparators sort relations either by group name or by task order.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@SuppressWarnings("serial")
@Getter
@Setter
@NoArgsConstructor
public class TaskGroupRelations extends AbstractModelEntity<TaskGroupRelationsKey> implements MtimeEntity<TaskGroupRelationsKey>, IDisplayLabelProvider {


	/**
	 * Static Serial UID
	 */
	private static final long serialVersionUID = 5376926297732938529L;

	/**
	 * Final, so the key object stays the same for the whole life of the relation; only its fields
	 * change.
	 */
	@JsonIgnore
	private final TaskGroupRelationsKey pk = new TaskGroupRelationsKey();


	/**
	 * Compares only group names, in case-sensitive natural order. A relation with a group sorts
	 * after one that is null or has no group.
	 */
	@JsonIgnore
	private static final Comparator<TaskGroupRelations> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getGroup() == null) {
			if (o2 != null && o2.getGroup() == null) {
				return 0;
			}
		}
		if (o1 != null && o1.getGroup() != null) {
			if (o2 != null && o2.getGroup() != null) {
				return o1.getGroup().compareTo(o2.getGroup());
			} else {
				return 1;
			}
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<TaskGroupRelations> sorter() {
		return comparator;
	}

	@JsonIgnore
	private static final Comparator<TaskGroupRelations> comparatorTaskOrder = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getTaskOrder() == null) {
			if (o2 != null && o2.getTaskOrder() == null) {
				return 0;
			}
		}
		if (o1 != null && o1.getTaskOrder() != null) {
			if (o2 != null && o2.getTaskOrder() != null) {
				return o1.getTaskOrder().compareTo(o2.getTaskOrder());
			} else {
				return 1;
			}
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<TaskGroupRelations> sorterTaskOrder() {
		return comparatorTaskOrder;
	}

	public final String getGroup() {
		return pk.getGroup();
	}

	public final void setGroup(String group) {
		pk.setGroup(group);
	}

	public final String getTask() {
		return pk.getTask();
	}

	public final void setTask(String task) {
		pk.setTask(task);
	}

	@Override
	@JsonIgnore
	public TaskGroupRelationsKey getPK() {
		return pk;
	}

 	@Override
	public String getDisplayLabel() {
        return pk.toString();
    }
	
	@Schema(description = "The task order.", example = "1")
	@Attributes(description = "Model.TaskGroupRelations.Description.TaskOrder")
	@SesamField(shortFields = "n")
	private Long taskOrder;

	@Schema(description = "The time at which the sesam events object was modified at last.", example = "20250512110710459")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * The group given as the task group object (the 006 command line's TaskGroupRelationParams):
	 * its name.
	 */
	public final void setGroup(TaskGroups group) {
		// A null group clears the group name in the key.
		setGroup(group != null ? group.getName() : null);
	}
}
