/*
 * Holds one newday event record as a Lombok bean whose fields carry OpenAPI, JSON-schema and OVal
 * annotations. A static comparator orders records by id. getPK, getDisplayLabel and getObjectLabel
 * expose the id, the name and a non-null object text to the implemented interfaces. fill copies
 * the shared event fields into an AllEvents record tagged NEWDAY. setSchedule turns a Schedules
 * record into schedule parameters handed to the superclass.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.SuppressFlags;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@Getter
@Setter
@NoArgsConstructor
public class NewdayEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {

    @JsonIgnore
    private static final long serialVersionUID = 7298768658143564194L;

    @JsonIgnore
    private static final Comparator<NewdayEvents> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if ((o1 != null && o1.getId() == null) && (o2 != null && o2.getId() == null)) {
            return 0;
        }
        if (o1 != null && o1.getId() != null) {
            return (o2 != null && o2.getId() != null) ? o1.getId().compareTo(o2.getId()) : 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<NewdayEvents> sorter() {
        return comparator;
    }

    /**
     * ToStringSerializer writes the id as a JSON string, so 1234 is emitted as "1234", and reading
     * binds it back to a Long.
     */
    @Schema(description = "Unique identifier for the newday event", example = "1234") @NotNull
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonDeserialize(as = Long.class)
    @Attributes(required=true, description = "Model.NewdayEvents.Description.Id")
    private Long id;

    @Schema(description = "Name of the newday event", example = "Daily_Backup") @Length(max = 255)
    @Attributes(description = "Model.NewdayEvents.Description.Name")
    private String name;

    @Schema(description = "Object associated with the newday event", example = "BACKUP") @NotNull @Length(max = 50)
    private String object;

    /**
     * ParamsFix id
     */
    private ParamsFix paramsFix;

    @Schema(description = "Execution flag for the newday event", example = "true")
    private Boolean exec;

    @Schema(description = "End of life value for the newday event", example = "30")
    private Long eol;

    @Schema(description = "Name of the associated schedule", example = "Weekly_Schedule") @Length(max = 30)
    @Attributes(description = "Model.NewdayEvents.Description.Schedule")
    @SesamField(shortFields = "x")
    private String scheduleName;

    @Schema(description = "Priority level of the newday event", example = "1")
    @Attributes(description = "Model.NewdayEvents.Description.Priority")
    @SesamField(shortFields = "p")
    private Long priority;

    @Schema(description = "Suppress flag for the newday event", example = "false")
    @Attributes(description = "Model.NewdayEvents.Description.Suppress")
    @SesamField(shortFields = "K")
    private Boolean suppress;

    @Schema(description = "Additional options for the newday event", example = "-force -quiet") @Length(max = 255)
    private String options;

    @Schema(description = "Stop flags configuration", example = "STOP_ON_ERROR")
    @Attributes(description = "Model.NewdayEvents.Description.StopFlags")
    @SesamField(shortFields = "S")
    private SuppressFlags stopFlags;

    @Schema(description = "Suppress flags configuration", example = "SUPPRESS_WARNINGS")
    @Attributes(description = "Model.NewdayEvents.Description.SuppressFlags")
    @SesamField(shortFields = "F")
    private SuppressFlags suppressFlags;

    @Schema(description = "Follow-up actions or notes", example = "Notify admin on completion", maxLength = 1024) @Length(max = 1024)
    @Attributes(description = "Model.Description.FollowUpEvent")
    @SesamField(shortFields = "@")
    private String followUp;

    @Schema(description = "Owner of the newday event", example = "admin", maxLength = 30, defaultValue = "default user") @NotNull @Length(max = 30)
    @Attributes(required = true)
    private String owner = System.getProperty("user.name");

    @Schema(description = "System comment", example = "Auto-generated event") @Length(max = 1024)
    private String sepcomment;

    @Schema(description = "User provided comment", example = "Custom backup configuration") @Length(max = 1024)
    private String usercomment;

    @Schema(description = "Visibility flag for the newday event", example = "true")
    private Boolean visible;

    @Schema(description = "Flag for immediate execution", example = "false", defaultValue = "false")
    private Boolean immediateFlag = false;

    @Schema(description = "Last modification timestamp", example = "2025-06-30T10:00:00Z")
    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    /**
     * Constructor with id.
     *
     * @param id
     */
    public NewdayEvents(final Long id) {
        super();
        // Field initializers still run, so owner and immediateFlag get the same defaults as with
        // the no-argument constructor.
        this.id = id;
    }

    @JsonIgnore
    @Override
    public Long getPK() {
        return id;
    }

    @JsonIgnore
    @Override
    public String getDisplayLabel() {
        // May return null when no name is set; unlike getObjectLabel there is no fallback.
        return this.name;
    }

    @JsonIgnore
    @Override
    public String getObjectLabel() {
        // Null, empty and whitespace-only objects all map to the empty string, so callers never
        // receive null. Other values come back untrimmed: " BACKUP" stays as is.
        return StringUtils.isNotBlank(object) ? object : "";
    }

    @JsonIgnore
    @Override
    public void fill(final AllEvents allEvent) {
        // The assert runs only with assertions enabled; otherwise a null allEvent fails with a
        // NullPointerException at the first setter below.
        assert (allEvent != null);
        allEvent.setExec(getExec());
        allEvent.setEol(getEol());
        allEvent.setFollowUp(getFollowUp());
        allEvent.setId(getId());
        allEvent.setImmediateFlag(getImmediateFlag());
        allEvent.setName(getName());
        allEvent.setOwner(getOwner());
        allEvent.setPriority(getPriority());
        allEvent.setSuppress(getSuppress());
        // Each call tags the target with a new NEWDAY flag. scheduleName, options, both flag sets,
        // the comments, paramsFix and mtime are not copied.
        allEvent.setType(new AllEventFlag(AllEventType.NEWDAY));
        // Uses the raw field rather than getObjectLabel, so a null object stays null in the
        // AllEvents record.
        allEvent.setObject(object);
    }

    /**
     * The schedule that the 006 command line's NewdayEventParams sends with a started event: its
     * duration and lifetime go with the event as its schedule parameters.
     */
    @JsonIgnore
    public void setSchedule(final Schedules schedule) {
        // A fresh DTO on every call replaces any schedule parameters set before. Only duration and
        // lifetime are taken, and a null schedule throws a NullPointerException on the next line.
        final EventsScheduleParamDto dto = new EventsScheduleParamDto();
        dto.setDuration(schedule.getDuration());
        dto.setLifeTime(schedule.getLifeTime());
        setScheduleParams(dto);
    }
}
