/*
 * Lombok generates a getter and a setter for each of the seven lists, and isReferenced reports
 * whether any of them holds at least one entry, treating null and empty alike.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Lists the events and calendars that refer to a schedule. With the no-args constructor every list
 * starts as null.
 */
@NoArgsConstructor
public class ScheduleReferenceDto extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	private List<CommandEvents> commandEvents;

	@Getter
	@Setter
	private List<MediapoolsEvents> mediapoolsEvents;

	@Getter
	@Setter
	private List<MigrationEvents> migrationEvents;

	@Getter
	@Setter
	private List<NewdayEvents> newdayEvents;

	@Getter
	@Setter
	private List<RestoreEvents> restoreEvents;

	@Getter
	@Setter
	private List<TaskEvents> taskEvents;

	@Getter
	@Setter
	private List<Calendars> calendars;

	/**
	 * True as soon as one list has an entry: commandEvents null and calendars holding one entry
	 * gives true, while all seven null or empty gives false.
	 */
	public boolean isReferenced() {
		// CollectionUtils.isNotEmpty returns false for null, so lists never set do not throw; the
		// || chain stops at the first non-empty list.
		return CollectionUtils.isNotEmpty(commandEvents) || CollectionUtils.isNotEmpty(mediapoolsEvents)
				|| CollectionUtils.isNotEmpty(migrationEvents) || CollectionUtils.isNotEmpty(newdayEvents)
				|| CollectionUtils.isNotEmpty(restoreEvents) || CollectionUtils.isNotEmpty(taskEvents)
				|| CollectionUtils.isNotEmpty(calendars);
	}
}
