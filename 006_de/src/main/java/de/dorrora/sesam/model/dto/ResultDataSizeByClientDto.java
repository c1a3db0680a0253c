/*
 * Serializable holder that pairs a client and a day with a data size. All fields start as null and
 * are set through the setters. The fixed serialVersionUID keeps serialized forms compatible.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;
import java.util.Date;

public class ResultDataSizeByClientDto implements Serializable {

    private static final long serialVersionUID = 8138694184522501291L;

    private String client;
    private Date day;
    private Long dataSize;

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Long getDataSize() {
        return dataSize;
    }

    public void setDataSize(Long dataSize) {
        this.dataSize = dataSize;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
