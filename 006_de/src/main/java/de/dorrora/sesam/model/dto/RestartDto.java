/*
 * Carries the parameters of a restart as a serializable bean: result list, date range or single
 * day with today/yesterday flags, duration, priority, an ssdd flag, task name, media pool and
 * lifetime. Most accessors are written by hand, while Lombok generates those for taskName,
 * mediaPool and lifetime at compile time. The class holds state only, with no ordering or checks
 * between fields.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class RestartDto implements Serializable {

    private static final long serialVersionUID = 7524843308053116456L;

    /**
     * Starts null rather than empty, so callers must check for null before iterating even though
     * the schema marks it required.
     */
    @Attributes(required = true, description = "Model.Dto.RestartDto.Description.Results")
    private List<Results> results = null;
    private Date singleDay;
    /**
     * The flag defaults are false, but all flags are boxed, so a setter given null makes the
     * getter return null and unboxing it throws.
     */
    private Boolean singleDateFlagToday = false;
    private Boolean singleDateFlagYesterday = false;
	@Attributes(description = "Model.Dto.RestartDto.Description.StartDate")
	@SesamField(shortFields = "B") private Date startDate;
	@Attributes(description = "Model.Dto.RestartDto.Description.EndDate")
	@SesamField(shortFields = "E") private Date endDate;
    private Long duration;
    /**
     * Defaults to 0 when never set, while duration and the dates default to null.
     */
    private Long priority = 0L;
    private Boolean ssddFlag = false;

    /**
     * These three accessors exist only after Lombok processing, so code calling getTaskName or
     * setLifetime needs Lombok on the build path.
     */
    @Getter
    @Setter
    private String taskName;

    @Getter
    @Setter
    private MediaPools mediaPool;

    @Getter
    @Setter
    private Long lifetime;

    public RestartDto() {
    }

    public Date getSingleDay() {
        return singleDay;
    }

    /**
     * Returns the same field as getSingleDateFlagToday; because it returns Boolean, JavaBeans
     * introspection does not treat it as a getter.
     */
    public Boolean isDateFlagToday() {
        return singleDateFlagToday;
    }

    public Boolean getSingleDateFlagToday() {
        return singleDateFlagToday;
    }

    /**
     * The setter name lacks the Single prefix, so bean tools see the property dateFlagToday as
     * write-only and singleDateFlagToday as read-only.
     */
    public void setDateFlagToday(Boolean singleDayToday) {
        this.singleDateFlagToday = singleDayToday;
    }

    public Boolean isDateFlagYesterday() {
        return singleDateFlagYesterday;
    }

    public Boolean getSingleDateFlagYesterday() {
        return singleDateFlagYesterday;
    }

    /**
     * Same split naming as the today flag: writes go through here, reads through
     * getSingleDateFlagYesterday or isDateFlagYesterday.
     */
    public void setDateFlagYesterday(Boolean singleYesterday) {
        this.singleDateFlagYesterday = singleYesterday;
    }

    public void setSingleDay(Date date) {
        this.singleDay = date;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public Long getPriority() {
        return priority;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    public Boolean getSsddFlag() {
        return ssddFlag;
    }

    public void setSsddFlag(Boolean ssddFlag) {
        this.ssddFlag = ssddFlag;
    }

}
