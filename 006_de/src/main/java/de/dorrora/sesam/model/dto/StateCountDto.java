/*
 * Counts events for one StateType: count holds the total and values holds per-day
 * DailyEventCountDto entries. The constructor sets an empty list, so values is non-null unless
 * setValues(null) is called.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.StateType;

import java.util.ArrayList;
import java.util.List;

public final class StateCountDto {

    @Attributes(description = "Model.Dto.StateCountDto.Description.State")
    private StateType state;
    @Attributes(description = "Model.Dto.StateCountDto.Description.Values")
    private List<DailyEventCountDto> values;
    @Attributes(description = "Model.Dto.StateCountDto.Description.Count")
    private Long count = 0L;


    public StateCountDto()
    {
        values = new ArrayList<DailyEventCountDto>();
    }

    public StateType getState()
    {
        return this.state;
    }

    public void setState(StateType state)
    {
        this.state = state;
    }

    public List<DailyEventCountDto> getValues()
    {
        return values;
    }

    public void setValues(List<DailyEventCountDto> values)
    {
        this.values = values;
    }

    public Long getCount()
    {
        return count;
    }

    /**
     * A null argument sets count to 0 instead of storing null, so getCount stays non-null.
     */
    public void  setCount(Long count)
    {
        this.count = count != null ? count : 0;
    }
}
