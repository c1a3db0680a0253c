/*
 * Counts events for one date. The count starts at 0 and is never null.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import java.util.Date;

public final class DailyEventCountDto {

    @Attributes(description = "Model.Dto.DailyEventCountDto.Description.Date")
    private Date date;

    @Attributes(description = "Model.Dto.DailyEventCountDto.Description.Count")
    private Long count = 0l;

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    /**
     * A null argument sets the count to 0 instead of storing null.
     */
    public void setCount(Long count) {
        this.count = count != null ? count : 0l;
    }

    public Long getCount() {
        return count;
    }

}
