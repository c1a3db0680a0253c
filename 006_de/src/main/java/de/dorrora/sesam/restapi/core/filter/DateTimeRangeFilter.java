package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.dao.filter.interfaces.IDateTimeRangeFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

@Schema(description = "Date time range filter.")
public class DateTimeRangeFilter extends AbstractAclEnabledFilter implements IDateTimeRangeFilter {

    private static final long serialVersionUID = 766402233910209458L;

    @FilterRule(target = "sesam_date", number = true, timestamp = true)
    @Schema(description = "The sesam date.", example = "[\"2017-01-01\", \"2017-01-02\"]")
    private Date[] sesamDate;

    @FilterRule(target = "start_time", number = true, timestamp = true)
    @Schema(description = "The start time.", example = "[\"2017-01-01T00:00:00\", \"2017-01-02T00:00:00\"]")
    private Date[] startTime;

    @FilterRule(target = "stop_time", number = true, timestamp = true)
    @Schema(description = "The stop time.", example = "[\"2017-01-01T00:00:00\", \"2017-01-02T00:00:00\"]")
    private Date[] stopTime;

    @Getter
    @Setter
    @FilterIgnore
    @Schema(description = "Special field to initialize \"sesam_date\" filter with relative values. Valid values are 'today' and 'yesterday'.", example = "today")
    private String sesamDateRelative;

    @Getter
    @Setter
    @FilterIgnore
    @JsonIgnore
    @Schema(description = "When the date time range filter is adjusted for the result tables, store here the original sesam_date filter.", example = "[\"2017-01-01\", \"2017-01-02\"]")
    private Date[] originalSesamDate;

    @Override
    public void setSesamDate(Date... sesamDate) {
        if (sesamDate != null && sesamDate.length > 0) {
            if (sesamDate[0] != null) {
                sesamDate[0] = HumanDate.getStartOfDay(sesamDate[0]);
            }
            if (sesamDate.length > 1) {
                if (sesamDate[1] != null) {
                    sesamDate[1] = HumanDate.getEndOfDay(sesamDate[1]);
                }
            }
        }
        this.sesamDate = sesamDate;
    }

    @Override
    public void setStartTime(Date... startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setStopTime(Date... stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * @return the sesamDate
     */
    @Override
    @Generated
    public Date[] getSesamDate() {
        return sesamDate;
    }

    /**
     * @return the startTime
     */
    @Override
    @Generated
    public Date[] getStartTime() {
        return startTime;
    }

    /**
     * @return the stopTime
     */
    @Override
    @Generated
    public Date[] getStopTime() {
        return stopTime;
    }

}
