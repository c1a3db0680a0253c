/*
 * Holds the command-line parameters for schedule objects and turns them into request bodies for
 * the v2 schedules REST resource. The constructor declares one CommandRule per command: get, list,
 * add, modify, delete, start, import and rename. For add and modify, postProcessObject parses
 * dates, times, week days, recurrence types and the calendar from the option fields and writes
 * them into the Schedules object. For start it replaces the body with a StartScheduleDto, and for
 * import it reads a JSON file into a list of Schedules. getOutputFields and getPrimaryKeyLabel
 * control how results are printed.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputScheduleTypeConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputTimeInMinutesConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputTimeOnlyConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.exception.CliParameterValueMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.v2.schedules.dto.StartScheduleDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ScheduleParams extends GenericParams<Schedules> {

	/**
	 * Comma-separated two-letter day codes such as "mo,fr". Case and surrounding spaces are
	 * ignored, and each recognised code turns the matching day flag on.
	 */
	@SesamParameter(shortFields = {"d"}, cliCommandType = { "add", "modify" }, description = "Cli.ScheduleParams.Description.WeekDays")
    @Getter
    @Setter
	private String weekDays;
	
	/**
	 * Used only by the start command, where it is passed unchanged into the StartScheduleDto. Its
	 * declared default is 0.
	 */
	@SesamParameter(shortFields = {"p"}, cliCommandType = { "start"}, description = "Cli.ScheduleParams.Description.Priority", defaultValue = "0")
    @Getter
    @Setter
	private Long priority;
		
    /**
     * Duration, end time and lifetime are given as time text, and postProcessObject converts each
     * of them to minutes with HumanDate.timeNoSecondsStrToMinutes.
     */
    @SesamParameter(shortFields = { "z", "w" }, cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.Duration")
    @Getter @Setter private String duration;
    		
    @SesamParameter(shortFields = {"r"}, cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.EndTime")
    @Getter
    @Setter
    private String endtime;
    		
    @SesamParameter(shortFields = {"Z"}, cliCommandType = { "add", "modify" }, description = "Cli.ScheduleParams.Description.Lifetime")
    @Getter
    @Setter
    private String lifetime;
    		
    /**
     * Defaults to true, but postProcessObject may overwrite it so that only a ONCE schedule is
     * non-cyclic.
     */
    @NotNull
    @SesamParameter(shortFields = {"c"}, cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.CycFlag", defaultValue = "true")
    @Getter
    @Setter
    private Boolean cycFlag;
	
    @NotNull
    @SesamParameter(shortFields = "a", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.AbsFlag")
    private Boolean absFlag;
    
    @SesamParameter(shortFields = "C", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.PCount")
    private Long pCount;
    
    @SesamParameter(shortFields = "R", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.PSubCount")
    private Long pSubCount;
    
    /**
     * Recurrence base and sub base are kept as text here and are mapped to a ScheduleType by
     * scheduleType(). This accepts both the enum's own names and the words minutely through yearly
     * or calendar.
     */
    @SesamParameter(shortFields = "T", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.PBase")
    private String pBase;
    
    @SesamParameter(shortFields = "q", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.PSubBase")
    private String pSubBase;
    
    @SesamParameter(shortFields = "D", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.DayOfMth")
    @Getter
    @Setter
    private Long dayOfMth;
    
    @SesamParameter(shortFields = "M", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.MthOfYea")
    @Getter
    @Setter
    private Long mthOfYea;
    
    @SesamParameter(shortFields = "W", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.WkOfMth")
    @Getter
    @Setter
    private Long wkOfMth;

    @SesamParameter(shortFields = "O", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.DayOfWk")
    @Getter
    @Setter
    private DayOfWeek dayOfWk;
    
    @SesamParameter(shortFields = "S", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.StartDate")
    @Getter
    @Setter
    private String startDateStr;
    
    @SesamParameter(shortFields = "E", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.EndDate")
    @Getter
    @Setter
    private String endDateStr;
            	
    @SesamParameter(shortFields = "x", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.Exec")
    @Getter
    @Setter
    private Boolean exec;
    
    /**
     * Shared by add, modify and start. For start the parsed time goes into the StartScheduleDto
     * instead of the schedule.
     */
    @SesamParameter(shortFields = {"s"}, cliCommandType = { "add", "modify", "start" }, description = "Model.Schedules.Description.StartTime")
    @Getter
    @Setter
    private String startTimeStr;

    @SesamParameter(shortFields = "o", cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.DayOffset")
    @Getter @Setter private Long dayOffset;
    
    /**
     * Limited to at most 1024 characters by the OVal length constraint.
     */
    @Length(max = 1024)
    @SesamParameter(shortFields = {"i"}, cliCommandType = { "add", "modify" }, description = "Model.Schedules.Description.Usercomment")
    @Getter
    @Setter
    private String usercomment;
        
    /**
     * The option value fills only the calendar's name, as set by target = "name".
     * postProcessObject looks that name up and copies the real UUID and name into the schedule.
     */
    @SesamParameter(shortFields = "X", cliCommandType = { "add", "modify" }, target = "name", description = "Model.Schedules.Description.Calendar")
    @Getter @Setter private Calendars calendar;
    
    /**
     * Path of the local JSON file to read for import. It may hold one schedule object or a list of
     * them.
     */
    @SesamParameter(shortFields = { "f" }, description = "Model.Clients.Description.JsonFileImport", cliCommandType = "import")
    @Getter @Setter
    private String jsonFileImport;
    
    /**
     * Comma-separated import flags. Only "logical" is acted on, matched case-insensitively, and it
     * re-resolves calendar UUIDs by name.
     */
    @SesamParameter(shortFields = { "o" }, description = "Model.Clients.Description.ImportOptions", cliCommandType = "import")
    @Getter @Setter
    private String importOptions;
    
    /**
     * These accessors are written out so the names keep a lowercase p after get/set. Under
     * JavaBeans rules getpCount gives the property pCount, while getPCount would give PCount. This
     * matches the getpBase/setpBase style of Schedules used below.
     */
    public Boolean getAbsFlag() {
		return absFlag;
	}

	public void setAbsFlag(Boolean absFlag) {
		this.absFlag = absFlag;
	}

	public Long getpCount() {
		return pCount;
	}

	public void setpCount(Long pCount) {
		this.pCount = pCount;
	}

	public Long getpSubCount() {
		return pSubCount;
	}

	public void setpSubCount(Long pSubCount) {
		this.pSubCount = pSubCount;
	}

	public String getpBase() {
		return pBase;
	}

	public void setpBase(String pBase) {
		this.pBase = pBase;
	}

	public String getpSubBase() {
		return pSubBase;
	}

	public void setpSubBase(String pSubBase) {
		this.pSubBase = pSubBase;
	}

	/**
	 * Each rule ties a command to a sub-path, a way of passing parameters and a kind of response.
	 * For example, list posts a filter to "find" and prints models, and rename splits the primary
	 * key for a post to "rename". Delete sets only the exec-delete flag and an OK response.
	 */
	public ScheduleParams() {
        super(Schedules.class, SchedulesFilter.class, 
        		// GET
        		CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
        		// LIST
        		CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
        		// ADD
        		CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
        		// MODIFY
        		CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
        		// DELETE
        		CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.OK).build(),
        		// START
        		CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
        		// IMPORT
        		CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("import").setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
        		// RENAME
        		CommandRule.builder().setCommandType(CliCommandType.RENAME).setPath("rename").setParamType(CliParamType.PK_SPLIT_POST).setResponseType(CliCommandResponse.OK).build());
    }

    @Override
    public String getObjectName() {
        return "schedule";
    }

    /**
     * Every command uses the same base resource. The sub-path comes from the matching CommandRule,
     * not from this method.
     */
    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        // The assertion is checked only when the JVM runs with assertions enabled.
        assert cmdType != null;
        return "v2/schedules";
    }

    /**
     * Add, rename and start always print the primary-key label. Other commands fall back to the
     * parent's decision.
     */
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

    /**
     * Import returns early and does not use any schedule option. For every other command the dates
     * are parsed first, so a bad -S, -E or -s value fails even for start or rename.
     */
    @Override
    public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
    	if (CliCommandType.IMPORT.equals(cmd.getCommand())) {
    		return postProcessObjectImport(postObject, cmd, request);
    	}
    	Date startDate = null;
        if (StringUtils.isNotBlank(startDateStr)) {
            // The option letter passed in ("S", "E", "s") is the one reported when verifyDateTime
            // rejects the value. The caller's timezone is used for parsing.
            startDate = verifyDateTime("S", startDateStr, cmd.getTimezone());
        }
        Date endDate = null;
        if (StringUtils.isNotBlank(endDateStr)) {
            endDate = verifyDateTime("E", endDateStr, cmd.getTimezone());
        }
        Date startTime = null;
        // On add the start time is always passed through verifyDateTime, even when -s is blank, so
        // that call supplies the value for a missing time. The parsed start date is passed along
        // as the reference day.
        if (StringUtils.isNotBlank(startTimeStr) || CliCommandType.ADD.equals(cmd.getCommand())) {
            startTime = verifyDateTime("s", startTimeStr, startDate, cmd.getTimezone());
        }
    	if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
	        Schedules obj = (Schedules) postObject;
	        // The schedule name always comes from the id argument of the command, not from an
	        // option field.
	        obj.setName(cmd.getIdparam());
	        // Only non-null values are written, so on modify a date or time that was not given
	        // keeps the value already in the posted object.
	        if (startDate != null) {
	        	obj.setStartDate(startDate);
	        }
	        if (startTime != null) {
	        	obj.setStartTime(startTime);
	        }
	        if (endDate != null) {
	        	obj.setEndDate(endDate);
	        }
	        if (CliCommandType.ADD.equals(cmd.getCommand())) {
	        	// By default set the exec flag on add
	        	obj.setExec(true);
	        }
	        // The calendar name is resolved before -T is checked. An unknown name therefore fails
	        // with ObjectNotFoundException before the USER type can complain about a missing
	        // calendar.
	        if (calendar != null) {
	        	Calendars cal = requestUtils.resolveCalendarByName(cmd, request, calendar.getName());
	        	if (cal == null) {
	        		throw new ObjectNotFoundException("calendar", calendar.getName());
	        	}
	        	obj.setCalendarUuid(cal.getUuid());
	        	obj.setCalendarName(cal.getName());
	        }
	        // For example, "mo, fr ,xx" gives the tokens MO, FR and XX. setMo and setFr become
	        // true and XX is skipped without error. This loop only sets day flags to true and
	        // never sets any to false.
	        if (StringUtils.isNotBlank(weekDays)) {
	        	StringTokenizer stringTokenizer = new StringTokenizer(weekDays, ",");
	
	        	while (stringTokenizer.hasMoreTokens()) {
	        		String element = stringTokenizer.nextToken().trim();
	        		element = element.toUpperCase();
	
	        		if (element.equals("MO")) {
	        			obj.setMo(true);
	        		}
	        		else if (element.matches("TU")) {
	        			obj.setTu(true);
	        		}
	        		else if (element.matches("WE")) {
	        			obj.setWe(true);
	        		}
	        		else if (element.matches("TH")) {
	        			obj.setTh(true);
	        		}
	        		else if (element.matches("FR")) {
	        			obj.setFr(true);
	        		}
	        		else if (element.matches("SA")) {
	        			obj.setSa(true);
	        		}
	        		else if (element.matches("SU")) {
	        			obj.setSu(true);
	        		}
	        	}
	        }
	        // Input that scheduleType leaves at ONCE, although the text is not "ONCE" itself, is
	        // rejected. For example "-T daily" becomes DAILY, while "-T bogus" ends as ONCE and
	        // fails here.
	        if (StringUtils.isNotBlank(pBase)) {
	        	ScheduleType type = scheduleType(pBase);
	        	if (ScheduleType.ONCE.equals(type) && !StringUtils.isBlank(pBase) && !Strings.CI.equals(pBase, "ONCE")) {
	        		throw new CliInvalidParameterException("The recurrence type (-T) ", pBase, null);
	        	}
	        	// A calendar-based recurrence (USER, from "-T calendar") needs -X to name the
	        	// calendar.
	        	if (ScheduleType.USER.equals(type) && calendar == null) {
	        		throw new CliParameterValueMissingException("X (calendar name)");
	        	}
	        	obj.setpBase(type);
	        }
	        // The sub base follows the same rule, but it needs no calendar check.
	        if (StringUtils.isNotBlank(pSubBase)) {
	        	ScheduleType subType = scheduleType(pSubBase);
	        	if (ScheduleType.ONCE.equals(subType) && !StringUtils.isBlank(pSubBase) && !Strings.CI.equals(pSubBase, "ONCE")) {
	        		throw new CliInvalidParameterException("The recurrence sub type (-q) ", pSubBase, null);
	        	}
	        	obj.setpSubBase(subType);
	        }
	        if (StringUtils.isNotBlank(duration)) {
	        	obj.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
	        }
        	// The type is read back from the object, so it is either the -T value just set or the
        	// base already in the posted object. It may be null.
        	ScheduleType type = obj.getpBase();
        	if (StringUtils.isNotBlank(endtime)) {
	        	Long m = HumanDate.timeNoSecondsStrToMinutes(endtime);
	        	// 1440 minutes is a full day. A WEEKLY schedule that has a sub base rejects an end
	        	// time of 24 hours or more.
	        	if (ScheduleType.WEEKLY.equals(type) && m >= 1440 && obj.getpSubBase() != null) {
	        		throw new CliInvalidParameterException("The duration of the sub-recurrence (-r)", endtime, "cannot be greater than 23:59h for a WEEKLY schedule." );
	        	}
	        	obj.setEndTime(m);
	        }
	        if (StringUtils.isNotBlank(lifetime)) {
		    	obj.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
		    }
	        // The cyclic flag is forced to agree with the base type. For example, -c false with
	        // DAILY becomes true, and -c true with ONCE becomes false. A null type counts as not
	        // ONCE. Note that the field itself is changed, not only the value sent to the server.
	        if (Boolean.FALSE.equals(cycFlag) && !ScheduleType.ONCE.equals(type)) {
	        	cycFlag = Boolean.TRUE;
	        } else if (Boolean.TRUE.equals(cycFlag) && ScheduleType.ONCE.equals(type)) {
	        	cycFlag = Boolean.FALSE;
	        }
        	obj.setCycFlag(cycFlag);
    	}
    	// For start, the posted schedule is replaced by a DTO that carries only the name, the
    	// priority and the start time parsed above.
    	if(CliCommandType.START.equals(cmd.getCommand())) {
    		postObject = StartScheduleDto.builder().withName(cmd.getIdparam()).withPriority(priority).withStartTime(startTime).build();
    	}
    	if (CliCommandType.RENAME.equals(cmd.getCommand())) {
    		
    	}
        return postObject;
    }
    
    /**
     * Returns the parsed list of Schedules, which becomes the body for the import rule. That rule
     * passes no parameters and prints the returned models.
     */
    private Object postProcessObjectImport(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
    	assert(CliCommandType.IMPORT.equals(cmd.getCommand()));
    	String objects = null;
    	if (StringUtils.isBlank(jsonFileImport)) {
    		throw new CliParameterMissingException("-f", "File to import is empty.");
    	}
    	// The file content is loaded through the inherited localFileHolder. A null result means
    	// the file could not be read locally.
    	if ((objects = localFileHolder.getContentAsString(jsonFileImport)) == null) {
    		throw new CliInvalidParameterException("File", jsonFileImport, "not a local file or cannot read.");
    	}
    	// For example, "logical,foo" becomes ["logical", "foo"]. A blank value gives an empty
    	// list, so no option processing happens.
    	List<String> options = StringUtils.isNotBlank(importOptions) ?
    			Arrays.asList(StringUtils.split(importOptions, ",")) : Collections.emptyList();

    	List<Schedules> schedules = null;
    	// The content is first read as a JSON array. If that fails it is read as a single object,
    	// which is wrapped in a one-element list. Only when both reads fail is the file reported
    	// as invalid.
    	try {
    		schedules = JsonUtil.readList(objects, Schedules.class);
    	} catch (IOException e) {
    		try {
    			Schedules s = JsonUtil.read(objects, Schedules.class);
    			if (s != null) {
    				schedules = List.of(s);
    			}
    		} catch (IOException e1) {
    			throw new CliInvalidParameterException("File", jsonFileImport, " does not contain a valid JSON object or list of JSON objects.");
    		}
    	}
    	if (CollectionUtils.isNotEmpty(options)) {
	    	// With "logical", each imported schedule gets the UUID of the calendar found by its
	    	// calendarName. If no calendar is found, the UUID is set to null.
	    	Optional<String> logical = options.stream().filter((s) -> Strings.CI.equals(s, "logical")).findFirst();
	    	if (logical.isPresent()) {
	    		schedules.forEach((t) -> {
	    			Calendars calendar = null;
	    			try {
	    				calendar = requestUtils.resolveCalendarByName(cmd, request, t.getCalendarName());
	    			} catch (IOException e) {
	    				// The forEach lambda cannot throw the checked IOException, so it is
	    				// rethrown wrapped in a RuntimeException.
	    				throw new RuntimeException(e);
	    			}
	    			t.setCalendarUuid(calendar != null ? calendar.getUuid() : null);
	    		});
	    	}
    	}
	    return schedules;        
    }
    
    
    /**
     * The result is re-checked only when fromString returns ONCE for non-blank text. The text is
     * then compared case-insensitively with the word aliases, and if none match it stays ONCE. For
     * example, "Weekly" maps to WEEKLY and "calendar" maps to USER.
     */
    private ScheduleType scheduleType(String s) {
    	ScheduleType type = ScheduleType.fromString(s);
    	if (ScheduleType.ONCE.equals(type) && !StringUtils.isBlank(s)) {
    		if (Strings.CI.equals(s, "minutely")) {
    			type = ScheduleType.MINS;
    		} else if (Strings.CI.equals(s, "hourly")) {
    			type = ScheduleType.HOURLY;
    		} else if (Strings.CI.equals(s, "daily")) {
    			type = ScheduleType.DAILY;
    		} else if (Strings.CI.equals(s, "weekly")) {
    			type = ScheduleType.WEEKLY;
    		} else if (Strings.CI.equals(s, "monthly")) {
    			type = ScheduleType.MONTHLY;
    		} else if (Strings.CI.equals(s, "yearly")) {
    			type = ScheduleType.YEARLY;
    		} else if (Strings.CI.equals(s, "calendar")) {
    			type = ScheduleType.USER;
    		}
    	}
    	return type;    	
    }

    /**
     * The list order is the printed column order. Each entry names a model field, the alternative
     * underscore names that map to it, an optional value converter and a default header.
     */
    @Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();

		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cycFlag").setMappedByNames("cyc_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Cyclic").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absFlag").setMappedByNames("abs_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pCount").setMappedByNames("p_count").setDefaultHeader("Period").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pBase").setMappedByNames("p_base").setConverter(new CliOutputScheduleTypeConverter()).setDefaultHeader("Base Unit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pSubCount").setMappedByNames("p_sub_count").setDefaultHeader("Sub Period").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pSubBase").setMappedByNames("p_sub_base").setConverter(new CliOutputScheduleTypeConverter()).setDefaultHeader("Sub Base Unit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mo").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Mo").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("tu").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Tu").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("we").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("We").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("th").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Th").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fr").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Fr").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sa").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Sa").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("su").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Su").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOfMth").setMappedByNames("day_of_mth").setDefaultHeader("Day Of Month").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mthOfYea").setMappedByNames("mth_of_yea").setDefaultHeader("Month Of Year").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("wkOfMth").setMappedByNames("wk_of_mth").setDefaultHeader("Week Of Month").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOfWk").setMappedByNames("day_of_wk").setDefaultHeader("Day Of Week").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startDate").setMappedByNames("start_date").setConverter(new CliOutputDateOnlyConverter()).setDefaultHeader("Start Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setConverter(new CliOutputTimeOnlyConverter()).setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("endDate").setMappedByNames("end_date").setDefaultHeader("End Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("endTime").setMappedByNames("end_time").setConverter(new CliOutputTimeInMinutesConverter()).setDefaultHeader("End Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setConverter(new CliOutputTimeInMinutesConverter()).setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lifeTime").setMappedByNames("life_time").setConverter(new CliOutputTimeInMinutesConverter()).setDefaultHeader("Life Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dayOffset").setMappedByNames("day_offset").setDefaultHeader("Day Offset").build());
		// The Calendar column prints the calendar name but also accepts calendar_uuid as a mapped
		// name.
		outputFields.add(CliOutputColumn.builder().setFieldName("calendarName").setMappedByNames("calendar_uuid").setDefaultHeader("Calendar").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment", "user_comment").setDefaultHeader("Note").build());

		return outputFields;
	}

    /**
     * Selects the schedule row whose name matches the {#name} placeholder.
     */
    @Override
    public String exportSqlStatement() {
        return "select * from schedules where name = {#name}";
    }
	
    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"schedule"};
    }

    /**
     * Rename takes two ids, the current name and the new one, so its label shows both.
     */
    @Override
	public String getPrimaryKeyLabel(CliCommandType cmdType) {
		if (CliCommandType.RENAME.equals(cmdType)) {
			return "Old_ID New_ID";
		}
		return super.getPrimaryKeyLabel(cmdType);
	}
}
