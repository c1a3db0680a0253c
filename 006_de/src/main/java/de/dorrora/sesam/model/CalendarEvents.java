package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
* The data for a single SEP sesam calendar event.
*/
public class CalendarEvents extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String> {

	/** serialVersionUID */
	@JsonIgnore
	private static final long serialVersionUID = 2254277753775753669L;

	/**
	 * Implement natural sort order for sorting e.g. in a list
	 */
	@JsonIgnore
	private static final Comparator<CalendarEvents> comparator = (o1, o2) -> {
		// Same reference, or both entries null, compares equal.
		if (o1 == o2) {
			return 0;
		}
		// Two events without a start time compare equal.
		if (o1 != null && o1.getDateStart() == null && o2 != null && o2.getDateStart() == null) {
			return 0;
		}
		// Events without a start time sort before dated ones, so the list runs missing starts
		// first, then oldest to newest.
		if (o1 != null && o1.getDateStart() != null) {
			if (o2 != null && o2.getDateStart() != null) {
				// Date.compareTo orders by epoch milliseconds, so 1720084800000 sorts before
				// 1720092000000.
				return o1.getDateStart().compareTo(o2.getDateStart());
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
	public static Comparator<CalendarEvents> sorter() {
		return comparator;
	}

	/** UUID of the calendar the event belongs to */
	@Schema(description = "The UUID of the calendar this event belongs to.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
	@NotNull
	@Length(max = 40)
	@Getter
	@Setter
	private String calendar;

	/** single line summary describing the event */
	@Schema(description = "A short summary or title for the calendar event.", example = "Maintenance Window")
	@Length(max = 256)
	@Getter
	@Setter
	private String summary;

	/** Event start time (date and time) */
	@Schema(description = "The start date and time of the event.", example = "1720084800000")
	@NotNull
	@Length(max = 40)
	@Getter
	@Setter
	private Date dateStart;

	/** Event end time (date and time) */
	@Schema(description = "The end date and time of the event.", example = "1720092000000")
	@Length(max = 40)
	@Getter
	@Setter
	private Date dateEnd;

	/** Indicates if the event is active and should be considered */
	@Schema(description = "Indicates if the event is currently active and should be considered.", example = "true", defaultValue = "true")
	@Getter
	@Setter
	private Boolean active = true;

	/**
	 * if true, dtstart and dtend of this event are ignored and this event is
	 * interpreted as all day "singleday" containing the whole calendar day described
	 * by dtstart
	 */
	@Schema(description = "If true, the event spans the entire day of `dateStart`. The time parts of `dateStart` and `dateEnd` will be ignored and set to the beginning and end of the day, respectively.", example = "false", defaultValue = "false")
	@Getter
	@Setter
	private Boolean allDay = Boolean.FALSE;

	/**
	 * if set, this event is interpreted as all day "singleday" for the specified
	 * date, overriding the values in dtstart and dtend
	 */
	@Schema(description = "If set, this event is treated as an all-day event for the specified date, overriding `dateStart` and `dateEnd`.", example = "1720040400000")
	@Getter
	@Setter
	private Date singleDay;

	/** comment to the event (free form entry) */
	@Schema(description = "A user-provided comment or note for the event.", example = "No backups should run during this time.")
	@Length(max = 1024)
	@Getter
	@Setter
	private String usercomment;

	/** Defines if the event should be visible in the user interface */
	@Schema(description = "Indicates if the event should be visible in the user interface.", example = "true", defaultValue = "true")
	@Getter
	@Setter
	private Boolean visible;

	/** Event UUID */
	@Schema(description = "The unique identifier (UUID) for this specific calendar event.", example = "f0e9d8c7-b6a5-4321-fedc-ba9876543210")
	@NotNull
	@Length(max = 128)
	@Getter
	@Setter
	private String uuid;

	@Schema(description = "The modification timestamp of the event record.", example = "1720077461000")
	@Getter
	@Setter
	private Date mtime;

	/**
	 * The event is keyed by its own uuid; calendar holds the owning calendar's uuid.
	 */
	@Override
	@JsonIgnore
	public String getPK() {
		return uuid;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// The label is the uuid, not the summary.
		return uuid;
	}

	/**
	 * Field initializers still apply here: active starts true and allDay false, while visible and
	 * singleDay stay null.
	 */
	public CalendarEvents() {
		super();
	}

}
