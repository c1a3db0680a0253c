/*
 * Binds the command-line options of the media pool event commands to annotated fields, with length
 * and not-null limits on each, and maps every command to a call on the v2/mediapoolevents REST
 * resource. The constructor registers one rule per command. The overridden hooks then adjust the
 * request and the output: postProcessId picks the id for remove, postProcessObject builds or fills
 * the request body, and printOutput prints the result of start. postProcessObject copies this
 * object's fields into the start body, so the fields must be filled before it runs.
 * getOutputFields sets the columns of the table output.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventDto;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class MediaPoolEventParams extends GenericParams<MediapoolsEvents> {
	/**
	 * Required; at most 16 characters. It is copied into the start request body as the pool name.
	 */
	@NotNull
	@Length(max = 16)
	@SesamParameter(shortFields = "m", description = "Model.MediapoolsEvents.Description.Pool", cliCommandType = {"add", "modify", "init", "start"})
	@Getter
	@Setter
	private String poolName;

	/**
	 * Checked with requestUtils.checkSchedule under the option letter S during add and modify. The
	 * exec-delete rule in the constructor disallows -S, so a schedule-based delete goes through
	 * remove instead.
	 */
	@Length(max = 30)
	@SesamParameter(shortFields = "S", description = "Model.MediapoolsEvents.Description.Schedule", cliCommandType = {"add", "modify", "init", "start", "remove"})
	@Getter
	@Setter
	private String scheduleName;

	@SesamParameter(shortFields = "p", description = "Model.MediapoolsEvents.Description.Priority")
	@Getter
	@Setter
	private Long priority;

	@SesamParameter(shortFields = "K", description = "Model.Description.Suppress")
	@Getter
	@Setter
	private Boolean suppress;

	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent")
	@Getter
	@Setter
	private String followUp;

	/**
	 * Required; sent as the action of a start request. isEnumValueVisible hides every value of
	 * this enum type.
	 */
	@NotNull
	@SesamParameter(shortFields = "a", stringEnum = true, description = "Model.MediapoolsEvents.Description.Action", cliCommandType = {"add", "modify", "init", "start"})
	@Getter
	@Setter
	private MediaActionType action;

	/**
	 * Required; copied into the start request body. The group flag on add or modify is set from
	 * the event's own drive number, not from this field.
	 */
	@NotNull
	@SesamParameter(shortFields = "d", description = "Model.MediapoolsEvents.Description.Drive", cliCommandType = {"add", "modify", "init", "start"})
	@Getter
	@Setter
	private Long driveNum;

	@Length(max = 1024)
	@SesamParameter(shortFields = "t", description = "Model.MediapoolsEvents.Description.Label", cliCommandType = {"add", "modify", "init", "start"})
	@Getter
	@Setter
	private String label;

	@SesamParameter(shortFields = "l", description = "Model.MediapoolsEvents.Description.Loader")
	@Getter
	@Setter
	private Long loaderNum;

	@Length(max = 128)
	@SesamParameter(shortFields = "r", description = "Model.MediapoolsEvents.Description.SlotRange")
	@Getter
	@Setter
	private String slotRange;

	@Length(max = 30)
	@SesamParameter(shortFields = "E", description = "Model.MediapoolsEvents.Description.Emergency")
	@Getter
	@Setter
	private String emergency;

	@Length(max = 32)
	@SesamParameter(shortFields = "i", description = "Model.MediapoolsEvents.Description.InitFlags")
	@Getter
	@Setter
	private String initFlags;

	/**
	 * Takes either of two short options, N or k, and is passed on to the start request body.
	 */
	@SesamParameter(shortFields = {"N", "k"}, stringEnum = true, description = "Model.MediapoolsEvents.Description.CheckFlag", cliCommandType = {"add", "modify", "init", "start"})
	@Getter
	@Setter
	private CheckFlagType checkFlag;

	@Length(max = 20)
	@SesamParameter(shortFields = "n", description = "Model.MediapoolsEvents.Description.MediaType")
	@Getter
	@Setter
	private String mediaTypeName;

	/**
	 * Listed only for add and modify, unlike the other pool options, which also list init and
	 * start.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "o", description = "Model.MediapoolsEvents.Description.Options", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private String options;

	/**
	 * Only the constructor is needed to register the command rules.
	 */
	public MediaPoolEventParams() {
		// Each rule ties one command to a request shape and a response type. Get looks up by
		// primary key. Find posts a filter to the find path. Add and init post the object and
		// return its key, and modify uses GET_POST_OBJECT. Start posts a StartMediaPoolEventDto to
		// the start path, and its CUSTOM response is read by printOutput. Remove posts to
		// deleteBySchedule.
		super(MediapoolsEvents.class,
				MediapoolsEventsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(), // get
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(), // find
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(), // add
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(), // modify
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setObjectClass(StartMediaPoolEventDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.INIT).setPath("init").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOption("S").setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteBySchedule").setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build()
		);
	}

	@Override
	public String getObjectName() {
		// Name under which this object is addressed on the command line.
		return "mediapoolevent";
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		// Returns false for every MediaActionType value, whatever the value; all other enum types
		// go to the superclass.
		if (MediaActionType.class.equals(enumClass))
			return false;
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String[] getHandledObjectNames() {
		// The three command names this class answers to.
		return new String[]{"mediapoolevent", "init", "mediaevent"};
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The assert runs only when assertions are enabled; the path argument is ignored.
		assert cmdType != null;
		// Every command uses the same resource, and the rule paths such as find or start select
		// the operation.
		return "v2/mediapoolevents";
	}

	@Override
	public String postProcessId(CliParamsDto cmd, String idparam, JsonHttpRequest request, CliParamType paramType) throws Exception {
		// For remove, the model is rebuilt from the post command. If it carries a non-blank
		// schedule name, that name is returned as the id, so deleteBySchedule receives the
		// schedule name instead of the numeric id. Otherwise the superclass picks the id.
		if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			MediapoolsEvents obj = getModel(cmd.getPostCommand(), cmd.getCommand(), this, cmd.getBaseParams(), cmd.getTimezone());
			if (obj != null && StringUtils.isNotBlank(obj.getScheduleName())) {
				return obj.getScheduleName();
			}
		}
		return super.postProcessId(cmd, idparam, request, paramType);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// Start ignores any model and fills the StartMediaPoolEventDto from this object's fields.
		if (CliCommandType.START.equals(cmd.getCommand())) {
			StartMediaPoolEventDto dto = (StartMediaPoolEventDto) postObject;
			// A blank id leaves idOrName as it came in; " 42 " becomes "42".
			if (StringUtils.isNotBlank(cmd.getIdparam())) {
				dto.setIdOrName(StringUtils.trim(cmd.getIdparam()));
			}
			dto.setAction(action);
			dto.setDriveNum(driveNum);
			dto.setPoolName(poolName);
			dto.setCheckFlag(checkFlag);
			dto.setLabel(label);
			// The body is sent as a one-element list, and printOutput reads the reply as an array
			// and takes its first element.
			return Collections.singletonList(dto);
		} else if (postObject instanceof MediapoolsEvents event) {
			assert event instanceof MediapoolsEvents;
			// An event with no drive number is marked as a group event; driveNum null gives
			// grpFlag true.
			event.setGrpFlag(event.getDriveNum()==null);
			if (CliCommandType.ADD.equals(cmd.getCommand())) {
				// Add always creates an event that is not immediate, then checks the schedule
				// given with -S, passing false.
				event.setImmediateFlag(Boolean.FALSE);
				requestUtils.checkSchedule(cmd, request, scheduleName, "S", false);
			}
			if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
				// Modify needs the id on the command line. Long.parseLong throws
				// NumberFormatException for a non-numeric id such as "abc".
				if (StringUtils.isBlank(cmd.getIdparam()))
					throw new CliParameterMissingException("id");
				event.setId(Long.parseLong(cmd.getIdparam()));
				// Same schedule check as add, but passing true.
				requestUtils.checkSchedule(cmd, request, scheduleName, "S", true);
			}
			return postObject;
		} else {
			// Any other object is passed through unchanged.
			return postObject;
		}
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// Start always prints the primary key label; other commands defer to the superclass.
		if (CliCommandType.START.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception {
		assert cmd != null;
		// Start replies with an array of result objects, and only the first element is read,
		// matching the one-element list sent by postProcessObject.
		if (CliCommandType.START.equals(cmd.getCommand())) {
			StartMediaPoolEventResultDto dto = response.read(StartMediaPoolEventResultDto[].class)[0];
			// A result that carries an error is turned into an exception with the error's message.
			if (dto.getError() != null) {
				throw new Exception(dto.getError().getMessage());
			}
			// On success only the new event id is printed, and 0 is returned without superclass
			// formatting. A result with neither error nor success falls through to the superclass
			// output.
			if (dto.getSuccess()) {
				CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
				out.append(executorClient.printSuccess(String.valueOf(dto.getEventId())).getResults());
				return 0;
			}

		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// The list order is the column order of the table output. Names passed to
		// setMappedByNames, such as drive for driveNum, are tied to the column alongside its field
		// name.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("poolName").setMappedByNames("object").setDefaultHeader("Object").build());
		// Boolean columns are formatted through CliOutputBooleanConverter.
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpFlag").setMappedByNames("grp_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("action").setDefaultHeader("Action").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive").setDefaultHeader("Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mcount").setMappedByNames("m_count").setDefaultHeader("Media Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("label").setDefaultHeader("Label").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderNum").setMappedByNames("loader").setDefaultHeader("Loader").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slotRange").setMappedByNames("slot_range").setDefaultHeader("Slot Range").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("emergency").setDefaultHeader("Emergency").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("initFlags").setMappedByNames("init_flags").setDefaultHeader("Init Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checkFlag").setMappedByNames("check_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Check Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaType").setMappedByNames("media_type").setDefaultHeader("Media Type").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The query keeps the {#id} placeholder in place of a literal id.
		return "select * from mediapools_events where id = {#id}";
	}

}
