/*
 * Serializable request body that carries the CLI command as a list of argument tokens plus the
 * client timezone offset, with Lombok accessors and OpenAPI schema metadata.
 */
package de.dorrora.sesam.model.cli;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CliParamsDtoV2 extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 690719232723192687L;

    /**
     * This is marked required in the schema only, and nothing in this class rejects a null or
     * empty list.
     */
    @Schema(description = "List of CLI command arguments", example = "[\"show\", \"clients\"]", type = "array", format = "string", requiredMode = Schema.RequiredMode.REQUIRED)
    private List<String> args;

    @Schema(description = "The offset in hours of the current client timezone.", example = "+0200")
    private String timezone;
}
