/*
 * Models one scheduled backup event: which task or task group it runs, and how it runs, with
 * media, drive, interface and follow-up settings. fill copies it into an AllEvents entry. The task
 * and task group references exclude each other: setting one non-null clears the other and sets
 * grpFlag, and getTaskGroup hides the group when grpFlag is false. The object, drive number and
 * interface name each have a plain value and a referenced object, and their getters prefer the
 * object's name or id. The getters for the media pool, drive, interface and migration task
 * entities build a lightweight entity from the plain value on first call and cache it, while the
 * matching setters write both.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.gui.server.communication.dto.FileRow;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.restapi.util.RestPostRule;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
@Getter
@Setter
@NoArgsConstructor
public class TaskEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {

	@JsonIgnore
	/** Static Serial UID */
	private static final long serialVersionUID = 5936893221903055917L;

	/**
	 * Orders events by id in natural Long order. An event with an id sorts after one that is null
	 * or has no id, and two events without ids compare equal. For ids 5 and 12 the result is
	 * negative.
	 */
	@JsonIgnore
	private static final Comparator<TaskEvents> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getId() == null) {
			if (o2 != null && o2.getId() == null) {
				return 0;
			}
		}
		if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null) {
				return o1.getId().compareTo(o2.getId());
			} else {
				return 1;
			}
		}
		return -1;
	};

	/**
	 * Returns the one shared comparator; it holds no state, so every caller can use the same
	 * instance.
	 */
	@JsonIgnore
	public static Comparator<TaskEvents> sorter() {
		return comparator;
	}

	/**
	 * Orders events by name, with the same null rules as the id comparator.
	 */
	@JsonIgnore
	private static final Comparator<TaskEvents> comparatorByName = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getName() == null) {
			if (o2 != null && o2.getName() == null) {
				return 0;
			}
		}
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean reads the system property on every comparison and is true
				// only when it is set to "true", ignoring case; unset means case-sensitive. With
				// "alpha" and "Beta", the case-sensitive compare puts "alpha" after "Beta", while
				// the case-insensitive one puts it first.
				var sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			} else {
				return 1;
			}
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<TaskEvents> sorterName() {
		return comparatorByName;
	}

	/**
	 * Required by the OVal NotNull check. Jackson writes it as a string and reads it back as a
	 * Long, so a 17-digit value like the example keeps every digit in JSON readers that hold
	 * numbers as doubles.
	 */
	@NotNull
	@JsonSerialize(using = ToStringSerializer.class)
	@JsonDeserialize(as = Long.class)
	@Schema(description = "The id of the task event.", example = "20250512110710459")
	@Attributes(required = true, description = "Model.TaskEvents.Description.Id")
	private Long id;

	@Length(max = 255)
	@Schema(description = "The name of the backup event. The name can contain only letters, digits, the '-' and the '_' character.", example = "TestTask")
	@Attributes(description = "Model.TaskEvents.Description.Name")
	private String name;

	@Length(max = 64)
	@Schema(description = "The name of the associated backup task.", example = "TestTask")
	private String object;

	@Schema(description = "Indicates whether the backup event is executed or not.", example = "true")
	private Boolean exec;

	@Schema(description = "The end of life of the backup event.", example = "20250512110710459")
	private Long eol;

	@Length(max = 30)
	@Schema(description = "The name of the schedule the backup event is associated with.", example = "TestSchedule")
	@Attributes(description = "Model.TaskEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String scheduleName;

	@Schema(description = "The priority of the backup event.", example = "1")
	@Attributes(description = "Model.TaskEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;

	@Schema(description = "Flag to indicate if the backup event is a blocking event.", example = "false")
	@Attributes(description = "Model.Description.Suppress")
	@SesamField(shortFields = "K")
	private Boolean suppress;

	@Length(max = 1024)
	@Schema(description = "The follow up actions to execute when the backup event finished successfully.")
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;

	@Schema(description = "Flag to indicate if the associated object is a backup task (false) or a backup group (true).", example = "false")
	private Boolean grpFlag;

	/**
	 * Defaults to the user.name system property of the JVM that constructs the event, and keeps
	 * that value when incoming JSON leaves owner out.
	 */
	@Length(max = 30)
	@Schema(description = "The owner of the backup event.", example = "TestUser")
	private String owner = System.getProperty("user.name");

	@Schema(description = "The CFDI type to match.", example = "D")
	@Attributes(description = "Model.TaskEvents.Description.CfdiType")
	@SesamField(shortFields = "l", target = "value")
	private CfdiType fdiType;

	@Length(max = 16)
	@Schema(description = "The media pool to use for the backup event.", example = "MP-Si3-Store")
	@Attributes(description = "Model.TaskEvents.Description.MediaPool")
	@SesamField(shortFields = "m")
	private String mediaPool;

	@Length(max = 30)
	@Schema(description = "The media label of the backup event.")
	private String mediaLabel;

	@Schema(description = "The drive number of the backup event.", example = "1")
	private Long driveNum;

	@Length(max = 255)
	@Schema(description = "The name of the client interface to use.")
	private String ifaceName;

	@Length(max = 255)
	@Schema(description = "The name of the server interface to use.")
	private String srvIfaceName;

	@Length(max = 255)
	@Schema(description = "The name of the data mover to use.", example = "Test_Client")
	private String dataMover;

	@Schema(description = "The id of the data mover to use.", example = "1")
	private Long dataMoverId;

	@Length(max = 21)
	@Schema(description = "The maximum number of DIFF and/or INCREMENT backups before another FULL backup is forced.", example = "1")
	@Attributes(description = "Model.TaskEvents.Description.MaxSinceFull")
	@SesamField(shortFields = "q")
	private String maxSinceFull;

	@Schema(description = "Flag to indicate if a FULL backup will be enforced. If set to true, this property does override the maxSinceFull property.", example = "false")
	private Boolean enforceFull;

	@Length(max = 49)
	@Schema(description = "The name of the migration task to execute once the backup finished successfully.", example = "TestMigrationTask")
	@Attributes(description = "Model.TaskEvents.Description.Migrationtask")
	@SesamField(shortFields = "M")
	private String migrationTask;

	@Length(max = 64)
	@Schema(description = "The id of the backup.", example = "20250512110710459")
	private String backupId;

	@Schema(description = "The reference type. Valid values are 'START' and 'RESTART'.", example = "START")
	private ReferenceType referenceType;

	@Length(max = 255)
	@Schema(description = "The SSID of the reference backup event.", example = "20250512110710459")
	private String referenceSsid;

	@Schema(description = "Flag to indicate to backup the backup source, even if currently in use.", example = "false")
	private Boolean onlineFlag;

	@Schema(description = "Flag to indicate if source side deduplication is used for the backup.", example = "false")
	@Attributes(description = "Model.TaskEvents.Description.SsddFlag")
	@SesamField(shortFields = "s")
	private Boolean ssddFlag;

	@Length(max = 128)
	@Schema(description = "The options to use for the event.")
	private String options;

	@Length(max = 1024)
	@Schema(description = "The comment or note from Sesam.")
	private String sepcomment;

	@Length(max = 1024)
	@Schema(description = "The comment or note from the user.")
	private String usercomment;

	@Schema(description = "Flag to indicate if the backup event is visible to the user or not.", example = "true")
	private Boolean visible;

	@Schema(description = "The time at which the sesam events object was modified at last.", example = "20250512110710459")
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@Schema(description = "Flag to indicate if the backup event is an immediate backup or not.", example = "false")
	private Boolean immediateFlag;

	/**
	 * Starts as an empty list rather than null, so callers can add to it without a null check.
	 */
	@Schema(description = "The list of directories to backup.")
	private List<FileRow> directoryList = new ArrayList<>();


	/**
	 * Cached entity views of the plain mediaPool, driveNum, ifaceName and migrationTask values;
	 * they are built lazily by their getters below.
	 */
	@JsonIgnore
	private MediaPools mediaPoolEntity;

	@JsonIgnore
	private HwDrives driveEntity;

	@JsonIgnore
	private Interfaces interfaceEntity;

	@JsonIgnore
	private MigrationTasks migrationTaskEntity;

	@Attributes(description = "Model.TaskEvents.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	@RestPostRule(keyOnly = true)
	private Tasks task;

	@Attributes(description = "Model.Description.TaskGroup")
	@SesamField(shortFields = "G", target = "name")
	@RestPostRule(keyOnly = true)
	private TaskGroups taskGroup;

	private Media media;

	@Attributes(description = "Model.TaskEvents.Description.Drive")
	@SesamField(shortFields = "d", target = "id")
	@RestPostRule(keyOnly = true)
	private HwDrives drive;

	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S", target = "name")
	@RestPostRule(keyOnly = true)
	private Interfaces iface;

	@Attributes(description = "Model.TaskEvents.Description.MaxDuration")
	@SesamField(shortFields = "W")
	private Long	maxDuration	= 6L;

	/**
	 * Creates an event that holds only its id; every other field keeps its default.
	 */
	public TaskEvents(Long id) {
		this.id = id;
	}

	public void setTask(Tasks task) {
		this.task = task;
		// A null task clears nothing, so passing null leaves an earlier task group and grpFlag in
		// place.
		if (task != null) {
			this.taskGroup = null;
			this.grpFlag = Boolean.FALSE;
		}
	}

	public TaskGroups getTaskGroup() {
		// Only an explicit FALSE hides the group; a null grpFlag still returns it.
		if (Boolean.FALSE.equals(getGrpFlag()))
			return null;
		return taskGroup;
	}

	public void setTaskGroup(TaskGroups taskGroup) {
		this.taskGroup = taskGroup;
		if (taskGroup != null) {
			this.task = null;
			this.grpFlag = Boolean.TRUE;
		}
	}

	/**
	 * The task or task group name, which the server reads: that of the task or task group set as an
	 * object (the command line's -j and -G) where one is set.
	 */
	public String getObject() {
		// Precedence is the task name, then the task group name, then the stored object text. A
		// task group is skipped here when grpFlag is FALSE. For a task named "A" with object "B",
		// the result is "A".
		if (getTask() != null && getTask().getName() != null) {
			return getTask().getName();
		}
		return getTaskGroup() != null && getTaskGroup().getName() != null ? getTaskGroup().getName() : object;
	}

	/**
	 * The drive number, which the server reads: the id of the drive set as an object (the command
	 * line's -d) where one is set.
	 */
	public Long getDriveNum() {
		// Example: a drive with id 3 and driveNum 1 gives 3. Without a drive, or with a drive that
		// has no id, the result is 1.
		return drive != null && drive.getId() != null ? drive.getId() : driveNum;
	}

	/**
	 * The interface name, which the server reads: that of the interface set as an object (the
	 * command line's -S) where one is set.
	 */
	public String getIfaceName() {
		return iface != null && iface.getName() != null ? iface.getName() : ifaceName;
	}

	@JsonIgnore
	public MediaPools getMediaPoolEntity() {
		// Built only once, from a non-blank name, and then cached. A later change to mediaPool
		// through its plain setter does not replace an entity that is already built, while
		// setMediaPoolEntity updates both.
		if (mediaPoolEntity == null && StringUtils.isNotBlank(mediaPool)) {
			mediaPoolEntity = new MediaPools(mediaPool);
		}
		return mediaPoolEntity;
	}

	@JsonIgnore
	public void setMediaPoolEntity(MediaPools mediaPool) {
		this.mediaPoolEntity = mediaPool;
		this.mediaPool = mediaPool != null ? mediaPool.getName() : null;
	}

	@JsonIgnore
	public HwDrives getDriveEntity() {
		// Reads the driveNum field itself, not getDriveNum, so the referenced drive object plays
		// no part here.
		if (driveEntity == null && driveNum != null) {
			driveEntity = new HwDrives(driveNum);
		}
		return driveEntity;
	}

	@JsonIgnore
	public void setDriveEntity(HwDrives drive) {
		this.driveEntity = drive;
		// Passing null clears driveNum as well.
		this.driveNum = drive != null ? drive.getId() : null;
	}

	@JsonIgnore
	public Interfaces getInterfaceEntity() {
		// Same lazy build as the media pool entity, taken from the plain ifaceName field rather
		// than the iface object.
		if (interfaceEntity == null && StringUtils.isNotBlank(ifaceName)) {
			interfaceEntity = new Interfaces(ifaceName);
		}
		return interfaceEntity;
	}

	@JsonIgnore
	public void setInterfaceEntity(Interfaces iface) {
		this.interfaceEntity = iface;
		this.ifaceName = iface != null ? iface.getName() : null;
	}

	@JsonIgnore
	public MigrationTasks getMigrationTaskEntity() {
		// Same lazy build and caching, taken from a non-blank migrationTask name.
		if (migrationTaskEntity == null && StringUtils.isNotBlank(migrationTask)) {
			migrationTaskEntity = new MigrationTasks(migrationTask);
		}
		return migrationTaskEntity;
	}

	@JsonIgnore
	public void setMigrationTaskEntity(MigrationTasks migrationTask) {
		this.migrationTaskEntity = migrationTask;
		this.migrationTask = migrationTask != null ? migrationTask.getName() : null;
	}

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
		// Uses the stored object field, not getObject, so a task or group set as an object does
		// not show here. A blank or null value becomes an empty string.
		return StringUtils.isNotBlank(object) ? object : "";
	}

	@Override
	@JsonIgnore
	public void fill(AllEvents event) {
		// The assert runs only when assertions are enabled; otherwise a null event fails at the
		// first setter.
		assert(event != null);
		event.setExec(getExec());
		event.setEol(getEol());
		event.setFollowUp(getFollowUp());
		event.setId(getId());
		event.setImmediateFlag(getImmediateFlag());
		event.setName(getName());
		event.setOwner(getOwner());
		event.setPriority(getPriority());
		event.setSuppress(getSuppress());
		// Drive number and interface name go through their getters, so a referenced drive or
		// interface wins over the plain value.
		event.setDriveNum(getDriveNum());
		event.setPoolName(getMediaPool());
		event.setIfaceName(getIfaceName());
		event.setDataMover(getDataMover());
		// Needs fdiType to be set, because its text builds the event flag.
		var type = new AllEventFlag(getFdiType().toString());
		// Group mode is ENABLED only when grpFlag is TRUE; FALSE or null leaves it unset.
		type.setGroupMode(Boolean.TRUE.equals(getGrpFlag()) ? GroupMode.ENABLED : null);
		event.setType(type);
		event.setGrpFlag(getGrpFlag());
		event.setObject(getObject());
		// This check must come after the type is set, because it reads the group mode. For a
		// single task, such as grpFlag FALSE with task "A", the sub-task name also becomes "A".
		// For a group it is left untouched.
		if (type.getGroupMode() == null) {
			event.setSubTaskName(getObject());
		}
	}
}
