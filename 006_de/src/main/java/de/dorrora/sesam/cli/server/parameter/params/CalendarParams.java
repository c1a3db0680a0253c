/*
 * Defines the CLI "calendar" object: its command rules send get, list, add, modify, import, export
 * and delete to the "v2/calendars" REST base, and it adds the summary, active and file options
 * plus the output columns. postProcessObject reshapes the post object for each command. Get, add
 * and modify copy the id parameter into the filter or model name, while import parses a local
 * iCalendar file into CalendarEvents. Export builds an [id, file name] pair that executeSpecific
 * later casts and hands to CliRequestExecutorServer, so calendarFileName must be set before
 * postProcessObject runs for import or export.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.util.ICalDate;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.ExecutableSpecific;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.exec.CliRequestExecutorServer;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.message.BufferedHeader;

@Getter
@Setter
public class CalendarParams extends GenericParams<Calendars> implements ExecutableSpecific {

    /**
     * Limited to 256 characters by the OVal Length constraint and offered only for add and modify.
     */
    @Length(max = 256)
    @SesamParameter(
            shortFields = "s",
            description = "Model.Calendars.Description.Summary",
            cliCommandType = {
                    "add",
                    "modify"
            }
    )
    private String summary;

    /**
     * A boxed type, so it stays null until a value is set.
     */
    @SesamParameter(
            shortFields = "a",
            description = "Model.Calendars.Description.Active",
            cliCommandType = {
                    "add",
                    "modify"
            })
    private Boolean active;

    /**
     * For import this names a local file whose content is parsed. For export it is passed on
     * unchanged. Both commands fail without it when an id is given.
     */
    @SesamParameter(
            shortFields = "f",
            description = "Model.Calendars.Description.File",
            cliCommandType = {
                    "import",
                    "export"
            }
    )
    private String calendarFileName;

    public CalendarParams() {
        // GET posts a filter to "find", and LIST sends no parameters; both return models. ADD,
        // MODIFY and IMPORT post objects to create, update and import and return the primary key.
        // EXPORT posts to "export" and has no response type, because executeSpecific produces its
        // result. The last rule is the delete rule.
        super(Calendars.class,
                CalendarsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("import").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.EXPORT).setPath("export").setResponseType(CliCommandResponse.NONE).build(),
                CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.PK).build()
        );
    }

    /**
     * Returns a new, empty CalendarsFilter on every call, with no field set.
     */
    public AbstractFilter getFilter() {
        return new CalendarsFilter();
    }

    @Override
    public String getObjectName() {
        return "calendar";
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        // Neither argument changes the result: every command uses the same REST base. The assert
        // only runs when assertions are enabled.
        assert cmdType != null;

        return "v2/calendars";
    }

    @Override
    public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
        // Add, get, modify, import and export always print the key label. List and delete fall
        // back to the superclass.
        if (CliCommandType.ADD.equals(cmdType) ||
                CliCommandType.GET.equals(cmdType) ||
                CliCommandType.MODIFY.equals(cmdType) ||
                CliCommandType.IMPORT.equals(cmdType) ||
                CliCommandType.EXPORT.equals(cmdType)) {
            return true;
        }
        else {
            return super.isPrintPrimaryKeyLabel(cmdType, paramType);
        }
    }

    @Override
    public String getPrimaryKeyLabel(CliCommandType cmdType) {
        // For ADD the key is labelled NAME, because postProcessObject stores the id parameter as
        // the calendar name.
        if(CliCommandType.ADD.equals(cmdType)) {
            return "NAME";
        }
        return super.getPrimaryKeyLabel(cmdType);
    }

    @Override
    public List<CliOutputColumn> getOutputFields(){
        // Columns are added in display order. dateCreated, active and comment also carry a mapped
        // name, and active values pass through CliOutputBooleanConverter.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("Uuid").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("summary").setDefaultHeader("Summary").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dateCreated").setMappedByNames("date_created").setDefaultHeader("Date Created").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("active").setMappedByNames("active_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Active Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("comment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
        return outputFields;
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        // For GET the post object must be a CalendarsFilter, and for ADD and MODIFY a Calendars.
        // Any other type throws ClassCastException.
        switch (cmd.getCommand()) {
            case GET -> {
                var filter = (CalendarsFilter)postObject;
                filter.setName(cmd.getIdparam());
            }
            case ADD, MODIFY -> {
                var obj = (Calendars)postObject;
                obj.setName(cmd.getIdparam());
            }
            case IMPORT -> {
                // Starts empty, so a file with no events yields an empty array.
                List<CalendarEvents> calendarEvents = new ArrayList<>();
                if (StringUtils.isNotBlank(cmd.getIdparam())) {
                    // Checked only after a non-blank id. An id without -f raises a
                    // missing-parameter error for "f".
                    if (StringUtils.isBlank(calendarFileName)) {
                        throw new CliParameterMissingException("f", "calendar file");
                    }
                    String path;
                    // Despite its name, path receives the file's text, which Biweekly.parse reads
                    // as iCalendar data. A null result means the file is not local or cannot be
                    // read.
                    if ((path = localFileHolder.getContentAsString(calendarFileName)) == null) {
                        throw new CliInvalidParameterException("file", calendarFileName, "not a local file or cannot read");
                    }
                    try {
                        // A file may hold several calendars. Each event of each calendar becomes
                        // one CalendarEvents entry.
                        List<ICalendar> all = Biweekly.parse(path).all();
                        for (ICalendar iCalendar : all) {
                            int iCalSize = iCalendar.getEvents().size();
                            for (int i = 0; i < iCalSize; i++) {
                                VEvent event = iCalendar.getEvents().get(i);
                                CalendarEvents calEvent = new CalendarEvents();

                                // A missing or blank summary is stored as a single space, never as
                                // null or empty.
                                if (event.getSummary() == null || StringUtils.isBlank(event.getSummary().getValue())) {
                                    calEvent.setSummary(" ");
                                }
                                else {
                                    calEvent.setSummary(event.getSummary().getValue());
                                }

                                // A missing start, or one without a value, becomes a newly
                                // constructed ICalDate. The end date is handled the same way.
                                if (event.getDateStart() == null || event.getDateStart().getValue() == null) {
                                    calEvent.setDateStart(new ICalDate());
                                }
                                else {
                                    calEvent.setDateStart(event.getDateStart().getValue());
                                }

                                if (event.getDateEnd() == null || event.getDateEnd().getValue() == null) {
                                    calEvent.setDateEnd(new ICalDate());
                                }
                                else {
                                    calEvent.setDateEnd(event.getDateEnd().getValue());
                                }
                                // Every imported event is marked active and not all-day, whatever
                                // the file says.
                                calEvent.setActive(true);
                                calEvent.setAllDay(false);
                                calendarEvents.add(calEvent);
                            }
                        }
                    }
                    catch (NullPointerException e) {
                        //ignore
                    }
                }
                else {
                    // Import without a calendar name or UUID fails before any file is read.
                    throw new CliParameterMissingException("calendar name or UUID");
                }
                // Replaces the post object with [id, events]. For example, a file with two events
                // gives {"work", CalendarEvents[2]}.
                return new Object[] {cmd.getIdparam(), calendarEvents.toArray(new CalendarEvents[0])};
            }
            case EXPORT -> {
                // Applies the same id and -f checks as import. The returned pair is the Object[]
                // that executeSpecific casts.
                if (StringUtils.isNotBlank(cmd.getIdparam())) {
                    if (StringUtils.isBlank(calendarFileName)) {
                        throw new CliParameterMissingException("f", "calendar file");
                    }
                    return new Object[] {cmd.getIdparam(), calendarFileName};
                }
                else {
                    throw new CliParameterMissingException("calendar name or UUID");
                }
            }
            default -> {
            }
        }
        // Commands not listed above, such as list and delete, pass the post object through
        // unchanged.
        return postObject;
    }

    @Override
    public String exportSqlStatement() {
        // Selects calendar rows whose name equals the {#name} placeholder.
        return "select * from calendars where name = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        // The single handled name matches getObjectName.
        return new String[] {
                "calendar"
        };
    }

    @Override
    public CliResultEntity executeSpecific(CliParamsDto cmd, CommandRule cmdRule, GenericParams<?> params, Object postObject, JsonHttpRequest request, BufferedHeader authHeader, String action) throws Exception {
        // Only EXPORT is run here, with a new executor for each call. The params are cast to
        // CalendarParams and postObject to the export pair. Every other command returns null.
        if (CliCommandType.EXPORT.equals(cmd.getCommand())) {
            CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
            return requestExecutorServer.executeCalendarsExport(cmd, (CalendarParams) params, (Object[]) postObject, request, action);
        }
        return null;
    }
}
