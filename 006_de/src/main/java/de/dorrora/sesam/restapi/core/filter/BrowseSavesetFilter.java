/*
 * Carries the parameters for browsing a saveset: its ID, a path, a search pattern and mode, and
 * the genmode and mailmode flags. Each field appears in the OpenAPI schema and, through
 * SesamParameter, as a command-line option with a single-letter short name. Instances come from
 * the no-argument or all-arguments constructor, from setters, or from a builder whose methods
 * start with "with". Jackson builds instances from JSON through that builder, and the builder uses
 * the "with" prefix because Jackson's builder support looks for that prefix by default.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.core.filter.type.SearchMode;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

/**
 * BrowseSavesetFilter
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = BrowseSavesetFilter.BrowseSavesetFilterBuilder.class)
@Schema(description = "Browse Saveset Filter")
public class BrowseSavesetFilter extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 6438622030027544228L;

    /**
     * NotNull here is OVal's constraint, so it is checked only when an OVal validator runs.
     * Neither Jackson nor the builder rejects a missing savesetId.
     */
    @Schema(description = "Saveset ID", example = "1234567890", type = "string", format = "string")
    @NotNull
    @SesamParameter(shortFields = "s", description = "Cli.SavesetParams.Description.SavesetID")
    private String savesetId;
    
    @Schema(description = "Path", example = "/path/to/saveset", type = "string", format = "string", requiredMode = Schema.RequiredMode.REQUIRED)
    @SesamParameter(shortFields = "p", description = "Cli.SavesetParams.Description.Path")
    private String path;
    
    @Schema(description = "Search pattern. Unix shell-style wildcards (*,?) can be used when the search mode 'PATTERN_WILDCARDS' or 'PATTERN_WILDCARDS_FNMATCH' is set.", example = "*.xml", type = "string", format = "string")
    @SesamParameter(shortFields = "P", description = "Cli.SavesetParams.Description.SearchPattern")
    private String searchPattern;
    
    @Schema(description = "The search mode", example = "true", type = "string", format = "string", defaultValue = "PATTERN")
    @SesamParameter(shortFields = "I", description = "Cli.SavesetParams.Description.SearchMode")
    private SearchMode searchMode;
    
    /**
     * The defaultValue entries only describe a default. There is no initializer or
     * Builder.Default, so genmode stays null when the JSON or the builder omits it.
     */
    @Schema(description = "Return information for FULL/DIFF/INCR backup chain (defaults is true)", example = "true", type = "boolean", format = "boolean", defaultValue = "true")
    @SesamParameter(shortFields = "G", description = "Cli.SavesetParams.Description.Genmode", defaultValue = "true")
    private Boolean genmode;
    
    @Schema(description = "This code declares a field of type . It is configured as a command-line parameter with the short name `-M`. Based on the schema description, this field is used to enable or disable a \"mail mode\" when browsing savesets. `mailmode``Boolean`", example = "true", type = "boolean", format = "boolean")
    @SesamParameter(shortFields = "M", description = "Cli.SavesetParams.Description.Mailmode")
    private Boolean mailmode;
}
