package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Schedules;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.restapi.util.RestPostRule;

import java.io.Serializable;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Parameters for starting a task. Priority and the three flags have non-null defaults, so a bare
 * instance is already valid.
 */
public class StartParamDto implements Serializable {
    private static final long serialVersionUID = -8731941645629091244L;

    /**
     * Marked keyOnly through RestPostRule, so the schedule is given by its key.
     */
    @Attributes(description = "Model.StartParamDto.Description.Schedule")
    @SesamField(shortFields = "x", target = "name")
    @RestPostRule(keyOnly = true)
    private Schedules schedule;

    @Length(max = 1024)
    @Attributes(description = "Model.Description.FollowUpEvent")
    @SesamField(shortFields = "@")
    private String followUp;

    /**
     * Must not be null when validated. The default 0L satisfies this, but setPriority(null) would
     * fail validation.
     */
    @NotNull
    @Attributes(required = true, description = "Model.StartParamDto.Description.Priority")
    @SesamField(shortFields = "p")
    private Long priority = 0L;

    /**
     * These three Boolean flags default to false rather than null. The setters still accept null,
     * so readers must handle it.
     */
    @Attributes(description = "Model.CommandEvents.Description.Suppress")
    @SesamField(shortFields = "S")
    private Boolean suppress = false;

    @Attributes(description = "Cli.ScheduleParams.Description.Duration")
    @SesamField(shortFields = "z")
    private Boolean duration = false;

    @Attributes(description = "Cli.BackupParams.Description.LifeTime")
    @SesamField(shortFields = "Z")
    private Boolean lifetime = false;

    /**
     * Returns the value of {@link #schedule}.
     *
     * @return the schedule
     */
    public Schedules getSchedule() {
        return schedule;
    }

    /**
     * Sets the value of {@link #schedule}.
     *
     * @param schedule the schedule to set
     */
    public void setSchedule(Schedules schedule) {
        this.schedule = schedule;
    }

    /**
     * Returns the value of {@link #followUp}.
     *
     * @return the followUp
     */
    public String getFollowUp() {
        return followUp;
    }

    /**
     * Sets the value of {@link #followUp}.
     *
     * @param followUp the followUp to set
     */
    public void setFollowUp(String followUp) {
        this.followUp = followUp;
    }

    /**
     * Returns the value of {@link #priority}.
     *
     * @return the priority
     */
    public Long getPriority() {
        return priority;
    }

    /**
     * Sets the value of {@link #priority}.
     *
     * @param priority the priority to set
     */
    public void setPriority(Long priority) {
        this.priority = priority;
    }

    /**
     * Returns the value of {@link #suppress}.
     *
     * @return the suppress
     */
    public Boolean getSuppress() {
        return suppress;
    }

    /**
     * Sets the value of {@link #suppress}.
     *
     * @param suppress the suppress to set
     */
    public void setSuppress(Boolean suppress) {
        this.suppress = suppress;
    }

    /**
     * Returns the value of {@link #duration}.
     *
     * @return the duration
     */
    public Boolean getDuration() {
        return duration;
    }

    /**
     * Sets the value of {@link #duration}.
     *
     * @param duration the duration to set
     */
    public void setDuration(Boolean duration) {
        this.duration = duration;
    }

    /**
     * Returns the value of {@link #lifetime}.
     *
     * @return the lifetime
     */
    public Boolean getLifetime() {
        return lifetime;
    }

    /**
     * Sets the value of {@link #lifetime}.
     *
     * @param lifetime the lifetime to set
     */
    public void setLifetime(Boolean lifetime) {
        this.lifetime = lifetime;
    }
}
