/*
 * Serializable result of a rename operation, holding the resulting state and a message text.
 * Lombok generates the no-argument constructor and the accessors.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Rename Response DTO
 */
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "RenameResponse")
public class RenameResponseDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -7590432248528370826L;

	@Schema(description = "The state of the rename operation.", example = "ACTIVE")
	private StateType state;

	@Schema(description = "Message", example = "Rename successful")
	private String msg;
}
