/*
 * Carries the criteria for selecting a file on the server: its type and subtype, name, selector,
 * an offset and length, and date bounds given either as concrete dates or as DateStringType
 * values. Lombok generates the accessors and the no-argument constructor. Fields marked with
 * Jackson's JsonIgnore are neither read from nor written to JSON, so only code can fill them.
 */
package de.dorrora.sesam.model.v2.server.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The filter for a file on the server.")
public class ServerFileFilter extends AbstractSerializableObject {

    private static final long serialVersionUID = 9150204882968987606L;

    /**
     * Annotated with OVal's NotNull, so OVal validation of a filter fails when no type is set; the
     * other fields carry no such constraint and may stay null.
     */
    @NotNull
    @Schema(description = "The type of the file.", example = "ACTION")
    private ServerFileType type;

    @Schema(description = "The subtype of the file.", example = "ALARM")
    private ServerFileSubtype subtype;

    @Schema(description = "The name of the file without any path information.", example = "alarm.xml")
    private String name;

    @Schema(description = "The file selector (i.e. \"not\").", example = "not")
    private String selector;

    /**
     * Offset is a Long and length an Integer, and both stay null when absent from the request
     * rather than defaulting to zero.
     */
    @Schema(description = "The offset.", example = "100")
    private Long offset;

    @Schema(description = "The length.", example = "100")
    private Integer length;

    /**
     * Each bound comes as a pair: a concrete Date here and a DateStringType counterpart such as
     * TODAY below; the class itself does not stop both of a pair from being set.
     */
    @Schema(description = "The from date.", example = "2017-01-01T00:00:00.000Z")
    private Date fromDate;

    @Schema(description = "The to date.", example = "2017-01-01T00:00:00.000Z")
    private Date toDate;

    @Schema(description = "The single day date.", example = "2017-01-01T00:00:00.000Z")
    private Date singleDay;

    @Schema(description = "The from type.", example = "TODAY")
    private DateStringType fromType;

    @Schema(description = "The to type", example = "TODAY")
    private DateStringType toType;

    @Schema(description = "The single type", example = "YESTERDAY")
    private DateStringType singleType;

    // Can only be set internally
    @JsonIgnore
    @Schema(description = "The path on the server.", example = "/alarm.xml")
    private String localDirPath;

    // Can only be set internally
    @JsonIgnore
    @Schema(description = "The path of the file on the server.", example = "/alarm.xml")
    private String localFilePath;

    /**
     * JsonIgnore keeps overwrite out of JSON binding, so a request cannot set it, while force just
     * below is bound from JSON normally.
     */
    @JsonIgnore
    @Schema(description = "Flag to over write.", example = "true")
    private Boolean overwrite;

    @Schema(description = "Flag to force.", example = "true")
    private Boolean force;

    /**
     * If set to <code>true</code>, the "view" end point will stream the data to the
     * client, just like the "download" end point. If <code>false</code>, the
     * result of the "view" end point will be a string with the file content
     * (legacy behavior).
     */
    @Schema(description = "If set to <code>true</code>, the \"view\" end point will stream the data to the client,"
            + "just like the \"download\" end point. If <code>false</code>, the result of the \"view\""
            + "end point will be a string with the file content (legacy behavior).", example = "true")
    private Boolean viewAsStream;
}
