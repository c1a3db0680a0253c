/*
 * Describes a task event with a Long id that targets either a single task or a task group. After
 * the last non-null setTask or setTaskGroup call only one of them is set, and grpFlag records
 * which. Several fields start with defaults: suppress false, owner from the JVM user, a COPY type,
 * a maxDuration of 6 and an empty directory list. fill copies the main fields into an AllEvents
 * instance, deriving the pool name, the type flag with its group mode, and the object name. The id
 * serves as the primary key through getPK and setPK, and as the comparator's sort key.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.common.core.dto.FileRow;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class TaskEvents extends AbstractEventsEntity implements ILongEntity, IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long> {
	@JsonIgnore
	private static final long	serialVersionUID	= 5936893221903055917L;

	/**
	 * Orders events by id. Null events, and events without an id, sort first. Long.compareTo
	 * compares numerically, so id 9 sorts before id 10.
	 */
	@JsonIgnore
	private static final Comparator<TaskEvents>	comparator	= new Comparator<TaskEvents>() {
		@Override
		public int compare(TaskEvents o1, TaskEvents o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getId() == null) {
				return -1;
			} else if (o2 == null || o2.getId() == null) {
				return 1;
			}
			return o1.getId().compareTo(o2.getId());
		}
	};

	@JsonIgnore
	public static Comparator<TaskEvents> sorter() {
		return comparator;
	}

	/**
	 * The required key. OVal rejects null when validating, but the constructors and setters accept
	 * it.
	 */
	@NotNull
	@Attributes(required = true, description = "Model.TaskEvents.Description.Id")
	private Long	id;

	@Length(max = 255)
	@Attributes(description = "Model.TaskEvents.Description.Name")
	private String	name;

	@Attributes(description = "Model.TaskEvents.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	@RestPostRule(keyOnly = true)
	private Tasks task;

	@Attributes(description = "Model.Description.TaskGroup")
	@SesamField(shortFields = "G", target = "name")
	@RestPostRule(keyOnly = true)
	private TaskGroups taskGroup;

	private Boolean	exec;

	private Long	eol;

	@Length(max = 30)
	@Attributes(description = "Model.TaskEvents.Description.Schedule")
	@SesamField(shortFields = "x")
	private String	scheduleName;

	@Attributes(description = "Model.TaskEvents.Description.Priority")
	@SesamField(shortFields = "p")
	private Long	priority;

	@Attributes(description = "Model.Description.Suppress")
	@SesamField(shortFields = "K")
	private Boolean	suppress	= Boolean.FALSE;

	@Length(max = 1024)
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String	followUp;

	/**
	 * TRUE after setTaskGroup with a group, FALSE after setTask with a task, and null until either
	 * happens. setGrpFlag can change it without touching task or taskGroup.
	 */
	private Boolean	grpFlag;

	@Length(max = 30)
	private String	owner	= System.getProperty("user.name");

	@Attributes(description = "Model.TaskEvents.Description.CfdiType")
	@SesamField(shortFields = "l", target = "value")
	private CfdiType	fdiType		= new CfdiType(Cfdi.COPY);

	@Attributes(description = "Model.TaskEvents.Description.MediaPool")
	@SesamField(shortFields = "m", target = "name")
	@RestPostRule(keyOnly = true)
	private MediaPools mediaPool;

	private Media media;

	@Attributes(description = "Model.TaskEvents.Description.Drive")
	@SesamField(shortFields = "d", target = "id")
	@RestPostRule(keyOnly = true)
	private HwDrives drive;

	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S", target = "name")
	@RestPostRule(keyOnly = true)
	private Interfaces iface;

	@RestPostRule(keyOnly = true)
	private Clients	dataMover;

	@Attributes(description = "Model.TaskEvents.Description.MaxSinceFull")
	@SesamField(shortFields = "q")
	@Length(max = 21)
	private String maxSinceFull;

	@Attributes(description = "Model.TaskEvents.Description.Migrationtask")
	@SesamField(shortFields = "M")
	@RestPostRule(keyOnly = true)
	private MigrationTasks migrationTask;

	private ReferenceType referenceType;

	@Length(max = 80)
	private String	referenceSsid;

	private Boolean	onlineFlag;

	@Attributes(description = "Model.TaskEvents.Description.SsddFlag")
	@SesamField(shortFields = "s")
	private Boolean	ssddFlag;

	/**
	 * Left null rather than false, so "not set" stays distinguishable from "off" when it is copied
	 * into AllEvents.
	 */
	private Boolean immediateFlag = null;

	@Attributes(description = "Model.TaskEvents.Description.MaxDuration")
	@SesamField(shortFields = "W")
	private Long	maxDuration	= 6L;

	/**
	 * Starts as an empty ArrayList, so getDirectoryList returns a list rather than null until
	 * setDirectoryList replaces it.
	 */
	private List<FileRow>	directoryList	= new ArrayList<FileRow>();

	@Attributes(description = "Model.Description.Mtime")
	private Date	mtime;

	/**
	 * Sets only the id. Every other field keeps its default from the declarations above.
	 */
	public TaskEvents(Long id) {
		this.id = id;
	}

	/**
	 * A non-null task clears taskGroup and sets grpFlag to FALSE. Passing null clears only the
	 * task and leaves any group and flag as they were.
	 */
	public void setTask(Tasks task) {
		this.task = task;
		if (task != null) {
			this.taskGroup = null;
			this.grpFlag = Boolean.FALSE;
		}
	}

	/**
	 * Returns null when grpFlag is FALSE, even if a group is stored. With grpFlag null or TRUE the
	 * stored group is returned. For example, setTaskGroup(g) followed by setGrpFlag(false) makes
	 * this return null.
	 */
	public TaskGroups getTaskGroup() {
		if (Boolean.FALSE.equals(getGrpFlag()))
			return null;
		return taskGroup;
	}

	/**
	 * A non-null group clears task and sets grpFlag to TRUE, mirroring setTask. Passing null
	 * clears only the group.
	 */
	public void setTaskGroup(TaskGroups taskGroup) {
		this.taskGroup = taskGroup;
		if (taskGroup != null) {
			this.task = null;
			this.grpFlag = Boolean.TRUE;
		}
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		return this.id;
	}

	@Override
	@JsonIgnore
	public void setPK(Long id) {
		this.id = id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return this.name;
	}

	/**
	 * Prefers the task's label, then the group's. It reads the taskGroup field directly, so unlike
	 * getTaskGroup it ignores grpFlag. It returns "" when neither is set.
	 */
	@Override
	@JsonIgnore
	public String getObjectLabel() {
		return task == null ? (taskGroup != null ? taskGroup.getDisplayLabel() : "") : task.getDisplayLabel();
	}

	@Override
	@JsonIgnore
	public void fill(AllEvents event) {
		assert event != null;
		event.setExec(getExec());
		event.setEol(getEol());
		event.setFollowUp(getFollowUp());
		event.setId(getId());
		event.setImmediateFlag(getImmediateFlag());
		event.setName(getName());
		event.setOwner(getOwner());
		event.setPriority(getPriority());
		event.setSuppress(getSuppress());
		// Copies only the pool's name, and null when no pool is set.
		event.setPoolName(getMediaPool() != null ? getMediaPool().getName() : null);
		// The flag text comes from fdiType. Group mode is ENABLED only when grpFlag is TRUE, and
		// null when grpFlag is FALSE or unset.
		AllEventFlag type = new AllEventFlag(getFdiType().toString());
		type.setGroupMode(Boolean.TRUE.equals(getGrpFlag()) ? GroupMode.ENABLED : null);
		event.setType(type);
		event.setGrpFlag(getGrpFlag());
		// Uses the task name, otherwise the group name, otherwise null. This differs from
		// getObjectLabel, which returns "" when neither is set.
		event.setObject(task == null ? (taskGroup != null ? taskGroup.getName() : null) : task.getName());
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public Tasks getTask() {
		return task;
	}

	@Override
	public Boolean getExec() {
		return exec;
	}

	public Long getEol() {
		return eol;
	}

	@Override
	public String getScheduleName() {
		return scheduleName;
	}

	@Override
	public Long getPriority() {
		return priority;
	}

	public Boolean getSuppress() {
		return suppress;
	}

	public String getFollowUp() {
		return followUp;
	}

	public Boolean getGrpFlag() {
		return grpFlag;
	}

	public String getOwner() {
		return owner;
	}

	public CfdiType getFdiType() {
		return fdiType;
	}

	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public Media getMedia() {
		return media;
	}

	public HwDrives getDrive() {
		return drive;
	}

	public Interfaces getIface() {
		return iface;
	}

	public Clients getDataMover() {
		return dataMover;
	}

	public String getMaxSinceFull() {
		return maxSinceFull;
	}

	public MigrationTasks getMigrationTask() {
		return migrationTask;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public String getReferenceSsid() {
		return referenceSsid;
	}

	public Boolean getOnlineFlag() {
		return onlineFlag;
	}

	public Boolean getSsddFlag() {
		return ssddFlag;
	}

	@Override
	public Boolean getImmediateFlag() {
		return immediateFlag;
	}

	public Long getMaxDuration() {
		return maxDuration;
	}

	/**
	 * Returns the stored list itself, so adding rows through it changes this event.
	 */
	public List<FileRow> getDirectoryList() {
		return directoryList;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setExec(Boolean exec) {
		this.exec = exec;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	/**
	 * Sets the flag alone. Unlike setTask and setTaskGroup, it does not clear the other reference,
	 * and it affects what getTaskGroup and fill report.
	 */
	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setFdiType(CfdiType fdiType) {
		this.fdiType = fdiType;
	}

	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public void setDrive(HwDrives drive) {
		this.drive = drive;
	}

	public void setIface(Interfaces iface) {
		this.iface = iface;
	}

	public void setDataMover(Clients dataMover) {
		this.dataMover = dataMover;
	}

	public void setMaxSinceFull(String maxSinceFull) {
		this.maxSinceFull = maxSinceFull;
	}

	public void setMigrationTask(MigrationTasks migrationTask) {
		this.migrationTask = migrationTask;
	}

	public void setReferenceType(ReferenceType referenceType) {
		this.referenceType = referenceType;
	}

	public void setReferenceSsid(String referenceSsid) {
		this.referenceSsid = referenceSsid;
	}

	public void setOnlineFlag(Boolean onlineFlag) {
		this.onlineFlag = onlineFlag;
	}

	public void setSsddFlag(Boolean ssddFlag) {
		this.ssddFlag = ssddFlag;
	}

	@Override
	public void setImmediateFlag(Boolean immediateFlag) {
		this.immediateFlag = immediateFlag;
	}

	public void setMaxDuration(Long maxDuration) {
		this.maxDuration = maxDuration;
	}

	/**
	 * Stores the given list as is, including null, replacing the default empty list.
	 */
	public void setDirectoryList(List<FileRow> directoryList) {
		this.directoryList = directoryList;
	}

	/**
	 * Leaves id null while the other fields keep their declared defaults.
	 */
	public TaskEvents() {
	}
}
