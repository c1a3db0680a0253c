/*
 * Holds a task type name with two minimum version numbers, checked by OVal constraints, and
 * provides one shared comparator that orders instances by name. Null keys and keys with null names
 * sort first; other names compare case-sensitively unless the system property
 * Sesam.Gui.DefaultSortCaseInsensitive is true.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.util.Comparator;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class TaskTypesKey
	extends AbstractSerializableObject
	implements INamedEntity
{

	private static final long serialVersionUID = -3408929788758792304L;

	@JsonIgnore
	private static final Comparator<TaskTypesKey> comparator =
					(o1, o2) -> {
						if (o1 == o2) {
							return 0;
						} else if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
							return 0;
						} else if (o1 == null || o1.getName() == null) {
							return -1;
						} else if (o2 == null || o2.getName() == null) {
							return 1;
						} else {
							// The property is read on each comparison, so it can change at runtime
							// without rebuilding the comparator.
							final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
							// For "a" and "B", case-sensitive order puts "B" first, while ignoring
							// case puts "a" first.
							return sortCaseInsensitive
											? o1.getName().compareToIgnoreCase(o2.getName())
											: o1.getName().compareTo(o2.getName());
						}
					};

	@NotNull
	@Length(max = 32)
	private String name;

	@NotNull
	private Long minVersion;

	@NotNull
	private Long minAppVersion;

	@JsonIgnore
	public static Comparator<TaskTypesKey> sorter() {
		return comparator;
	}

	private TaskTypesKey(String backupType, Long minVersion, Long minAppVersion) {
		this.name = backupType;
		this.minVersion = minVersion;
		this.minAppVersion = minAppVersion;
	}

	public TaskTypesKey(String backupType) {
		// Both minimum versions start at 0, so only the name decides whether the @NotNull checks
		// pass.
		this(backupType, Long.valueOf(0l), Long.valueOf(0l));
	}

	public TaskTypesKey() {
		super();
	}

	public String getDisplayLabel() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	public Long getMinVersion() {
		return minVersion;
	}

	public Long getMinAppVersion() {
		return minAppVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinVersion(Long minVersion) {
		this.minVersion = minVersion;
	}

	public void setMinAppVersion(Long minAppVersion) {
		this.minAppVersion = minAppVersion;
	}
}
