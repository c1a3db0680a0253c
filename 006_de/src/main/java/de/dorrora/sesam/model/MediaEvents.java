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
 * Entity class for the <b>MediaEvents</b> table data.
 */
@Getter
@Setter
@NoArgsConstructor
public class MediaEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {

	/**
	 * UID
	 */
	@JsonIgnore
	private static final long serialVersionUID = 3834817456494045219L;

	/**
	 * Orders by id; entries without an id come first.
	 */
	@JsonIgnore
	private static final Comparator<MediaEvents> comparator = (o1, o2) -> {
		// The same reference, including two nulls, is equal before any id is read.
		if (o1 == o2) {
			return 0;
		}
		// Two entries that both lack an id count as equal, so their relative order is left to the
		// sort.
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
			return 0;
		}
		// An entry with an id sorts after one that is null or has no id; two ids compare by Long
		// order, e.g. 3 before 7.
		if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null) {
				return o1.getId().compareTo(o2.getId());
			}
			return 1;
		}
		// Reached when o1 is null or has no id while o2 differs, so id-less and null entries come
		// first.
		return -1;
	};

	/**
	 * Returns the one shared comparator; it keeps no state, so callers may reuse it freely.
	 */
	@JsonIgnore
	public static Comparator<MediaEvents> sorter() {
		return comparator;
	}

	public MediaEvents(final Long id) {
		this.id = id;
	}

	/**
	 * PK
	 */
	@Schema(description = "The unique identifier of the media event.", example = "1")
	@NotNull
	@JsonSerialize(using = ToStringSerializer.class)
	@JsonDeserialize(as=Long.class)
	@Attributes(required = true, description = "Model.MediaEvents.Description.Id")
	private Long id;

	/**
	 * Event name
	 */
	@Schema(description = "The name of the media event.", example = "Monthly Archive")
	@Length(max = 255)
	@Attributes(description = "Model.MediaEvents.Description.Name")
	private String name;

	/**
	 * Executed action of the event<br>
	 * e.g: "INITIALIZE"|"ARCHIVE"|"..."
	 */
	@Schema(description = "The action associated with the event, defining what will be executed.", example = "ARCHIVE")
	@NotNull
	@Length(max = 16)
	@Attributes(required = true)
	private String action;

	/**
	 * Is event enabled (aka executable)?
	 */
	@Schema(description = "A flag indicating whether the event is enabled for execution.", example = "true")
	private Boolean exec;

	/**
	 * The schedules name that is responsible for launching this event.
	 */
	@Schema(description = "The name of the schedule that triggers this event.", example = "Monthly_Backup_Schedule")
	@Length(max = 30)
	@Attributes(description = "Model.MediaEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String scheduleName;

	/**
	 * The follow up cmd (script) or event that will be executed after actual event (normal operation)
	 */
	@Schema(description = "A follow-up event or script to be executed after this event completes.", example = "cleanup_script")
	@Length(max = 1024)
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;

	/**
	 * Exec priority
	 */
	@Schema(description = "The execution priority of the event.", example = "50")
	@Attributes(description = "Model.MediaEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;

	/**
	 * Suppress notifications for this event?
	 */
	@Schema(description = "A flag to suppress notifications for this event.", example = "false")
	private Boolean suppress;

	/**
	 * Owner
	 */
	@Schema(description = "The user who owns this media event.", example = "admin")
	@NotNull
	@Length(max = 30)
	@Attributes(required = true)
	private String owner;

	/**
	 * Group-level event flag
	 */
	@Schema(description = "A flag to indicate if this is a group-level event.", example = "false")
	private Boolean grpFlag;

	/**
	 * end-of-life (in days?)
	 */
	@Schema(description = "The End-of-Life for the media affected by this event, often in days.", example = "365")
	private Long eol;

	/**
	 * The type of Media Action.
	 */
	@Schema(description = "The type of action to be performed by the event.", example = "INITIALIZE")
	private MediaActionType actionType;

	/**
	 * The loader number of the Data store to use for this event's actions.
	 */
	@Schema(description = "The loader number associated with the event.", example = "1")
	@NotNull
	private Long loaderNum;

	/**
	 * The Data storage name.
	 */
	@Schema(description = "The name of the data store targeted by the event.", example = "DS_Archive")
	@NotNull
	@Length(max = 32)
	private String dataStoreName;

	/**
	 * The used drive
	 */
	@Schema(description = "The drive number to be used for the event.", example = "2")
	private Long driveNum;

	/**
	 * The Pool name.
	 */
	@Schema(description = "The media pool targeted by the event.", example = "MP_Archive_LTO8")
	@NotNull
	@Length(max = 16)
	private String poolName;
	@JsonIgnore
	private MediaPools pool;

	/**
	 * Pattern for media label
	 */
	@Schema(description = "A label or pattern to identify specific media for the event.", example = "LTO_ARCH_*")
	@Length(max = 1024)
	private String label;

	/**
	 * Number of Media that should be worked on in this event.
	 */
	@Schema(description = "The number of media to be processed by the event.", example = "5")
	private Long mCount;

	/**
	 * Event type (single character)
	 */
	@Schema(description = "A single-character type identifier for the event.", example = "I")
	@Length(max = 1)
	private String type;

	/**
	 * Pattern for slot range
	 */
	@Schema(description = "The range of slots in the loader to be processed.", example = "1-10")
	@Length(max = 128)
	private String slotRange;

	/**
	 * The follow up cmd or event that will be executed after failed (emergency) event execution
	 */
	@Schema(description = "Defines an emergency follow-up event in case of failure.", example = "notify_admin_on_fail")
	@Length(max = 30)
	private String emergency;

	/**
	 * These flags when initializing media.
	 */
	@Schema(description = "Flags to control the media initialization process.", example = "OVERWRITE")
	@Length(max = 32)
	private String initFlags;

	/**
	 * Used for special checks in one event (e.g: "F" => force a readcheck, "N" => initialize during an inventory if necessary)
	 */
	@Schema(description = "A flag for special checks, e.g., 'F' for a forced readcheck or 'N' for initialization during inventory.", example = "F")
	@Length(max = 2)
	private String checkFlag;

	/**
	 * The media type e.g.: "LTO-X"
	 */
	@Schema(description = "The specific media type to be used or processed by the event.", example = "LTO-8")
	@Length(max = 20)
	private String mediaType;

	/**
	 * Any other options Used in this event.
	 */
	@Schema(description = "Additional options or parameters for the event execution.", example = "-v 2")
	@Length(max = 255)
	private String options;

	/**
	 * Low water mark
	 */
	@Schema(description = "The low water mark for capacity-based triggers, typically as a percentage.", example = "10")
	private Long lowWaterMark;

	/**
	 * High water mark
	 * see {@link #lowWaterMark}
	 */
	@Schema(description = "The high water mark for capacity-based triggers, typically as a percentage.", example = "90")
	private Long highWaterMark;

	/**
	 * The device name(s) used for this event
	 */
	@Schema(description = "The specific device name to be used for the event.", example = "/dev/nst0")
	@Length(max = 2048)
	private String deviceName;

	/**
	 * The SEP comment
	 */
	@Schema(description = "An internal comment or note about the media event.", example = "Handles the monthly off-site archival.")
	@Length(max = 1024)
	private String sepcomment;

	/**
	 * The User comment
	 */
	@Schema(description = "A user-provided comment for the media event.", example = "This event must run after the quarterly closing.")
	@Length(max = 1024)
	private String usercomment;

	/**
	 * Is this object visible in the user interface?
	 */
	@Schema(description = "A flag indicating whether the event is visible in the user interface.", example = "true")
	private Boolean visible;

	/**
	 * Is immediate flag<br>
	 * same as {@link AllEvents}: start right now?
	 */
	@Schema(description = "A flag to trigger the immediate execution of the event, bypassing the schedule.", example = "false")
	private Boolean immediateFlag;

	/**
	 * Last modification time (db).
	 */
	@Schema(description = "The timestamp of the last modification to the media event record.", example = "1720077461000")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Falls back to an empty string when the action is null or only whitespace, so callers never
	 * get null here.
	 */
	@Override
	@JsonIgnore
	public String getObjectLabel() {
		return StringUtils.isNotBlank(action) ? action : "";
	}

	/**
	 * The id is the primary key, so this returns null for an entity that has not been given an id
	 * yet.
	 */
	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	/**
	 * Unlike getObjectLabel, this has no fallback and returns null when no name is set.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	@JsonIgnore
	public MediaPools getPool() {
		return pool;
	}

	/**
	 * Keeps poolName in step with the linked pool. A null pool clears only the object and leaves
	 * poolName unchanged.
	 */
	@JsonIgnore
	public void setPool(MediaPools pool) {
		// A blank poolName (empty or whitespace only) is overwritten, as is one that differs from
		// the pool's name.
		if (pool != null && (StringUtils.isBlank(this.poolName) || !this.poolName.equals(pool.getName()))) {
			this.poolName = pool.getName();
		}
		this.pool = pool;
	}

	/**
	 * Copies only the fields shared with AllEvents; media-specific fields such as label, slot
	 * range and data store are not carried over.
	 */
	@Override
	@JsonIgnore
	public void fill(final AllEvents event) {
		// The assert is checked only when assertions are enabled; otherwise a null event fails at
		// the first setter.
		assert event != null;
		event.setExec(getExec());
		event.setEol(getEol());
		event.setFollowUp(getFollowUp());
		// The AllEvents id is this media event's id, so the two ids match.
		event.setId(getId());
		event.setName(getName());
		event.setOwner(getOwner());
		event.setPriority(getPriority());
		event.setSuppress(getSuppress());
		event.setDriveNum(getDriveNum());
		event.setPoolName(getPoolName());
		// The type is always MEDIA for events built from this class, whatever this event's own
		// type or actionType holds.
		event.setType(new AllEventFlag(AllEventType.MEDIA));
		// The object is set to the raw action, which may be null or blank, unlike getObjectLabel,
		// which turns that into an empty string.
		event.setObject(action);
	}
}
