/*
 * Collects the parameters for starting a backup immediately: the task or task group, media pool,
 * drive, interface, schedule, priority, flags, follow-up, lifetime, owner, id and timing values.
 * Several fields have defaults: the CFDI type wraps Cfdi.COPY, priority is 0, suppress is false,
 * and the owner comes from the user.name system property. The setters for task, task group, media
 * pool and schedule do not keep the object passed in. They store a new instance built only from
 * its key, so later changes to the argument are not seen. Drive, interface and migration task are
 * stored as given.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;

import java.io.Serializable;
import java.util.Date;

public class ImmediateBackupDto implements Serializable {
	private static final long serialVersionUID = -6682901154084104887L;

	private Long id;

	private Date startDate;

	private Long duration;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	private Tasks task;

	@Attributes(description = "Model.Description.TaskGroup")
	@SesamField(shortFields = "G", target = "name")
	private TaskGroups taskGroup;

	@Attributes(description = "Model.Description.CfdiType")
	@SesamField(shortFields = "l", target = "value")
	private CfdiType cfdiType = new CfdiType(Cfdi.COPY);

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.MediaPool", required = true)
	@SesamField(shortFields = "m", target = "name")
	private MediaPools mediaPool;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Drive")
	@SesamField(shortFields = "d", target = "id")
	private HwDrives drive;

	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S", target="name")
	private Interfaces iface;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Schedule")
	private Schedules schedule;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Priority")
	private Long priority = 0l;

	@Attributes(description = "Model.Description.Suppress")
	private Boolean suppress = Boolean.FALSE;

	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields="@")
	private String followUp;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.SsddFlag")
	@SesamField(shortFields = "s")
	private Boolean ssddFlag;
	private Boolean onlineFlag;

	private Long endTime;

	@RestPostRule(keyOnly = true)
	private MigrationTasks migrationTask;

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.LifeTime")
	@SesamField(shortFields = "Z", description = "Cli.TaskEventParams.Description.Lifetime")
	private Long lifeTime;

	/**
	 * Taken from the user.name system property of this JVM when the object is created.
	 */
	private String owner = System.getProperty("user.name");

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Leaves the defaults given in the field declarations in place; all other fields start null.
	 */
	public ImmediateBackupDto() {
		// Nothing to do here
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Tasks getTask() {
		return task;
	}

	public void setTask(Tasks task) {
		// Keeps only the name by building a fresh Tasks from it; passing null clears the task.
		if (task != null) {
			this.task = new Tasks(task.getName());
		} else {
			this.task = null;
		}
	}

	public TaskGroups getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(final TaskGroups taskGroup) {
		if (taskGroup != null) {
			// Like setTask, reduces the group to a new TaskGroups holding only its name.
			this.taskGroup = new TaskGroups(taskGroup.getName());
		} else {
			this.taskGroup = null;
		}
	}

	public CfdiType getCfdiType() {
		return cfdiType;
	}

	public void setCfdiType(CfdiType cfdiType) {
		this.cfdiType = cfdiType;
	}

	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(MediaPools mediaPool) {
		if (mediaPool != null) {
			// The id takes precedence: a pool with id 7 and any name becomes MediaPools(7), and
			// the name is used only when the id is null. The field is marked required in its
			// Attributes.
			if (mediaPool.getId() != null) {
				this.mediaPool = new MediaPools(mediaPool.getId());
			} else {
				this.mediaPool = new MediaPools(mediaPool.getName());
			}
		} else {
			this.mediaPool = null;
		}
	}

	public HwDrives getDrive() {
		return drive;
	}

	public void setDrive(HwDrives drive) {
		// Unlike task, group, pool and schedule, the drive is stored as the caller's own object.
		this.drive = drive;
	}

	public Interfaces getIface() {
		return iface;
	}

	public void setIface(Interfaces iface) {
		this.iface = iface;
	}

	public MigrationTasks getMigrationTask() {
		return migrationTask;
	}

	public void setMigrationTask(MigrationTasks migrationTask) {
		this.migrationTask = migrationTask;
	}

	public Schedules getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedules schedule) {
		if (schedule != null) {
			// Reduced to a new Schedules carrying only the name.
			this.schedule = new Schedules(schedule.getName());
		} else {
			this.schedule = null;
		}
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Boolean getSuppress() {
		return suppress;
	}

	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public String getFollowUp() {
		return followUp;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	public Boolean getSsddFlag() {
		return ssddFlag;
	}

	public void setSsddFlag(Boolean ssddFlag) {
		this.ssddFlag = ssddFlag;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Boolean getOnlineFlag() {
		return onlineFlag;
	}

	public void setOnlineFlag(Boolean onlineFlag) {
		this.onlineFlag = onlineFlag;
	}

	public Long getLifeTime() {
		return lifeTime;
	}

	public void setLifeTime(Long lifeTime) {
		this.lifeTime = lifeTime;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

}
