/*
 * Holds the options for starting a command and turns a stored command event back into those
 * options. Lombok generates getters, setters, both constructors and a builder; @Builder needs the
 * all-args constructor because the no-args one is also declared. Jackson builds instances from
 * JSON through that builder, and Jackson's default builder conventions ("with" prefix, "build"
 * method) match the names set here, so renaming them breaks deserialization. The Schema
 * annotations document fields for OpenAPI, and SesamParameter ties fields to one-letter option
 * keys.
 */
package de.dorrora.sesam.restapi.v2.commands.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.CommandType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

/**
 * The {@link StartCommandDto} defines all available options for starting a command.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder(
	builderClassName = "StartCommandDtoBuilder",
	builderMethodName = "builder",
	buildMethodName = "build",
	setterPrefix = "with")
@JsonDeserialize(builder = StartCommandDto.StartCommandDtoBuilder.class)
@Schema(description = "The input data for the start command.")
public class StartCommandDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -9077762621520075043L;

	@Schema(description = "The name of the command to start.", example = "start-command")
	private String commandName;

	@Schema(description = "The id of the event that was started.", example = "123456789")
	private Long eventId;

	@Schema(description = "The owner of the event that was started.", example = "123456789")
	private String owner;

	/**
	 * The OVal Length limits only take effect when an OVal validator checks the object; the
	 * builder and setters themselves accept longer strings.
	 */
	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent")
	@Schema(description = "The command to be run after the command event completes.", example = "test-com")
	private String followUp;

	@Length(max = 2048)
	@SesamParameter(shortFields = "C", description = "Model.Commands.Description.Command")
	@Schema(description = "The command to be run.", example = "test-command")
	private String command;

	// Z
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime")
	@Schema(description = "Relative or absolute time after which the active event will be canceled, format can be either <hh\\:mm> (relative) or <yyyy-MM-dd hh\\:mm\\:ss> (absolute)", example = "123456789")
	private String lifetimeString;

	/**
	 * Numeric counterpart of lifetimeString; fromCommandEvent sets neither, so both stay null
	 * after a conversion.
	 */
	@Schema(description = "The maximum amount of time in minutes the command event can run.", example = "234345432")
	private Long lifetime;

	@Length(max = 512)
	@SesamParameter(shortFields = "c", description = "Model.Commands.Description.Host")
	@Schema(description = "The client on which the command is being executed", example = "test-client")
	private String host;

	// e
	@SesamParameter(shortFields = "e", description = "Model.CommandEvents.Description.Retentiontime")
	@Schema(description = "The retention time for the command result.", example = "24")
	private Long eol;

	// o
	@Length(max = 255)
	@SesamParameter(shortFields = "o", description = "Model.CommandEvents.Description.Options")
	@Schema(description = "Additional options to append to the command.", example = "test-options")
	private String options;

	// p
	@SesamParameter(shortFields = "p", description = "Model.CommandEvents.Description.Priority")
	@Schema(description = "The priority of the command event.", example = "0")
	private Long priority;

	@Length(max = 255)
	@SesamParameter(shortFields = "u", description = "Model.Commands.Description.UserName")
	@Schema(description = "The user name to run the command as.", example = "test-user")
	private String userName;

	@SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration")
	@Schema(description = "The maximum amount of time in minutes the command event can wait for execution in the queue.", example = "1234")
	private Long duration;

	/**
	 * startTime, endTime, duration, exitOptions and both lifetime fields are never filled by
	 * fromCommandEvent and must be set by the caller if needed.
	 */
	@SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = "start")
	@Schema(description = "The start time of the active event.", example = "2021-01-01 12:00:00")
	private Date startTime;

	@Schema(description = "The end time of the active event.", example = "2021-01-01 12:00:00")
	private Date endTime;

	@Schema(description = "The sesam comment of the command event.", example = "test-comment")
	private String comment;

	@Schema(description = "The exit options for the command.", example = "test-exit-options")
	private String exitOptions;

	@Schema(description = "The server options for the command.", example = "test-server-options")
	private String serverOptions;

	@Schema(description = "The schedule name for the command.", example = "test-schedule-name")
	private String scheduleName;

	@Schema(description = "The type of the command.", example = "X")
	private CommandType type;

	@Schema(description = "The user comment for the command.", example = "test-user-comment")
	private String userComment;

	/**
	 * Copies the event's fields through the builder, taking comment from getSepcomment and
	 * userComment from getUsercomment, then chooses host separately. A null event throws a
	 * NullPointerException at the first getter call.
	 */
	public static StartCommandDto fromCommandEvent(CommandEvents event) {
		StartCommandDto res = StartCommandDto.builder() //
			.withCommandName(event.getCommandName()) //
			.withEventId(event.getId()) //
			.withOwner(event.getOwner()) //
			.withFollowUp(event.getFollowUp()) //
			.withCommand(event.getCommand()) //
			.withEol(event.getEol()) //
			.withOptions(event.getOptions()) //
			.withPriority(event.getPriority()) //
			.withUserName(event.getUserName()) //
			.withComment(event.getSepcomment()) //
			.withServerOptions(event.getServerOptions()) //
			.withScheduleName(event.getScheduleName()) //
			.withType(event.getType()) //
			.withUserComment(event.getUsercomment()) //
			.build();

		// A client id takes precedence over the host name. For example, client id 42 gives host
		// "42" even when the event also has a host name; with no client id the event's host is
		// copied, possibly null.
		if (event.getClientId() != null) {
			res.setHost(String.valueOf(event.getClientId()));
		} else {
			res.setHost(event.getHost());
		}

		return res;
	}
}
