package de.dorrora.sesam.model.dto;

import java.util.Date;

/**
 * The data size of one client on one day, an entry of {@link ClientValuesDto#getValues()}.
 */
public class DailyDataSizeDto {

    private Date date;

    private Double dataSize = 0d;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getDataSize() {
        return dataSize;
    }

    public void setDataSize(Double dataSize) {
        this.dataSize = dataSize;
    }
}
