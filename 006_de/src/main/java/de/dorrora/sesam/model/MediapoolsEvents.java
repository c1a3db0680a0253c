/*
 * Holds one scheduled media-pool event: which media action runs on which pool, drive, loader and
 * slot range, plus schedule, priority and comment data, serialized with Jackson and described for
 * Swagger and JSON schema. The linked pool, drive and loader objects are excluded from JSON, and
 * their setters copy the linked object's key into poolName, driveNum or loaderNum so the
 * serialized keys follow the link. fill copies a subset of these fields into an AllEvents entry
 * tagged as a MEDIA event. sorter exposes one shared comparator that orders events by id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.MediaActionType;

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

/**
 * A media pool event, which can be adapted into an {@link AllEvents} entry.
 */

@Getter
@Setter
@NoArgsConstructor
public class MediapoolsEvents extends AbstractEventsEntity implements IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity, IAllEventsAdaptable {

    @JsonIgnore
    private static final long serialVersionUID = -2726627348593508635L;

    /**
     * Orders by id in natural Long order, so events with ids 3 and 5 sort as 3 then 5; a null
     * reference or an event without id compares as smaller than any event that has an id.
     */
    @JsonIgnore
    private final static Comparator<MediapoolsEvents> comparator =
            (o1, o2) -> {
                // Identical references, including two nulls, are equal before any id is read, so
                // this case never dereferences null.
                if (o1 == o2)
                    return 0;
                else if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)
                    return 0;
                else if (o1 != null && o1.getId() != null) {
                    if (o2 != null && o2.getId() != null)
                        return o1.getId().compareTo(o2.getId());
                    // o1 has an id but o2 is null or has no id, so o1 sorts after it.
                    return 1;
                }
                // Reached when o1 is null or has no id while the other side is not an equal match,
                // so o1 sorts first.
                return -1;
            };

    /**
     * Written to JSON as a string by ToStringSerializer, so 42 is emitted as "42", and read back
     * as a Long.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonDeserialize(as = Long.class)
    @Getter
    @Setter
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Id")
    private Long id;

    @Schema(description = "The name of the mediapool event.", example = "Weekly_Media_Check")
    @Length(max = 255)
    @Setter
    @Getter
    @Attributes(description="Model.MediapoolsEvents.Description.Name")
    private String name;

    /**
     * Kept in step with the linked pool by setPool; this name, not the pool object, is what JSON
     * carries.
     */
    @Schema(description = "The name of the media pool this event belongs to.", example = "Backup_Pool_1")
    @NotNull
    @Length(max = 16)
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Pool")
    @SesamField(shortFields="m")
    private String poolName;

    /**
     * Excluded from JSON; setting it through setPool also updates poolName.
     */
    @JsonIgnore
    private MediaPools pool;

    @Schema(description = "Flag indicating whether the event is executable.", example = "true")
    @Setter
    private Boolean exec;

    @Schema(description = "End of life period in days.", example = "365")
    private Long eol;

    @Schema(description = "The name of the schedule for this event.", example = "Weekly_Friday")
    @Length(max = 30)
    @Setter
    @Getter
    @Attributes(description="Model.MediapoolsEvents.Description.Schedule")
    @SesamField(shortFields="S")
    private String scheduleName;

    @Schema(description = "The priority level of the event.", example = "1")
    @Setter
    @Getter
    @Attributes(description="Model.MediapoolsEvents.Description.Priority")
    @SesamField(shortFields="p")
    private Long priority;

    @Schema(description = "Flag indicating whether the event is suppressed.", example = "false")
    @Attributes(description="Model.Description.Suppress")
    @SesamField(shortFields="K")
    private Boolean suppress;

    @Schema(description = "Follow-up action or command to be executed after the event.", example = "/scripts/post_media_check.sh")
    @Length(max = 1024)
    @Attributes(description="Model.Description.FollowUpEvent")
    @SesamField(shortFields="@")
    private String followUp;

    /**
     * Defaults to the JVM's user.name system property when the object is created, which is null if
     * that property is not defined.
     */
    @Schema(description = "The owner of the event.", example = "admin")
    @NotNull
    @Length(max = 30)
    @Attributes(required = true)
    private String owner = System.getProperty("user.name");

    /**
     * Marked required for validation, but no default is set here, so it starts as null.
     */
    @Schema(description = "Flag indicating whether this is a group event.", example = "false")
    @NotNull
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.GrpFlag")
    private Boolean grpFlag;

    /**
     * Turned into its toString form when copied into an AllEvents entry by fill.
     */
    @Schema(description = "The type of media action to be performed.", example = "CLEAN")
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Action")
    @SesamField(shortFields="a", target = "name", stringEnum = true)
    private MediaActionType action;

    @Schema(description = "The drive number to be used.", example = "1")
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Drive")
    @SesamField(shortFields="d")
    private Long driveNum;

    /**
     * Excluded from JSON; setDrive copies its id into driveNum.
     */
    @JsonIgnore
    private HwDrives drive;

    @Schema(description = "The media count for this event.", example = "5")
    private Long mcount;

    @Schema(description = "List of media labels.", example = "TAPE001,TAPE002,TAPE003")
    @Length(max = 1024)
    @Attributes(description="Model.MediapoolsEvents.Description.Label")
    @SesamField(shortFields="t")
    private String label;

    @Schema(description = "The loader number to be used.", example = "1")
    @Attributes(description="Model.MediapoolsEvents.Description.Loader")
    @SesamField(shortFields="l")
    private Long loaderNum;

    /**
     * Excluded from JSON; setLoader copies its id into loaderNum.
     */
    @JsonIgnore
    private HwLoaders loader;

    @Schema(description = "Range of slots to be used.", example = "1-10")
    @Length(max = 128)
    @Attributes(description="Model.MediapoolsEvents.Description.SlotRange")
    @SesamField(shortFields="r")
    private String slotRange;

    @Schema(description = "Emergency contact or procedure.", example = "on-call-admin")
    @Length(max = 30)
    @Attributes(description="Model.MediapoolsEvents.Description.Emergency")
    @SesamField(shortFields="E")
    private String emergency;

    @Schema(description = "Initialization flags for the event.", example = "QUICK,VERIFY")
    @Length(max = 32)
    @Attributes(description="Model.MediapoolsEvents.Description.InitFlags")
    @SesamField(shortFields="i")
    private String initFlags;

    @Schema(description = "Type of check to be performed on media labels.", example = "CHECK_LABEL_ON_TAPE")
    @Attributes(description="Model.MediapoolsEvents.Description.CheckFlag")
    @SesamField(shortFields="k")
    private CheckFlagType checkFlag;

    @Schema(description = "The type of media to be used.", example = "LTO-8")
    @Length(max = 20)
    @Attributes(description="Model.MediapoolsEvents.Description.MediaType")
    @SesamField(shortFields="n")
    private String mediaType;

    @Schema(description = "Additional options for the event.", example = "VERIFY=TRUE,COMPRESS=FALSE")
    @Length(max = 255)
    private String options;

    @Schema(description = "The name of the device to be used.", example = "/dev/st0")
    @Length(max = 2048)
    private String deviceName;

    @Schema(description = "System-generated comment about the event.", example = "Automatic cleaning scheduled")
    @Length(max = 1024)
    private String sepcomment;

    @Schema(description = "User-provided comment about the event.", example = "Monthly tape verification process")
    @Length(max = 1024)
    private String usercomment;

    @Schema(description = "Flag indicating whether the event is visible in the UI.", example = "true")
    @Setter
    @Getter
    private Boolean visible;

    @Schema(description = "Flag indicating whether the event should start immediately.", example = "false")
    @Setter
    @Getter
    private Boolean immediateFlag;

    @Schema(description = "The timestamp of the last modification.", example = "1720077461000")
    @Attributes(description="Model.Description.Mtime")
    private Date mtime;

    /**
     * Returns the one static comparator instance, so every caller shares the same ordering.
     */
    @JsonIgnore
    public static Comparator<MediapoolsEvents> sorter() {
        return MediapoolsEvents.comparator;
    }

    /**
     * Only the id is set here; owner still gets its system-property default because field
     * initializers run before this body.
     */
    public MediapoolsEvents(final Long id) {
        this.setId( id );
    }

    @JsonIgnore
    public MediaPools getPool() {
        return pool;
    }


    /**
     * A non-null pool overwrites poolName when it is blank or differs, for example poolName "P1"
     * with a pool named "P2" becomes "P2". A null pool clears the link but leaves poolName as it
     * was.
     */
    @JsonIgnore
    public void setPool( MediaPools pool ) {
        if( pool != null ) {
            if( StringUtils.isBlank(poolName) || !poolName.equals(pool.getName()) ) {
                this.poolName = pool.getName();
            }
        }
        this.pool = pool;
    }


    @JsonIgnore
    public HwDrives getDrive() {
        return drive;
    }


    /**
     * A non-null drive overwrites driveNum when it is null or differs, for example driveNum 2 with
     * a drive of id 3 becomes 3. If the drive's id is null, driveNum becomes null, since
     * equals(null) is false. A null drive clears only the link.
     */
    @JsonIgnore
    public void setDrive( HwDrives drive ) {
        if( drive != null ) {
            if( driveNum == null || !driveNum.equals(drive.getId()) ) {
                this.driveNum = drive.getId();
            }
        }
        this.drive = drive;
    }


    @JsonIgnore
    public HwLoaders getLoader() {
        return loader;
    }


    /**
     * Same rule as setDrive: a non-null loader whose id differs from loaderNum replaces it, and a
     * null loader leaves loaderNum unchanged.
     */
    @JsonIgnore
    public void setLoader( HwLoaders loader ) {
        if(loader != null) {
            if( loaderNum == null || !loaderNum.equals(loader.getId())) {
                this.loaderNum = loader.getId();
            }
        }
        this.loader = loader;
    }

    @Override
    @JsonIgnore
    public Long getPK() {
        return id;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.getName();
    }

   @Override
@JsonIgnore
public String getObjectLabel() {
    // A null or blank pool name yields an empty string, so this label is never null.
    return StringUtils.isNotBlank(this.getPoolName()) ? this.getPoolName() : "";
}

    @Override
    @JsonIgnore
    public void fill(final AllEvents event) {
        // The assert only runs when assertions are enabled; otherwise a null event fails with a
        // NullPointerException on the next call.
        assert event != null;
        event.setExec(this.getExec());
        event.setEol(this.getEol());
        event.setFollowUp(this.getFollowUp());
        event.setId(this.getId());
        event.setImmediateFlag(this.getImmediateFlag());
        event.setName(this.getName());
        event.setOwner(this.getOwner());
        event.setPriority(this.getPriority());
        event.setSuppress(this.getSuppress());
        event.setDriveNum(this.getDriveNum());
        event.setPoolName(this.getPoolName());
        // A missing action stays null instead of becoming the text "null".
        event.setAction(this.getAction() != null ? this.getAction().toString() : null);
        // Every entry filled from this class is typed MEDIA, whatever action or pool it names.
        event.setType(new AllEventFlag(AllEventType.MEDIA));
        // The object is set to the raw pool name, which may be null, unlike getObjectLabel, which
        // returns an empty string for that case.
        event.setObject(this.getPoolName());
    }

}
