/*
 * Collects the options for a backup started immediately: task or task group, media pool, drive,
 * interface, schedule, priority, follow-up, backup type and lifetime. Several targets appear
 * twice, once as a plain name with SesamParameter and once as an entity with SesamField, using the
 * same short letter. These pairs are taskName and task with j, taskGroupName and taskGroup with G,
 * and mediaPoolName and mediaPool with m. Lombok generates all getters and setters. Fields that
 * are not set stay null, except owner.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.CfdiType;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

@Getter
@Setter
public class ImmediateBackupDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6682901154084104887L;
	private Long id;
	private Date startDate;
	@SesamParameter(shortFields = { "j" }, description = "Model.TaskEvents.Description.Task")
	private String taskName;
	@SesamParameter(shortFields = { "G" }, description = "Model.Description.TaskGroup")
	private String taskGroupName;
	/**
	 * The parameter declares COPY as its defaultValue, but the field itself starts null.
	 */
	@SesamParameter(shortFields = { "l" }, target = "value", description = "Model.TaskEvents.Description.CfdiType", defaultValue = "COPY")
	@Attributes(description = "Model.Description.CfdiType")
	@SesamField(shortFields = "l", target = "value")
	private CfdiType cfdiType;
	@SesamParameter(shortFields = { "m" }, description = "Model.TaskEvents.Description.MediaPool")
	private String mediaPoolName;
	/**
	 * Both annotations address the drive through its id, while iface below is addressed through
	 * its name.
	 */
	@SesamParameter(shortFields = { "d" }, target = "id", description = "Model.TaskEvents.Description.Drive")
	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Drive")
	@SesamField(shortFields = "d", target = "id")
	private HwDrives drive;
	@SesamParameter(shortFields = { "S" }, target = "name", description = "Model.Description.Interface")
	@Attributes(description = "Model.Description.Interface")
	@SesamField(shortFields = "S", target="name")
	private Interfaces iface;
	/**
	 * OVal limits the schedule name to at most 30 characters.
	 */
	@Length(max = 30)
	@SesamParameter(shortFields = { "x" }, description = "Model.TaskEvents.Description.Schedule")
	private String scheduleName;
	@SesamParameter(shortFields = { "p" }, description = "Model.TaskEvents.Description.Priority")
	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Priority")
	private Long priority;
	@SesamParameter(shortFields = { "K" }, description = "Model.Description.Suppress")
	@Attributes(description = "Model.Description.Suppress")
	private Boolean suppress;
	@SesamParameter(shortFields = { "@" }, description = "Model.Description.FollowUpEvent")
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields="@")
	private String followUp;
	@SesamParameter(shortFields = { "s" }, description = "Model.TaskEvents.Description.SsddFlag")
	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.SsddFlag")
	@SesamField(shortFields = "s")
	private Boolean ssddFlag;
	/**
	 * onlineFlag, endTime, startDate and id carry no parameter or field annotations.
	 */
	private Boolean onlineFlag;
	private Long endTime;
	@SesamParameter(shortFields = { "M" }, description = "Model.TaskEvents.Description.Migrationtask")
	private String migrationTaskName;
	/**
	 * Both duration and lifeTime are tied only to the backup command type.
	 */
	@SesamParameter(shortFields = { "z" }, description = "Model.Schedules.Description.Duration", cliCommandType = "backup")
	private Long duration;
	@SesamParameter(shortFields = { "Z" }, description = "Model.Schedules.Description.LifeTime", cliCommandType = "backup")
	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.LifeTime")
	@SesamField(shortFields = "Z", description = "Cli.TaskEventParams.Description.Lifetime")
	private Long lifeTime;
	/**
	 * Filled at construction from the user.name system property. It therefore names the account
	 * running this JVM, and it is null if that property is absent.
	 */
	private String owner = System.getProperty("user.name");

	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	private Tasks task;

	@Attributes(description = "Model.Description.TaskGroup")
	@SesamField(shortFields = "G", target = "name")
	private TaskGroups taskGroup;

	/**
	 * mediaPool is the only field in this class marked required in its Attributes.
	 */
	@Attributes(description = "Model.Dto.ImmediateBackupDto.Description.MediaPool", required = true)
	@SesamField(shortFields = "m", target = "name")
	private MediaPools mediaPool;

	public ImmediateBackupDto() {
		super();
	}

}
