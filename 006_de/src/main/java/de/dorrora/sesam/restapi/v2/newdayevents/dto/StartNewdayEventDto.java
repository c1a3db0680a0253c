/*
 * A request body for starting a newday event, deserialized from JSON through its Lombok builder
 * and turned into a NewdayEvents model by toNewdayEvent. Only the identity, object, options,
 * priority, schedule and suppress fields go into that model. The time-related fields (startTime,
 * endTime, duration, lifetime) are read directly by NewdayEventsServiceImpl.start, which turns
 * them into schedule parameters.
 */
package de.dorrora.sesam.restapi.v2.newdayevents.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.SuppressFlags;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Jackson builds instances through the generated builder; its default builder method prefix is
 * "with", which matches setterPrefix, so JSON property "eventId" maps to withEventId.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = StartNewdayEventDto.StartNewdayEventDtoBuilder.class)
@Schema(description = "The dto to start a newday event.")
public class StartNewdayEventDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -5096586139377053485L;

	/**
	 * Used by the service to look up a stored event first; the DTO's own fields only form a new
	 * event when that lookup returns null.
	 */
	@Schema(description = "The id of the newday event.", example = "123456789")
	private Long eventId;

	/**
	 * When null, the service measures the distance to endTime from the current time instead.
	 */
	@Schema(description = "The start time of the newday event.", example = "2021-01-01T00:00:00.000Z")
	private Date startTime;

	@SesamParameter(shortFields = "F", description = "Model.NewdayEvents.Description.SuppressFlags")
	@Schema(description = "Suppress all other events on the scheduled days (A = all events, B = backups, M = media events, R = restores, X = command events, C = migrations).", example = "A")
	private SuppressFlags suppressFlags;

	/**
	 * Paired with suppressFlags, whose letters name the event kinds exempt from suppression.
	 */
	@SesamParameter(shortFields = "K", description = "Model.NewdayEvents.Description.Suppress")
	@Schema(description = "Blocking date (if set to true, all events are suppressed by NEWDAY on the scheduled days, except events specified by -F).", example = "true")
	private Boolean suppress;

	@SesamParameter(shortFields = "S", description = "Model.NewdayEvents.Description.StopFlags")
	@Schema(description = "Cancel these activities during the NEWDAY event (A \\= all events)", example = "A")
	private SuppressFlags stopFlags;

	@SesamParameter(shortFields = "Z", cliCommandType = "start", description = "Model.Schedules.Description.LifeTime")
	@Schema(description = "Relative or absolute time after which the active event will be canceled, format can be either <hh\\:mm> (relative) or <yyyy-MM-dd hh\\:mm\\:ss> (absolute).", example = "00:00")
	private String lifetimeString;

	/**
	 * Lifetime in minutes; the service caps it by the minutes between start and endTime.
	 */
	@Schema(description = "The maximum amount of time in minutes the event can run.", example = "21")
	private Long lifetime;

	@SesamParameter(shortFields = "p", description = "Model.NewdayEvents.Description.Priority")
	@Schema(description = "Priority of the event.", example = "1")
	private Long priority;

	/**
	 * An "hh:mm" value that the service converts to minutes before storing it as the schedule
	 * duration.
	 */
	@SesamParameter(shortFields = "z", cliCommandType = "start", description = "Model.Schedules.Description.Duration")
	@Schema(description = "The maximum amount of time in minutes the event can run.", example = "21")
	private String duration;

	/**
	 * When blank, the service substitutes the "SEP-SESAM" ParamsFix; when set, it must name an
	 * existing ParamsFix.
	 */
	@Schema(description = "The object")
	private String object;

	@Schema(description = "The options")
	private String options;

	@Schema(description = "The schedule name", example = "mySchedule")
	private String scheduleName;

	/**
	 * Combined with startTime to derive a lifetime limit in minutes.
	 */
	@Schema(description = "The end time of the newday event.", example = "2021-01-01T00:00:00.000Z")
	private Date endTime;

	/**
	 * Copies only the listed fields, so a model built here has no schedule parameters until the
	 * service attaches them.
	 */
	public NewdayEvents toNewdayEvent() {
		NewdayEvents event = new NewdayEvents();

		event.setId(eventId);
		event.setObject(object);
		event.setOptions(options);
		event.setPriority(priority);
		event.setScheduleName(scheduleName);
		event.setSuppress(suppress);
		event.setSuppressFlags(suppressFlags);

		return event;
	}
}
