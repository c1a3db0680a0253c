/*
 * Holds the parameters for initializing media in a loader and converts them into a
 * MediapoolsEvents entity. Lombok makes the fields private and generates the accessors.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.type.MediaActionType;

import java.io.Serializable;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
public class LoaderInitializationDto implements Serializable {

	private static final long		serialVersionUID	= 1343237887919233508L;

	String mediaPool;

	Long drive;

	String tape;

	String options;

	Date startTime;

	Long cancelAfter;

	String scheduleName;

	MediaActionType	action;

	/**
	 * True when startTime, cancelAfter or a non-blank scheduleName is present. It is false when
	 * all three are null, or when scheduleName holds only whitespace.
	 */
	public boolean isImmediateStart() {
		return (startTime != null || cancelAfter != null || StringUtils.isNotBlank(scheduleName));
	}

	/**
	 * Copies the action, pool name, drive number and schedule into a new event. startTime and
	 * cancelAfter are not carried over. For the label, options of '  X1 ' become 'X1'. Blank
	 * options fall back to the trimmed tape, and a blank tape gives null.
	 */
	public MediapoolsEvents toMediaPoolsEvent() {
		final MediapoolsEvents event = new MediapoolsEvents();
		event.setAction(action);
		event.setPoolName(mediaPool);
		event.setDriveNum(drive);
		event.setScheduleName(scheduleName);
		// options take precedence over the tape label
		final String label = StringUtils.isNotBlank(options) ? options.trim() : StringUtils.trimToNull(tape);
		event.setLabel(label);
		return event;
	}
}
