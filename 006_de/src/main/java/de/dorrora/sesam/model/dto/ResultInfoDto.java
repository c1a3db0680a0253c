/*
 * Describes one result by its start time and either a ResultFdiType or a RestoreType, with an
 * optional data size and throughput. The @Attributes annotations give each field a description for
 * the jjschema-generated JSON schema.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.ResultFdiType;

import java.util.Date;

public class ResultInfoDto {
    @Attributes(description = "Model.Dto.ResultInfoDto.Description.StartTime")
    private Date startTime;
    @Attributes(description = "Model.Description.CfdiType")
    private ResultFdiType fdiType;
    @Attributes(description = "Model.Dto.ResultInfoDto.Description.RestoreType")
    private RestoreType restoreType;
    @Attributes(description = "Model.Dto.ResultInfoDto.Description.DataSize")
    private Long dataSize;
    @Attributes(description = "Model.Dto.ResultInfoDto.Description.Throughput")
    private Long throughput;

    /**
     * Sets only the fdi type, so restoreType stays null.
     */
    public ResultInfoDto(Date startTime, ResultFdiType fdiType )
    {
        this.startTime = startTime;
        this.fdiType = fdiType;
    }

    /**
     * Sets only the restore type, so fdiType stays null. Unless null is passed, the getter that
     * returns non-null shows which constructor built the object.
     */
    public ResultInfoDto(Date startTime, RestoreType restoreType )
    {
        this.startTime = startTime;
        this.restoreType = restoreType;
    }

    public Date getStartTime() {
        return startTime;
    }
    public ResultFdiType getFdiType() {
        return fdiType;
    }
    public RestoreType getRestoreType() {
        return restoreType;
    }

    /**
     * Neither constructor sets dataSize or throughput, so both stay null until their setters run.
     * The other three fields have no setters and are fixed at construction.
     */
    public Long getDataSize() {
        return dataSize;
    }

    public Long getThroughput() {
        return throughput;
    }

    public void setDataSize(Long dataSize) {
        this.dataSize = dataSize;
    }

    public void setThroughput(Long throughput) {
        this.throughput = throughput;
    }
}
