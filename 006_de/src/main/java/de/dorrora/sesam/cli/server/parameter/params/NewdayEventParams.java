/*
 * Maps the newdayevent CLI object onto the v2/newdayevents REST resource. The constructor
 * registers one rule per command: get, list through the find path, add, modify, start through the
 * start path with a StartNewdayEventDto body, and delete. The annotated fields hold the parsed
 * options. Before a request goes out, postProcessObject fills in what the options alone do not
 * set: the name and fixed object for add, the id for modify, and the event id, start time and
 * lifetime or end time for start. postProcessId lets remove target the schedule name, while
 * getOutputFields and exportSqlStatement describe printing and export.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.SuppressFlags;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

@Setter
@Getter
public class NewdayEventParams extends GenericParams<NewdayEvents> {

	/**
	 * Schedule name from option -x, at most 30 characters; add and modify pass it to the schedule
	 * check, and on remove it replaces the command's id argument when not blank.
	 */
	@SesamParameter(shortFields = "x", description = "Model.NewdayEvents.Description.Schedule", cliCommandType = { "add", "modify", "remove" })
	@Length(max = 30)
	private String scheduleName;
	@SesamParameter(shortFields = "p", description = "Model.NewdayEvents.Description.Priority", cliCommandType = {"add", "modify"})
	private Long priority;
	@SesamParameter(shortFields = "K", description = "Model.NewdayEvents.Description.Suppress", cliCommandType = {"add", "modify"})
	private Boolean suppress;
	@SesamParameter(shortFields = "S", description = "Model.NewdayEvents.Description.StopFlags", cliCommandType = {"add", "modify"})
	private SuppressFlags stopFlags;
	@SesamParameter(shortFields = "F", description = "Model.NewdayEvents.Description.SuppressFlags", cliCommandType = {"add", "modify"})
	private SuppressFlags suppressFlags;
	@SesamParameter(shortFields = "O", description = "Options")
	private String options;
    /**
     * Start time for the start command only; postProcessObject turns this text into a concrete
     * date through RelativeDate.
     */
    @SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = { "start" })
    private String startTime;

	public NewdayEventParams() {
		// The rules go to the base class in this order, together with the model and filter
		// classes; list posts a filter to the find path, and the last rule only marks delete as
		// executed and answers OK.
		super(NewdayEvents.class,EventsFilter.class, CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
			CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
			CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
			CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
			CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setObjectClass(StartNewdayEventDto.class).setResponseType(CliCommandResponse.PK).build(),
			CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObjectName() {
		return "newdayevent";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		// Every command type and path resolve to the same resource; the assertion guards cmdType
		// only when assertions are enabled.
		return "v2/newdayevents";
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		// Start answers with a primary key, so its label is always printed; other commands defer
		// to the base rule.
		if (CliCommandType.START.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

    @Override
    public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
        switch (cmd.getCommand()) {
			case ADD:
				NewdayEvents obj = (NewdayEvents) postObject;
				// Add takes the event name from the command's id argument and always creates a
				// non-immediate event with the fixed object value.
				obj.setName(cmd.getIdparam());
				obj.setObject("SEP-SESAM");
				obj.setImmediateFlag(Boolean.FALSE);
				// Add and modify both pass the -x value and its option letter to the same schedule
				// check after filling the object.
				requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
				break;
			case MODIFY:
				obj = (NewdayEvents) postObject;
				// Modify needs a numeric id argument; a non-numeric one makes Long.parseLong throw
				// NumberFormatException.
				obj.setId(Long.parseLong(cmd.getIdparam()));
				requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
				break;
			case START:
				StartNewdayEventDto startDto = (StartNewdayEventDto) postObject;
				// The event id is optional here; when the argument is absent, the DTO's event id
				// is left unchanged.
				if (cmd.getIdparam() != null) {
					startDto.setEventId(Long.valueOf(cmd.getIdparam()));
				}
				if (this.startTime != null) {
					startDto.setStartTime(new RelativeDate(this.startTime).getActualDate());
				}
				// A lifetime string is read either as a duration or as an end point. A value such
				// as 2:30 (digits, a colon, then two digits) matches the pattern, goes through
				// HumanDate's minutes conversion and is stored as lifetime; anything else must
				// parse as a date.
				if (StringUtils.isNotEmpty(startDto.getLifetimeString())) {
					String pattern = "^\\d+:\\d{2}$";
					Pattern regex = Pattern.compile(pattern);
					Matcher matcher = regex.matcher(startDto.getLifetimeString());
					if (matcher.find()) {
						startDto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(startDto.getLifetimeString()));
					} else {
						Date lifetimeDate = HumanDate.toDate(startDto.getLifetimeString());
						// Date.compareTo returns 1 only when the parsed date is after now. A past
						// date, the current instant or an unparsable string (null) therefore all
						// raise an invalid lifetime error instead of setting the end time.
						if (lifetimeDate != null && lifetimeDate.compareTo(new Date()) >= 1) {
							startDto.setEndTime(lifetimeDate);
						} else {
							throw new CliInvalidParameterException("lifetime", startDto.getLifetimeString(), "is not valid");
						}
					}
				}
				break;
			default:
				break;
		}
		// The object is changed in place and returned; other commands pass through untouched.
		return postObject;
	}

	@Override
	public String postProcessId(CliParamsDto cmd, String idparam, JsonHttpRequest request, CliParamType paramType) throws Exception {
		// Remove with a non-blank -x value deletes by schedule name and ignores the id argument;
		// otherwise the base class resolves the id.
		if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(scheduleName)) {
			return scheduleName;
		}
		return super.postProcessId(cmd, idparam, request, paramType);
	}
	
	@Override
	public List<CliOutputColumn> getOutputFields() {

		// Columns print in list order; exec and suppress go through the boolean converter, and
		// setMappedByNames attaches the second name a column carries, such as schedule for
		// scheduleName.
		List<CliOutputColumn> outputFields = new ArrayList<>();

		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setMappedByNames("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppressFlags").setMappedByNames("suppress_flags").setDefaultHeader("Suppress Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopFlags").setMappedByNames("stop_flags").setDefaultHeader("Stop Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());

		return outputFields;

	}

	@Override
	public String exportSqlStatement() {
		// The {#id} placeholder is returned unreplaced; this method does not substitute the id.
		return "select * from newday_events where id = {#id}";
	}

    @Override
	public String[] getHandledObjectNames() {
		return new String[] { "newdayevent" };
	}
}
