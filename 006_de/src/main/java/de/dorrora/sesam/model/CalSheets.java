package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
* An entry of the SEP sesam calendar: an event to be executed for a specific task.
*/
public class CalSheets extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity {

	/** serialVersionUID */
	@JsonIgnore
	private static final long serialVersionUID = 6914734316169006958L;

	/**
	* Implement natural sort order for sorting e.g. in a list
	*/
	@JsonIgnore
	private static final Comparator<CalSheets> comparator = (o1, o2) -> {
		// Same reference, or both entries null, compares equal without reading any name.
		if (o1 == o2) {
			return 0;
		}
		// Two entries that both lack a name compare equal, so they keep their relative order in a
		// stable sort.
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		}
		// Only a named entry can sort after another one, so entries without a name end up at the
		// start of the list.
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// The system property is read on every comparison, so changing it at runtime
				// affects the next sort. It is on only when set to "true" in any case; unset means
				// case-sensitive.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");

				// Case-sensitive ordering puts "B" before "a" because 'B' is 66 and 'a' is 97.
				// Case-insensitive ordering puts "a" first.
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			}
			return 1;
		} else {
			return -1;
		}
	};

	/**
	 * @return The comparator for natural sort order
	 */
	@JsonIgnore
	public static Comparator<CalSheets> sorter() {
		// All callers share the one comparator instance. It keeps no state between calls.
		return comparator;
	}

	/** name of the job */
	@Schema(description = "The unique identifier for the calendar sheet entry, often corresponding to an event or job ID.", example = "B20250627100000")
	@NotNull
	@Getter
	@Setter
	private String name;
	/** start time of the backup */
	@Schema(description = "The scheduled start time for the event.", example = "1720084800000")
	@Getter
	@Setter
	private Date start;
	/** end time of the backup */
	@Schema(description = "The actual end time of the event after its completion.", example = "1720085400000")
	@Getter
	@Setter
	private Date endTime;
	/** set end time of the backup */
	@Schema(description = "The originally planned or set end time for the event's execution window.", example = "1720092000000")
	@Getter
	@Setter
	private Date endTimeSet;
	/** termination time of the backup */
	@Schema(description = "The time when the event was terminated, if applicable.", example = "1720085400000")
	@Getter
	@Setter
	private Date terminationTime;
	/** SEP sesam date */
	@Schema(description = "The logical SEP sesam date for which the event was scheduled.", example = "1720040400000")
	@Getter
	@Setter
	private Date sesamDate;
	/** event type */
	@Schema(description = "The type of the calendar event.", example = "BCK")
	@Length(max = 3)
	@Getter
	@Setter
	private EventType eventType;
	/** event id */
	@Schema(description = "The unique numerical identifier for the event.", example = "101")
	@Getter
	@Setter
	private Long evId;
	/** schedule name */
	@Schema(description = "The name of the schedule that generated this event.", example = "daily_backup_schedule")
	@Getter
	@Setter
	private String schedule;
	/** priority */
	@Schema(description = "The priority of the event, determining its execution order.", example = "10")
	@Getter
	@Setter
	private Long priority;
	/** actual job state */
	@Schema(description = "The current state of the event.", example = "QUEUED")
	@Getter
	@Setter
	private StateType state;
	/** task name */
	@Schema(description = "The name of the task associated with this event.", example = "backup_fileserver_c")
	@Getter
	@Setter
	private String taskname;
	/** job entry: suppress job run for this entry */
	@Schema(description = "A flag indicating whether the execution of this event should be suppressed.", example = "false", defaultValue = "false")
	@Getter
	@Setter
	private Boolean suppress;
	/** SEP sesam run-time string */
	@Schema(description = "A message or comment from the SEP sesam system related to the event.", example = "Event is waiting for a free drive.")
	@Length(max = 2048)
	@Getter
	@Setter
	private String sepcomment;
	/**
	 * additional execution options for the event
	 */
	@Schema(description = "Additional execution options for the event.", example = "-v 2")
	@Length(max = 255)
	@Getter
	@Setter
	private String options;

	@Schema(description = "The modification timestamp of the calendar sheet record.", example = "1720077461000")
	@Getter
	@Setter
	private Date mtime;

	@Override
	@JsonIgnore
	public String getPK() {
		// The name is also the primary key, so renaming an entry changes its identity.
		return name;
	}

	/**
	 * Only the name (the key) is set; every other field stays null.
	 */
	public CalSheets(final String name) {
		this.name = name;
	}

	public CalSheets() {
		super();
	}

}
