/*
 * Holds one SEP sesam event as a bean whose fields carry OVal length and null constraints and
 * Swagger schema text, with Lombok producing the accessors and the no-argument constructor. The
 * UUID is the identity: it is the value behind the primary key, the display label and the shared
 * comparator, so changing it through its setter changes all three at once. Members that only
 * derive from the UUID are marked JsonIgnore, so JSON output carries the UUID once, in its own
 * field.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.SesamVersion;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok adds a no-argument constructor that leaves every field null, including the NotNull UUID,
 * so such an instance fails validation until setUuid is called; Jackson needs this constructor to
 * build the object before it fills in the fields.
 */
@NoArgsConstructor
public class SesamEvents extends AbstractModelEntity<String> implements IDisplayLabelProvider, MtimeEntity<String> {

    // Orders by UUID; null events and events without UUID sort first.
    @JsonIgnore
    private static final Comparator<SesamEvents> comparator = (o1, o2) -> {
        // Identical references, including two nulls, are equal; this check must come first so the
        // null checks below never compare an object with itself.
        if(o1 == o2) {
            return 0;
        }
        // Two non-null events that both lack a UUID count as equal here.
        if(o1 != null && o1.getUuid() == null && o2 != null && o2.getUuid() == null) {
            return 0;
        }
        // An event with a UUID compares by String.compareTo against another event with a UUID, so
        // "a" against "b" gives a negative result; against a null event or one without UUID it
        // returns 1, placing the event with a UUID after it.
        if(o1 != null && o1.getUuid() != null) {
            return (o2 != null && o2.getUuid() != null) ? o1.getUuid().compareTo(o2.getUuid()) : 1;
        }
        // Reached when o1 is null, or o1 has no UUID and o2 is not one of the equal cases above,
        // so o1 is placed first.
        return -1;
    };

    /**
     * Keeping this constant lets instances written with Java serialization still be read after
     * compatible changes to the fields.
     */
    @JsonIgnore
    private static final long serialVersionUID = -6579484965181125764L;

    @JsonIgnore
    public static Comparator<SesamEvents> sorter() {
        return comparator;
    }

    /**
     * Required and capped at 40 characters, which fits a 36-character hyphenated UUID; getPK and
     * getDisplayLabel both return this field.
     */
    @NotNull
    @Length(max = 40)
    @Schema(description = "The unique ID of the sesam event.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
    @Getter
    @Setter
    private String uuid;

    @Length(max = 128)
    @Schema(description = "The event ID.")
    @Getter
    @Setter
    private String eventId;

    @Length(max = 32)
    @Schema(description = "The object type. Values are among others ‘TASK-BACKUP’, ‘MEDIA’ or ‘SAVESET’.", example = "MEDIA")
    @Getter
    @Setter
    private String objectType;

    @Length(max = 64)
    @Schema(description = "The name of the object.", example = "20250619124917983@0EiNU1f4fbr")
    @Getter
    @Setter
    private String object;

    @Length(max = 64)
    @Schema(description = "The ID of the object.", example = "20250619124917983@0EiNU1f4fbr")
    @Getter
    @Setter
    private String objectId;

    @Length(max = 64)
    @Schema(description = "The UUID of the object.", example = "20250619124917983@0EiNU1f4fbr")
    @Getter
    @Setter
    private String objectUuid;

    @Length(max = 32)
    @Schema(description = "The object sub type. Values are among others ‘SEP Migration’ or ‘SEP Si3 Replication. ", example = "SEP Migration")
    @Getter
    @Setter
    private String objectSubType;

    @Length(max = 64)
    @Schema(description = "The action executed. Values are among others ‘backup’, ‘fsck’ or ‘remove’. ", example = "backup")
    @Getter
    @Setter
    private String action;

    /**
     * The 16-character cap covers short level codes such as the "I" example, not free text.
     */
    @Length(max = 16)
    @Schema(description = "The action type. In case the action is ‘backup’, the action type contains the FDI level", example = "I")
    @Getter
    @Setter
    private String actionType;

    @Length(max = 16)
    @Schema(description = "The action sub type.")
    @Getter
    @Setter
    private String actionSubType;

    @Length(max = 64)
    @Schema(description = "The session ID.")
    @Getter
    @Setter
    private String sessionId;

    @Length(max = 8)
    @Schema(description = "The reference type.")
    @Getter
    @Setter
    private String referenceType;

    @Length(max = 64)
    @Schema(description = "The reference ID.")
    @Getter
    @Setter
    private String referenceId;

    @Length(max = 40)
    @Schema(description = "The reference UUID.", example = "20250619124917983@0EiNU1f4fbr")
    @Getter
    @Setter
    private String referenceUuid;

    /**
     * Unlike the other fields, this one is a structured SesamVersion object, not a string, so no
     * length rule applies to it.
     */
    @Schema(description = "The version of the Sesam server.", example = "server,5.2.0.9,20250703090832")
    @Getter
    @Setter
    private SesamVersion sesamVersion;

    @Schema(description = "The sesam date when the sesam event occurred.", example = "20250703090832")
    @Getter
    @Setter
    private Date sesamDate;

    @Schema(description = "The start time of the sesam event.", example = "20250703090832")
    @Getter
    @Setter
    private Date startTime;

    @Schema(description = "The stop time of the sesam event.", example = "20250703090832")
    @Getter
    @Setter
    private Date stopTime;

    @Schema(description = "The delete time of the sesam event.", example = "20250703090832")
    @Getter
    @Setter
    private Date deleteTime;

    @Schema(description = "The start time of the action.", example = "20250703090832")
    @Getter
    @Setter
    private Date actionStartTime;

    /**
     * A boxed Long, so null means the duration is unknown, not zero; the same holds for the other
     * Long, Boolean and Double fields.
     */
    @Schema(description = "The duration of the sesam event.")
    @Getter
    @Setter
    private Long duration;

    @Schema(description = "The end of life of the sesam event.", example = "20250703090832")
    @Getter
    @Setter
    private Date eol;

    /**
     * The one-character limit allows exactly one state code per event.
     */
    @Length(max = 1)
    @Schema(description = "The state. The most common states are ‘0’ (successful) and ‘X’ (error).", example = "0")
    @Getter
    @Setter
    private String state;

    @Length(max = 1024)
    @Schema(description = "The comment or note from SEP sesam.")
    @Getter
    @Setter
    private String sepcomment;

    @Schema(description = "The severity of the sesam event.", example = "0")
    @Getter
    @Setter
    private Long severity;

    @Schema(description = "The priority of the sesam event.", example = "0")
    @Getter
    @Setter
    private Long priority;

    @Schema(description = "The locked state of the sesam event.", example = "false")
    @Getter
    @Setter
    private Boolean locked;

    @Schema(description = "The entry number of the sesam event.", example = "0")
    @Getter
    @Setter
    private Long entry;

    @Length(max = 30)
    @Schema(description = "The name of the schedule which triggered the sesam event to be created.")
    @Getter
    @Setter
    private String schedule;

    @Length(max = 128)
    @Schema(description = "The saveset ID of the sesam event.", example = "20250619124917983@0EiNU1f4fbr")
    @Getter
    @Setter
    private String saveset;

    @Schema(description = "The size of the sesam event.", example = "1024")
    @Getter
    @Setter
    private Long size;

    /**
     * Source and target allow up to 4096 characters, far more than the other text fields, because
     * they may hold a full backup task source.
     */
    @Length(max = 4096)
    @Schema(description = "The source. This can be in case of a backup task the backup task source. Or in case of\na migration or replication, the source media pool.")
    @Getter
    @Setter
    private String source;

    @Length(max = 40)
    @Schema(description = "The source Uuid")
    @Getter
    @Setter
    private String sourceUuid;

    @Length(max = 4096)
    @Schema(description = "The target. This can be in case of a migration or replication the target media pool.", example = "MP-Si3-Restore-S")
    @Getter
    @Setter
    private String target;

    @Length(max = 40)
    @Schema(description = "The target Uuid")
    @Getter
    @Setter
    private String targetUuid;

    @Schema(description = "The client ID of the sesam event.", example = "1")
    @Getter
    @Setter
    private Long clientId;

    @Length(max = 255)
    @Schema(description = "The client name of the sesam event.", example = "Test_Client")
    @Getter
    @Setter
    private String client;

    @Length(max = 40)
    @Schema(description = "The client Uuid")
    @Getter
    @Setter
    private String clientUuid;

    @Length(max = 40)
    @Schema(description = "The client OS of the sesam event.", example = "Windows 10")
    @Getter
    @Setter
    private String clientOs;

    @Length(max = 50)
    @Schema(description = "The task name of the sesam event.", example = "Test_Task")
    @Getter
    @Setter
    private String task;

    @Length(max = 40)
    @Schema(description = "The task Uuid")
    @Getter
    @Setter
    private String taskUuid;

    @Length(max = 32)
    @Schema(description = "The task type.")
    @Getter
    @Setter
    private String taskType;

    @Length(max = 32)
    @Schema(description = "The task sub type.")
    @Getter
    @Setter
    private String taskSubType;

    @Length(max = 32)
    @Schema(description = "The pool name of the sesam event.", example = "MP-Si3-Store")
    @Getter
    @Setter
    private String pool;

    @Length(max = 32)
    @Schema(description = "The media label of the sesam event.", example = "Test_Label")
    @Getter
    @Setter
    private String label;

    @Schema(description = "The drive number of the sesam event.", example = "1")
    @Getter
    @Setter
    private Long driveNum;

    @Length(max = 32)
    @Schema(description = "The storage name. In most cases, this is the data store name.", example = "MP-Si3-Store")
    @Getter
    @Setter
    private String storage;

    @Length(max = 32)
    @Schema(description = "The storage type.")
    @Getter
    @Setter
    private String storageType;

    @Length(max = 1024)
    @Schema(description = "The user comment.")
    @Getter
    @Setter
    private String usercomment;

    @Length(max = 255)
    @Schema(description = "The user name.")
    @Getter
    @Setter
    private String userName;

    /**
     * The only floating-point field; the others that hold sizes or counts are Long.
     */
    @Schema(description = "The total size of the backup.")
    @Getter
    @Setter
    private Double totalSize;

    /**
     * This field and the two basedOn fields carry no Length rule, so validation puts no limit on
     * their length.
     */
    @Schema(description = "The subtask flag, \"0\" for a main task.")
    @Getter
    @Setter
    private String subtaskFlag;

    @Schema(description = "The saveset the backup is based on.")
    @Getter
    @Setter
    private String basedOn;

    @Schema(description = "The full backup saveset the backup is based on.")
    @Getter
    @Setter
    private String basedOnFull;

    /**
     * Like the other Date fields, this has no NotNull rule, so an event with no modification time
     * still passes validation.
     */
    @Schema(description = "The last modified date of the sesam event.", example = "20250703090832")
    @Getter
    @Setter
    private Date mtime;

    /**
     * Creates an event that already has its identity set, the form to use when the UUID is known
     * up front.
     */
    public SesamEvents(final String uuid) {
        // The assert only runs when assertions are enabled; without that option a blank or null
        // UUID is stored unchecked.
        assert StringUtils.isNotBlank(uuid);
        this.uuid = uuid;
    }

    /**
     * The UUID is the primary key, so two instances with the same UUID share a key even when all
     * other fields differ.
     */
    @Override
    public @JsonIgnore String getPK() {
        return uuid;
    }

    /**
     * The label is the raw UUID, not a name or task, so lists that show this label show event
     * identifiers.
     */
    @Override
    public @JsonIgnore String getDisplayLabel() {
        return uuid;
    }


}
