/*
 * Defines how the command line handles media pool events. The constructor hands the generic base
 * its command rules: get, list, add, modify, start, init and two remove variants. getOutputFields
 * fixes the printed columns. The overridden hooks reshape the request before it is sent. For
 * START, the -z, -Z and -y options are turned into a schedule-parameter object on the event, and
 * the event is wrapped in a two-element array. For REMOVE, the id sent is swapped for the event's
 * schedule name when the loaded model has one.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MediaPoolEventParams extends GenericParams<MediapoolsEvents> {

	/**
	 * Read only by postProcessObject for START, where it is converted to minutes through
	 * HumanDate.timeNoSecondsStrToMinutes. Its name also appears in the START rule's parsed-params
	 * list.
	 */
	@Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
	public String duration;


	/**
	 * Lifetime text for START, converted to minutes in the same way as duration.
	 */
	@Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
	private String lifetime;

	/**
	 * Start text for START, parsed by HumanDate.toDate into both a start-of-day date and a full
	 * start time.
	 */
	@Parameter(names = "-y", description = "Cli.MediaPoolEventParams.Description.StartTime")
	private String starttime;


	/**
	 * START names the three option fields duration, lifetime and starttime as its parsed params.
	 * The two REMOVE rules share a command type but differ in path and options. The rule for
	 * remove lists S and s as disallowed options, while the rule for removeBySchedule lists none.
	 */
	public MediaPoolEventParams() {
		super(MediapoolsEvents.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("createStart")
						.setParamType(CliParamType.POST_OBJECT)
						.setParsedParams("duration", "lifetime", "starttime")
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.INIT).setPath("init")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("S", "s")
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeBySchedule")
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "mediapoolevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert only runs with assertions enabled. The result never depends on cmdType.
		assert cmdType != null;
		return "mediapoolsEvents";
	}

	/**
	 * Columns print in list order. setMappedByNames gives a column a second name, such as object
	 * for poolName. The four flag columns exec, suppress, grpFlag and checkFlag go through
	 * CliOutputBooleanConverter.
	 */
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("poolName").setMappedByNames("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").
				setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").
				setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpFlag").setMappedByNames("grp_flag").
				setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("action").setDefaultHeader("Action").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive").setDefaultHeader("Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mcount").setMappedByNames("m_count").setDefaultHeader("Media Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("label").setDefaultHeader("Label").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderNum").setMappedByNames("loader").setDefaultHeader("Loader").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slotRange").setMappedByNames("slot_range").setDefaultHeader("Slot Range").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("emergency").setDefaultHeader("Emergency").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("initFlags").setMappedByNames("init_flags").setDefaultHeader("Init Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checkFlag").setMappedByNames("check_flag").
				setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Check Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaType").setMappedByNames("media_type").setDefaultHeader("Media Type").build());
		return outputFields;
	}

	@Override
	public String postProcessId(CliParams cmd, String idparam) throws Exception {
		// Only REMOVE is rewritten. The model is fetched with the post command, and if it carries
		// a non-blank schedule name, that name replaces idparam. Otherwise, including when
		// getModel returns null, the base decides the id.
		if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			MediapoolsEvents obj = getModel(cmd.getPostCommand());
			if (obj != null && StringUtils.isNotBlank(obj.getScheduleName())) {
				return obj.getScheduleName();
			}
		}
		return super.postProcessId(cmd, idparam);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// Null passes straight through, so nothing below runs for it.
		MediapoolsEvents event = (MediapoolsEvents) postObject;
		if (event == null) {
			return event;
		}
		// Derived for every command: an event with no drive number is marked as a group event. For
		// example, driveNum null gives grpFlag true, while driveNum 2 gives false.
		event.setGrpFlag(event.getDriveNum() == null);
		if (cmd.getCommand() == CliCommandType.MODIFY) {
			// MODIFY takes its numeric id from idparam. A non-numeric value makes Long.parseLong
			// throw NumberFormatException.
			event.setId(Long.parseLong(cmd.getIdparam()));
		}
		if (cmd.getCommand() == CliCommandType.START) {
			// A pool name wins over idparam. Only when the pool name is blank does a non-blank
			// idparam become the event name.
			if (StringUtils.isNotBlank(((MediapoolsEvents) postObject).getPoolName())) {
				event.setPool(new MediaPools(((MediapoolsEvents) postObject).getPoolName()));
			} else if (StringUtils.isNotBlank(cmd.getIdparam())) {
				event.setName(cmd.getIdparam());
			}

			// binding for optional (start with name only) query params
			if (StringUtils.isNotBlank(duration)
					|| StringUtils.isNotBlank(lifetime)
					|| StringUtils.isNotBlank(starttime)) {
				// Created only if at least one of the three options is set. Otherwise any schedule
				// params already on the event are left untouched.
				EventsScheduleParamDto dto = new EventsScheduleParamDto();
				if (StringUtils.isNotBlank(duration)) {
					dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				if (StringUtils.isNotBlank(lifetime)) {
					dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
				}
				if (StringUtils.isNotBlank(starttime)) {
					// One parse feeds two fields: the start date is that day's start, and the
					// start time is the full parsed moment.
					Date startDate = HumanDate.toDate(starttime);
					dto.setStartDate(HumanDate.getStartOfDay(startDate));
					dto.setStartTime(startDate);
				}
				event.setScheduleParams(dto);
			}

			// The server's createStart makes the event immediate only when asked to.
			event.setImmediateFlag(true);
			// stub for two arguments
			postObject = new Object[]{event, null};
		}
		// START returns the Object array built above. All other commands return the event object
		// itself.
		return postObject;
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		// For MediaActionType, only these four actions count as visible. Other enum types defer to
		// the base class.
		if (MediaActionType.class.equals(enumClass)) {
			return MediaActionType.INITIALIZE.equals(enumValue) ||
					MediaActionType.READCHECK.equals(enumValue) ||
					MediaActionType.CLOSETAPE.equals(enumValue) ||
					MediaActionType.INVENTORY.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String exportSqlStatement() {
		// Export selects by id, whereas the media pool export selects by name.
		return "select * from mediapools_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Three object names map to this handler, so init and mediaevent reach the same rules as
		// mediapoolevent.
		return new String[] { "mediapoolevent", "init", "mediaevent" };
	}
}
