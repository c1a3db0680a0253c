/*
 * Holds an SQL query and the options for how its results are printed. The options exist twice:
 * delimiter, format and template carry OpenAPI and SesamParameter metadata, while delim and output
 * carry JSON-schema Attributes and SesamField metadata under the same short flags "d" and "F".
 * Template carries both kinds. The paired fields are separate and never copied into each other, so
 * whoever fills one set must also fill the other if both are read.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.type.OutputFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SqlParamDto implements Serializable  {

    private static final long serialVersionUID = -8731941645629091244L;

    /**
     * The only field marked as required in the schema. It has no default and stays null until it
     * is set.
     */
    @Schema(description = "SQL query to execute", example = "SELECT * FROM clients", type="string", format="string", requiredMode = Schema.RequiredMode.REQUIRED)
    private String query;

    @Schema(description = "Delimiter for separating query results", example = ";", type="string", format="string")
    @SesamParameter(shortFields="d", description = "Model.Dto.SqlParamDto.Description.Delim")
    private String delimiter = ";";

    @Schema(description = "Output format for query results", example = "NOHEADER", type="string", format="string")
    @SesamParameter(shortFields="F", stringEnum=true, description = "Model.Dto.SqlParamDto.Description.Output")
    private OutputFormat format = OutputFormat.NOHEADER;

    @Schema(description = "Template for formatting query results", example = "template1", type="string", format="string")
    @SesamParameter(shortFields="t", description = "Model.Dto.SqlParamDto.Description.Template")
    @Attributes(description = "Model.Dto.SqlParamDto.Description.Template")
    @SesamField(shortFields = "t")
    private String template;

    @Attributes(description = "Model.Dto.SqlParamDto.Description.Delim")
    @SesamField(shortFields = "d")
    private String delim = ";";
    @Attributes(description = "Model.Dto.SqlParamDto.Description.Output")
    @SesamField(shortFields = "F", stringEnum = true)
    private OutputFormat output = OutputFormat.NOHEADER;
}
