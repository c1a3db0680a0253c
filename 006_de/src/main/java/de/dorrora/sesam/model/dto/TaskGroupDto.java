/*
 * Carries the scheduling parameters for one task or task group, and toTaskEvents turns them into a
 * TaskEvents model. Lombok generates the accessors. OVal @Length caps several string fields, and
 * @SesamParameter attaches parameter metadata to some fields. The conversion copies most fields
 * one to one and picks the scheduled object from task first, then from taskGroup.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.type.CfdiType;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

public class TaskGroupDto {

	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description="Model.Description.FollowUpEvent")
	@Getter
	@Setter
	private String followUp;

	@SesamParameter(shortFields = "B", description="Cli.Events.Description.startTime")
	@Getter
	@Setter
	private Date startTime;

	@Getter
	@Setter
	private String taskGroup;

	@Getter
	@Setter
	private Boolean blockingDate;

	@SesamParameter(shortFields = "M", description="Model.TaskEvents.Description.Migrationtask")
	@Getter
	@Setter
	private String migrationTask;

	@SesamParameter(shortFields = "S", description="Model.Description.Interface")
	@Getter
	@Setter
	private String ifaceName;

	@SesamParameter(shortFields = "d", description="Model.TaskEvents.Description.Drive")
	@Getter
	@Setter
	private Long driveNum;

	@Getter
	@Setter
	private String task;

	@SesamParameter(shortFields = "l", defaultValue = "C", description = "Model.TaskEvents.Description.CfdiType")
	@Getter
	@Setter
	private CfdiType cfdiType;

	@SesamParameter(shortFields = "m", description="Model.TaskEvents.Description.MediaPool")
	@Getter
	@Setter
	private String mediaPool;

	@Getter
	@Setter
	private Long priority;

	@Length(max = 21)
	@Getter
	@Setter
	private String maxSinceFull;

	@SesamParameter(shortFields = "s", description="Model.TaskEvents.Description.SsddFlag")
	@Getter
	@Setter
	private Boolean ssddFlag;

	@Length(max = 30)
	@Getter
	@Setter
	private String scheduleName;

	@Getter
	@Setter
	private Long lifetime;

	@Getter
	@Setter
	private Date endTime;


	/**
	 * task wins over taskGroup: task "T1" with taskGroup "G1" gives object "T1" and grpFlag false.
	 * taskGroup is used only when task is null, empty or whitespace, and then grpFlag is true. If
	 * both are blank, object is null and grpFlag is false. startTime, endTime and lifetime are not
	 * copied into the result.
	 */
	public TaskEvents toTaskEvents() {
		var res = new TaskEvents();
		String object = null;
		boolean isGroup = false;
		if (StringUtils.isNotBlank(task)) {
			object = task;
		}
		else if (StringUtils.isNotBlank(taskGroup)) {
			object = taskGroup;
			isGroup = true;
		}
		res.setObject(object);
		res.setGrpFlag(isGroup);
		res.setFollowUp(followUp);
		// blockingDate is stored as the suppress flag of the result, not under its own name.
		res.setSuppress(blockingDate);
		res.setMigrationTask(migrationTask);
		res.setIfaceName(ifaceName);
		res.setDriveNum(driveNum);
		// cfdiType is passed to setFdiType, so the target property name differs from this field's
		// name.
		res.setFdiType(cfdiType);
		res.setMediaPool(mediaPool);
		res.setPriority(priority);
		res.setMaxSinceFull(maxSinceFull);
		res.setSsddFlag(ssddFlag);
		res.setScheduleName(scheduleName);
		return res;

	}
}
