/*
 * Composite key of a task group relation: the group name and the task name, both required by the
 * OVal NotNull checks.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@SuppressWarnings("serial")
@Getter
@Setter
@NoArgsConstructor
public class TaskGroupRelationsKey extends AbstractSerializableObject {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 624591476249467269L;

	@JsonIgnore
	private static final Comparator<TaskGroupRelationsKey> comparator = (o1, o2) -> {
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
				var sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getGroup().compareToIgnoreCase(o2.getGroup()) : o1.getGroup().compareTo(o2.getGroup());
			} else {
				return 1;
			}
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<TaskGroupRelationsKey> sorter() {
		return comparator;
	}

	@Schema(description = "The name of the task group.", example = "Default-BackupGroup")
	@NotNull
	private String group;

	@Schema(description = "The name of the task.", example = "Default-Backup")
	@NotNull
	private String task;

    /**
     * Labels the key by its group name alone and leaves the task out.
     */
    public String getDisplayLabel() {
        return group;
    }
}
