/*
 * Holds one restore event as a mutable bean whose getters, setters and no-argument constructor
 * come from Lombok, while field annotations drive Jackson mapping, OpenAPI and JSON schema text,
 * OVal length and null checks, and SesamField short codes. The interface methods read these fields
 * directly: getPK exposes the id, the two label methods expose the name and the restore task, and
 * fill copies a subset of fields into an AllEvents record tagged with the RESTORE type. A shared
 * static comparator, reached through sorter, orders events by id.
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
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;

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
public class RestoreEvents extends AbstractEventsEntity
		implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {
	@JsonIgnore
	private static final long serialVersionUID = 8233685727637982677L;

	@JsonIgnore
	private static final Comparator<RestoreEvents> comparator = (o1, o2) -> {
		// Covers the same instance and two null arguments before any getId call, so neither null
		// is dereferenced.
		if (o1 == o2)
			return 0;
		// Both sides must be non-null here, because getId is only called after the null check on
		// the same side.
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)
			return 0;

		if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null)
				return o1.getId().compareTo(o2.getId());
			// Reached when o1 has an id but o2 is null or has no id.
			return 1;
		}
		// Reached when o1 is null or has no id while o2 is not in the equal cases above.
		return -1;
	};

	@JsonIgnore
	public static Comparator<RestoreEvents> sorter() {
		return comparator;
	}

	/**
	 * Sets only the id; owner still receives its user.name default, because field initializers run
	 * before this body.
	 */
	public RestoreEvents(final Long id) {
		this.id = id;
	}

	/**
	 * ToStringSerializer writes the id as a JSON string (1 becomes "1"), and the deserializer
	 * reads it back as a Long.
	 */
	@Schema(description = "The id of the restore event", example = "1")
	@JsonSerialize(using = ToStringSerializer.class)
	@JsonDeserialize(as = Long.class)
	@Attributes(required = true, description = "Model.RestoreEvents.Description.Id")
	private Long id;

	@Schema(description = "The name of the restore event. It can contain only letters, digits, '-', and '_' characters.", example = "esxi6test_ha-datacenter_VM-with-verylongname_kjasf-auto-restore-do-not-delete-20241105120037063")
	@Length(max = 255)
	@Attributes(description = "Model.RestoreEvents.Description.Name")
	private String name;

	/**
	 * Required by both OVal and the schema; getObjectLabel and fill read it, and its SesamField
	 * declares two codes, "T" and alternate "R".
	 */
	@NotNull
	@Schema(description = "The name of the associated restore task.", example = "esxi6test_ha-datacenter_VM-with-verylongname_kjasf-auto-restore-do-not-delete")
	@Length(max = 128)
	@Attributes(required = true, description = "Model.RestoreEvents.Description.RestoreTask")
	@SesamField(shortFields = "T", alt = "R")
	private String restoreTask;

	/**
	 * Boxed so that null can mean unset; fill copies the value as-is, including null.
	 */
	@Schema(description = "Flag to indicate if the restore event is enabled for execution.", example = "true")
	private Boolean exec;

	@Schema(description = "The retention time in days.", example = "30")
	@Attributes(description = "Model.Description.Eol")
	@SesamField(shortFields = "e")
	private Long eol;

	@Schema(description = "The name of the schedule the restore event is associated with.", example = "Restore_Weekly_DoSo_0545")
	@Length(max = 30)
	@Attributes(description = "Model.RestoreEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String scheduleName;

	@Schema(description = "The priority of the restore event.", example = "1")
	@Attributes(description = "Model.RestoreEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;

	@Schema(description = "Flag to indicate if the restore event is a blocking event.", example = "true")
	@Attributes(description = "Model.Description.Suppress")
	@SesamField(shortFields = "K")
	private Boolean suppress;

	@Schema(description = "The follow up actions to execute when the restore event finished successfully.", example = "run_script.sh --success")
	@Length(max = 1024)
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;

	/**
	 * Defaults to the JVM's user.name system property, read once when each instance is
	 * constructed.
	 */
	@Schema(description = "The restore event owner.", example = "Administrator", defaultValue = "System.getProperty(\"user.name\")")
	@NotNull
	@Length(max = 30)
	@Attributes(required = true)
	private String owner = System.getProperty("user.name");

	@Schema(description = "The unique ID of the drive to use.", example = "1")
	@Attributes(description = "Model.RestoreEvents.Description.Drive")
	@SesamField(shortFields = "d")
	private Long driveNum;

	@Schema(description = "The name of the client interface to use.", example = "https://localhost:1234")
	@Length(max = 255)
	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S")
	private String ifaceName;

	@Schema(description = "The name of the server interface to use. ", example = "server-interface-01")
	@Length(max = 255)
	private String srvIfaceName;

	@Schema(description = "The list mode.", example = "full_list")
	@Length(max = 32)
	@Attributes(description = "Model.RestoreEvents.Description.Listmode")
	private String listmode;

	@Schema(description = "Flag to indicate if the date range selection is based on calendar days (false) or Sesam days (true).", example = "true")
	@Attributes(description = "Model.RestoreEvents.Description.AbsoluteFlag")
	@SesamField(shortFields = "A")
	private Boolean absoluteFlag;

	/**
	 * Shares the shortFields code "?" with savesetEnd below.
	 */
	@Schema(description = "The saveset start timestamp.", example = "1678886400000")
	@Attributes(description = "Model.RestoreEvents.Description.SavesetStart")
	@SesamField(shortFields = "?")
	private Long savesetStart;

	@Schema(description = "The saveset end timestamp.", example = "1678972800000")
	@Attributes(description = "Model.RestoreEvents.Description.SavesetEnd")
	@SesamField(shortFields = "?")
	private Long savesetEnd;

	@Schema(description = "The min/max indicator. Valid values are 'MIN' and 'MAX'.", example = "MIN")
	@Attributes(description = "Model.RestoreEvents.Description.MinMax")
	@SesamField(shortFields = "W")
	private MinMax minMax;

	@Schema(description = "The date and time when the backup selection starts. Can be an absolute timestamp or a relative difference from the current time in milliseconds.", example = "-7")
	@Attributes(description = "Model.RestoreEvents.Description.DateStart")
	@SesamField(shortFields = "B")
	private RelativeDate dateStart;

	@Schema(description = "The date and time when the backup selection ends. Can be an absolute timestamp or a relative difference from the current time in milliseconds.", example = "0")
	@Attributes(description = "Model.RestoreEvents.Description.DateEnd")
	@SesamField(shortFields = "E")
	private RelativeDate dateEnd;

	/**
	 * JsonIgnore keeps this and duration out of JSON, although both still carry Schema text.
	 */
	@Schema(description = "The maximum amount of time in minutes the event can run.", example = "7")
	@JsonIgnore
	private Long lifeTime;

	@Schema(description = "The maximum amount of time in minutes the event can wait for execution in the queue.", example = "1")
	@JsonIgnore
	private Long duration;

	@Schema(description = "The backup state to match. Common values are '0' (OK), 'X' or '2' (Error).", example = "0")
	@Length(max = 12)
	@Attributes(description = "Model.RestoreEvents.Description.State")
	@SesamField(shortFields = "g")
	private String state;

	@Schema(description = "The CFDI type to match.", example = "full")
	@Attributes(description = "Model.Description.CfdiType")
	@SesamField(shortFields = "l", stringEnum = true)
	private MigrationCfdiType cfdiType;

	@Schema(description = "The name of the media pool to use. The maximum length is 255 characters.", example = "MP-Blubber")
	@Length(max = 255)
	@Attributes(description = "Model.RestoreEvents.Description.MediaPool")
	@SesamField(shortFields = "m")
	private String mediaPool;

	@Schema(description = "The media tolerance. The maximum length is 21 characters.", example = "strict")
	@Length(max = 21)
	private String mediaTolerance;

	@Schema(description = "The media preference. The maximum length is 21 characters.", example = "prefer_tape")
	@Length(max = 21)
	private String mediaPreference;

	@Schema(description = "The name of the data mover to use. The maximum length is 255 characters.", example = "test-client")
	@Length(max = 255)
	private String dataMover;

	@Schema(description = "The unique ID of the data mover to use.", example = "1")
	private Long dataMoverId;

	@Schema(description = "The ID of the backup to use. The maximum length is 64 characters.", example = "backup_id_12345")
	@Length(max = 64)
	@Attributes(description = "Model.RestoreEvents.Description.UseSaveset")
	@SesamField(shortFields = "s")
	private String useSaveset;

	@Schema(description = "The restore command. The maximum length is 64 characters.", example = "restore_data --verbose")
	@Length(max = 64)
	private String restoreCmd;

	@Schema(description = "The execution options. The maximum length is 255 characters.", example = "--force-overwrite")
	@Length(max = 255)
	private String options;

	@Schema(description = "The reference type. Valid values are 'START' and 'RESTART'.", example = "START")
	private ReferenceType referenceType;

	@Schema(description = "The reference ID. The maximum length is 80 characters.", example = "1")
	@Length(max = 80)
	private String referenceId;

	@Schema(description = "The comment or note from Sesam. The maximum length is 1024 characters.", example = "Automatically generated restore event.")
	@Length(max = 1024)
	private String sepcomment;

	@Schema(description = "The comment or note from the user. The maximum length is 1024 characters.", example = "This is a user-added note for the restore.")
	@Length(max = 1024)
	private String usercomment;

	@Schema(description = "Flag to indicate if the restore event is visible to the user or not.", example = "true")
	private Boolean visible;

	@Schema(description = "Flag to indicate if the event has to be started immediately.", example = "true")
	private Boolean immediateFlag;

	@Schema(description = "Last modification timestamp", example = "2025-06-30T10:00:00Z")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Returns the raw id, which is null for an event built with the no-argument constructor and
	 * not yet given an id.
	 */
	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getObjectLabel() {
		// A null, empty or whitespace-only task such as "  " yields "", so callers never receive
		// null from this method.
		return StringUtils.isNotBlank(restoreTask) ? restoreTask : "";
	}

	@Override
	@JsonIgnore
	public void fill(final AllEvents event) {
		// The assert only runs with assertions enabled; without them a null event fails with a
		// NullPointerException at the first setter.
		assert null != event;
		event.setExec(getExec());
		event.setEol(getEol());
		event.setFollowUp(getFollowUp());
		// The id is copied as the same Long value, so the AllEvents entry carries this event's
		// key.
		event.setId(getId());
		event.setImmediateFlag(getImmediateFlag());
		event.setName(getName());
		event.setOwner(getOwner());
		event.setPriority(getPriority());
		event.setSuppress(getSuppress());
		event.setDriveNum(getDriveNum());
		// The media pool maps to the differently named poolName property.
		event.setPoolName(getMediaPool());
		event.setIfaceName(getIfaceName());
		event.setDataMover(getDataMover());
		// A new AllEventFlag is built on every call, marking the record as a RESTORE event.
		event.setType(new AllEventFlag(AllEventType.RESTORE));
		// Reads the field directly rather than getObjectLabel, so a null or blank task is copied
		// unchanged instead of becoming "".
		event.setObject(restoreTask);
	}
}
