/*
 * Carries the options for starting a schedule: which schedule, an optional follow-up event, a
 * priority and three on/off flags. Each field has a JSON-schema description key and a
 * one-character short field name. The accessors only read and write the fields, so no option
 * depends on another here.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Schedules;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;

import java.io.Serializable;

import net.sf.oval.constraint.Length;

public class StartParamDto implements Serializable {
	private static final long serialVersionUID = -8731941645629091244L;

	@Attributes(description = "Model.StartParamDto.Description.Schedule")
	@SesamField(shortFields = "x", target = "name")
	@RestPostRule(keyOnly = true)
	private Schedules schedule;
	@Length(max = 1024)
	@Attributes(description = "Model.Description.FollowUpEvent")
	@SesamField(shortFields = "@")
	private String followUp;
	@Attributes(description = "Model.StartParamDto.Description.Priority")
	@SesamField(shortFields = "p")
	private Long priority;
	@Attributes(description = "Model.CommandEvents.Description.Suppress")
	@SesamField(shortFields = "S")
	private Boolean suppress = false;
	@Attributes(description = "Cli.ScheduleParams.Description.Duration")
	@SesamField(shortFields = "z")
	private Boolean duration = false;
	@Attributes(description = "Cli.BackupParams.Description.LifeTime")
	@SesamField(shortFields = "Z")
	private Boolean lifetime = false;

	public Schedules getSchedule() {
		return this.schedule;
	}

	public void setSchedule(Schedules schedule) {
		this.schedule = schedule;
	}

	public String getFollowUp() {
		return this.followUp;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	public Long getPriority() {
		return this.priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Boolean getSuppress() {
		return this.suppress;
	}

	public void setSuppress(Boolean suppress) {
		this.suppress = suppress;
	}

	public Boolean getDuration() {
		return this.duration;
	}

	public void setDuration(Boolean duration) {
		this.duration = duration;
	}

	public Boolean getLifetime() {
		return this.lifetime;
	}

	public void setLifetime(Boolean lifetime) {
		this.lifetime = lifetime;
	}
}
