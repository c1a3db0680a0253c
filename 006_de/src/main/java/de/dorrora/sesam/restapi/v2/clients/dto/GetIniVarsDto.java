/*
 * Wraps a list of ini variable names for a client in a serializable body; Jackson builds it
 * through the Lombok builder, whose "with"-prefixed methods match Jackson's default builder
 * prefix.
 */
package de.dorrora.sesam.restapi.v2.clients.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = GetIniVarsDto.GetIniVarsDtoBuilder.class)
@Schema(description = "DTO for getting the list of ini variables for a client.")
public class GetIniVarsDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -5203080836130646038L;

    /**
     * Declared without an access modifier, yet Lombok still generates the public getter and setter
     * that serialization relies on.
     */
    @Schema(description = "The list of the global variables.", example = "gv_rw_work")
    List<String> iniVars;
}
