/*
 * Defines the schedule object for the command line. Flag fields hold the parsed options, and the
 * constructor registers the get, list, add, modify, rename, remove and start commands as rules for
 * GenericParams. Each command targets the schedules resource. Before a request is sent,
 * postProcessObject builds its body from the options: for add and modify it fills a Schedules
 * model with the name, weekday flags and converted times, and for start and rename it replaces the
 * body with a positional array. getOutputFields defines the columns used when schedules are
 * printed.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputDurationDateConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.converter.CliOutputTimeConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Schedules;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class ScheduleParams extends GenericParams<Schedules> {

	/**
	 * Comma-separated weekday codes MO, TU, WE, TH, FR, SA and SU, in any case and with spaces
	 * allowed around each. Only postProcessObject reads it, and only for add and modify.
	 */
	@Parameter(names = { "-d" }, description = "Cli.ScheduleParams.Description.WeekDays")
	public String weekDays;

	/**
	 * Priority placed in the start body; it stays 0 when -p is not given.
	 */
	@Parameter(names = { "-p" }, description = "Cli.ScheduleParams.Description.Priority")
	private Long priority = 0L;

	/**
	 * Both -z and -w set this field; a blank value leaves the duration on the posted object
	 * untouched.
	 */
	@Parameter(names = { "-z", "-w" }, description = "Model.Schedules.Description.Duration")
	private String duration;

	/**
	 * Converted the same way as duration and lifetime, with HumanDate.timeNoSecondsStrToMinutes,
	 * and only when not blank.
	 */
	@Parameter(names = { "-r" }, description = "Model.Schedules.Description.EndTime")
	private String endtime;

	@Parameter(names = { "-Z" }, description = "Cli.ScheduleParams.Description.Lifetime")
	private String lifetime;

	/**
	 * New name for the rename command; it becomes the second element of the rename body.
	 */
	@Parameter(names = { "-n" }, description = "Cli.ScheduleParams.Description.RenameSchedule")
	private String renameSchedule;

	/**
	 * Each rule pairs a command with how its argument is sent and how the reply is shown; add,
	 * modify, rename and start name the flag fields they depend on through setParsedParams.
	 */
	public ScheduleParams() {
		super(	Schedules.class, null,
				CommandRule.builder()
						.setCommandType(CliCommandType.GET)
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.LIST)
						.setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.ADD)
						.setPath("create")
						.setParamType(CliParamType.POST_OBJECT)
						.setParsedParams("weekDays")
						.setResponseType(CliCommandResponse.PK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.MODIFY)
						.setParamType(CliParamType.GET_POST_OBJECT)
						.setParsedParams("weekDays")
						.setResponseType(CliCommandResponse.PK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.RENAME)
						.setPath("rename")
						.setParamType(CliParamType.POST_OBJECT)
						.setParsedParams("renameSchedule")
						.setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.REMOVE)
						.setPath("remove")
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.START)
						.setPath("startEvents")
						.setParamType(CliParamType.POST_OBJECT)
						.setParsedParams("priority")
						.setResponseType(CliCommandResponse.OK)
						.build()
				);
	}

	@Override
	public String getObject() {
		return "schedule";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "schedules";
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		if (CliCommandType.ADD.equals(cmdType)) {
			return true;
		}
		if (CliCommandType.RENAME.equals(cmdType)) {
			return true;
		}
		if (CliCommandType.START.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			Schedules obj = (Schedules) postObject;
			// The id argument becomes the schedule name for both add and modify.
			obj.setName(cmd.getIdparam());
			// Only a new schedule is marked as executing; modify keeps whatever exec value the
			// object already holds.
			if (cmd.getCommand() == CliCommandType.ADD) {
				obj.setExec(true);
			}
			// Flags are only ever set to true here, so a day left out of -d keeps the value the
			// object already had, and unknown codes are skipped without error. Example: "mo,
			// Fr,xx" splits into "mo", " Fr" and "xx", which trim and upper-case to MO, FR and XX,
			// setting only mo and fr.
			if (StringUtils.isNotBlank(weekDays)) {
				StringTokenizer stringTokenizer = new StringTokenizer(weekDays, ",");
				while (stringTokenizer.hasMoreTokens()) {
					String element = stringTokenizer.nextToken().trim();
					element = element.toUpperCase();
					if (element.equals("MO")){
						obj.setMo(true);
					} else if (element.matches("TU")){
						obj.setTu(true);
					} else if (element.matches("WE")){
						obj.setWe(true);
					} else if (element.matches("TH")){
						obj.setTh(true);
					} else if (element.matches("FR")){
						obj.setFr(true);
					} else if (element.matches("SA")){
						obj.setSa(true);
					} else if (element.matches("SU")){
						obj.setSu(true);
					}
				}
			}
			// A blank or missing time option leaves the matching field on the object as it was.
			if (StringUtils.isNotBlank(duration)) {
				obj.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
			}
			if (StringUtils.isNotBlank(endtime)) {
				obj.setEndTime(HumanDate.timeNoSecondsStrToMinutes(endtime));
			}
			if (StringUtils.isNotBlank(lifetime)) {
				obj.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
			}
			// obj is postObject cast to Schedules, so this assignment changes no state.
			postObject = obj;
		} else if (cmd.getCommand() == CliCommandType.START) {
			// START posts [schedule name, no immediate start flag, no start time, priority]; priority
			// is 0 unless -p is given.
			postObject = new Object[] { cmd.getIdparam(), null, null, priority };
		} else if (cmd.getCommand() == CliCommandType.RENAME) {
			// Rename posts [current name from the id argument, new name from -n].
			postObject = new Object[] { cmd.getIdparam(), renameSchedule };
		}
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cycFlag").setMappedByNames("cyc_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Cyclic").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absFlag").setMappedByNames("abs_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pCount").setMappedByNames("p_count")
				.setDefaultHeader("Period").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pBase").setMappedByNames("p_base")
				.setDefaultHeader("Base Unit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pSubCount").setMappedByNames("p_sub_count")
				.setDefaultHeader("Sub Period").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pSubBase").setMappedByNames("p_sub_base")
				.setDefaultHeader("Sub Base Unit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mo").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Mo").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("tu").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Tu").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("we").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("We").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("th").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Th").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fr").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Fr").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sa").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Sa").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("su").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Su").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOfMth").setMappedByNames("day_of_mth")
				.setDefaultHeader("Day Of Month").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mthOfYea").setMappedByNames("mth_of_yea")
				.setDefaultHeader("Month Of Year").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("wkOfMth").setMappedByNames("wk_of_mth")
				.setDefaultHeader("Week Of Month").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOfWk").setMappedByNames("day_of_wk")
				.setDefaultHeader("Day Of Week").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startDate").setMappedByNames("start_date")
				.setDefaultHeader("Start Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("endDate").setMappedByNames("end_date")
				.setDefaultHeader("End Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time")
				.setConverter(new CliOutputTimeConverter()).setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("endTime").setMappedByNames("end_time")
				.setConverter(new CliOutputTimeConverter()).setDefaultHeader("End Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration")
				.setConverter(new CliOutputDurationDateConverter()).setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lifeTime").setMappedByNames("life_time")
				.setConverter(new CliOutputTimeConverter()).setDefaultHeader("Life Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOffset").setMappedByNames("day_offset")
				.setDefaultHeader("Day Offset").build());
		// The Calendar column reads calendarName but is mapped to calendar_uuid rather than to a
		// name key.
		outputFields.add(CliOutputColumn.builder().setFieldName("calendarName").setMappedByNames("calendar_uuid")
				.setDefaultHeader("Calendar").build());
		// The message text is shortened by CliOutputReduceLengthConverter before printing, while
		// the note is shown as it is.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setDefaultHeader("Message")
				.setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment")
				.setDefaultHeader("Note").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from schedules where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"schedule"};
	}
}
