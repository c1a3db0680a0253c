/*
 * Maps the "calendarevent" CLI object onto v2/calendarevents with get, list (find with a posted
 * filter), add (create), modify and remove (delete) commands. postProcessObject reshapes the body
 * before it is sent. For add and modify it widens single-day and all-day events to full-day ranges
 * and sets the calendar, either from the ID argument or from -c. For remove the body becomes a
 * plain string naming what to delete. printOutput handles only the remove reply itself and prints
 * the returned ID as a success message.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class CalendarEventParams extends GenericParams<CalendarEvents> {


	/**
	 * Required only for add. Modify and remove read the same -c letter into calendarModify,
	 * because each option is bound to its own command types.
	 */
	@Setter @Getter
	@NotNull
	@SesamParameter(shortFields = "c", description = "Model.CalendarEvents.Description.Calendar", cliCommandType = "add")
	@Length(max = 128)
	private String calendar;

	@Setter @Getter
	@SesamParameter(shortFields = "c", description = "Model.CalendarEvents.Description.Calendar", cliCommandType = {"modify", "remove"})
	@Length(max = 128)
	private String calendarModify;

	@Setter @Getter
	@Length(max = 256)
	@SesamParameter(shortFields = "s", description = "Model.CalendarEvents.Description.Summary")
	private String summary;

	/**
	 * Required; all-day and single-day handling in setStartEndDates may overwrite the given value.
	 */
	@Setter @Getter
	@NotNull
	@Length(max = 40)
	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom")
	private Date dateStart;

	@Setter @Getter
	@Length(max = 40)
	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo")
	private Date dateEnd;

	/**
	 * Defaults to true when -a is not given.
	 */
	@Setter @Getter
	@SesamParameter(shortFields = "a", description = "Model.CalendarEvents.Description.Active", defaultValue = "true")
	private Boolean active;

	@Setter @Getter
	@SesamParameter(shortFields = "f", description = "Model.CalendarEvents.Description.AllDay")
	private Boolean allDay;

	/**
	 * When set, it wins over both the given dates and the all-day flag.
	 */
	@Setter @Getter
	@SesamParameter(shortFields = "D", description = "Model.CalendarEvents.Description.SingleDay")
	private Date singleDay;

	public CalendarEventParams() {
		// MODIFY has no path and uses GET_POST_OBJECT. REMOVE posts to delete and answers with a
		// custom reply that printOutput reads.
		super(
				CalendarEvents.class,
				CalendarEventsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
				.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY)
				.setParamType(CliParamType.GET_POST_OBJECT)
				.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.CUSTOM).build()
				);
	}

	public AbstractFilter getFilter() {
		// Each call returns a new, empty filter.
		return new CalendarEventsFilter();
	}

	@Override
	public String getObjectName() {
		return "calendarevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert (cmdType != null);
		return "v2/calendarevents";
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("Uuid").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("calendar").setDefaultHeader("Calendar").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("summary").setDefaultHeader("Summary").build());
		// mappedByNames links each field to its snake_case source name, such as date_start.
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start").setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end").setDefaultHeader("Date End").build());
		// The active flag is shown through a boolean converter, not as its raw value.
		outputFields.add(CliOutputColumn.builder().setFieldName("active").setMappedByNames("active_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Active Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case ADD :
			setStartEndDates((CalendarEvents)postObject);
			// On add, a non-blank ID argument overrides the -c calendar on the event.
			if (StringUtils.isNotBlank(cmd.getIdparam())){
				((CalendarEvents)postObject).setCalendar(cmd.getIdparam());
			}
			break;
		case MODIFY :
			setStartEndDates((CalendarEvents)postObject);
			if (StringUtils.isNotBlank(calendarModify)) {
				((CalendarEvents)postObject).setCalendar(calendarModify);
			}
			break;
		case REMOVE :
			if (StringUtils.isNotBlank(calendarModify)) {
				// The remove body is replaced by a single string: -c wins, otherwise the ID
				// argument is sent.
				postObject = calendarModify;
			} else {
				postObject = cmd.getIdparam();
			}
			break;
		default :
			break;
		}
		return postObject;
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		if (cmd.getCommand().equals(CliCommandType.REMOVE)) {
			// The remove reply holds just an ID string, which is echoed as a success message.
			String id = response.read(String.class);
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			out.append(executorClient.printSuccess(id).getResults());
			return 0;
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public String exportSqlStatement() {
		// The ID is matched against calendar_uuid, so the export selects every event of that
		// calendar.
		return "select * from calendar_events where calendar_uuid = {#id}";
	}

	@Override
	public String [] getHandledObjectNames() {
		return new String[] {"calendarevent"};
	}

	// expands single-day and all-day events to full day ranges
	private void setStartEndDates(final CalendarEvents event) {
		if (event.getSingleDay() != null) {
			Date[] dateRange = HumanDate.getFullDayRange(event.getSingleDay());
			event.setDateStart(dateRange[0]);
			event.setDateEnd(dateRange[1]);
			return;
		}
		// When all-day is set but neither date is given, nothing is changed; events that are not
		// all-day keep their dates as entered.
		if (event.getAllDay()) {
			if (event.getDateStart() != null) {
				// With a start date, both ends come from that day's range and any given end date
				// is overwritten.
				Date[] dateRange = HumanDate.getFullDayRange(event.getDateStart());
				event.setDateStart(dateRange[0]);
				event.setDateEnd(dateRange[1]);
			} else if (event.getDateEnd() != null) {
				// Without a start date, the end date's day supplies both ends, so the event covers
				// just that day.
				Date[] dateRange = HumanDate.getFullDayRange(event.getDateEnd());
				event.setDateEnd(dateRange[1]);
				Date dateStart = new Date();
				dateStart.setTime(dateRange[0].getTime());
				event.setDateStart(dateStart);
			}
		}
	}

}
