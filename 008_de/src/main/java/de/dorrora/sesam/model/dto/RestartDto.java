/*
 * Holds the parameters for restarting a list of results: an optional single day with today and
 * yesterday flags, a start and end date, a duration, a priority and a flag named ssddFlag. Only
 * the results list and the two dates carry schema or short-field annotations. The remaining fields
 * are plain properties read through getters and setters.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Results;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RestartDto implements Serializable {

	private static final long serialVersionUID = 7524843308053116456L;

	/**
	 * Starts as null rather than an empty list. It is marked required only in the generated
	 * schema, and the setter accepts any list, including null.
	 */
	@Attributes(required=true, description="Model.Dto.RestartDto.Description.Results")
	private List<Results> results = null;
	
	private Date singleDay;
	/**
	 * Both single-day flags start as false, not null. Their accessors are named isDateFlagToday
	 * and setDateFlagToday, and the same pattern applies to yesterday, so the names differ from
	 * the field names.
	 */
	private Boolean singleDateFlagToday = false;
	private Boolean singleDateFlagYesterday = false;
	
	@Attributes(description = "Cli.Description.DateFrom")
	@SesamField(shortFields = {"B" })
	private Date startDate;
	@Attributes(description = "Cli.Description.DateTo")
	@SesamField(shortFields = {"E" })
	private Date endDate;
	
	private Long duration;
	/**
	 * Defaults to 0 and the ssdd flag to false, so an untouched object returns these values
	 * instead of null.
	 */
	private Long priority = 0L;
	private Boolean ssddFlag = false;
	
	public Date getSingleDay() {
		return singleDay;
	}
	public Boolean isDateFlagToday() {
		return singleDateFlagToday;
	}
	public void setDateFlagToday(Boolean singleDayToday) {
		this.singleDateFlagToday = singleDayToday;
	}
	public Boolean isDateFlagYesterday() {
		return singleDateFlagYesterday;
	}
	public void setDateFlagYesterday(Boolean singleYesterday) {
		this.singleDateFlagYesterday = singleYesterday;
	}
	public void setSingleDay(Date singleDay) {
		this.singleDay = singleDay;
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
		return this.ssddFlag;
	}
	
	public void setSsddFlag(Boolean ssddFlag) {
		this.ssddFlag = ssddFlag;
	}
}
