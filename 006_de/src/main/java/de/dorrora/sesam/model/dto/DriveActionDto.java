/*
 * Carries one drive action name to execute. Jackson builds it through the Lombok builder and its
 * build method, not through setters.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A drive action to execute.
 *
 */
@Getter
@Setter
@Builder(builderMethodName = "builder", builderClassName = "DriveActionDtoBuilder", setterPrefix="with")
@NoArgsConstructor
@AllArgsConstructor
@Schema(description="DriveAction")
@JsonDeserialize(builder = DriveActionDto.DriveActionDtoBuilder.class)
public class DriveActionDto extends AbstractSerializableObject {
    /**
     * Fixed so instances serialized earlier still deserialize after the class changes.
     */
    private static final long serialVersionUID = -3723672088668315997L;

	/**
	 * Held as a free String; this class does not check it against the listed values. Its builder
	 * method is withAction, which matches the "with" prefix Jackson expects by default on
	 * builders.
	 */
	@Schema(description = """
			The drive action to execute. Valid drive actions are ‘RELEASE’, ‘RELEASE_GROUP’,
			‘INFO’, ‘MOUNT’, ‘DISMOUNT’, ‘UNLOAD’, ‘RECONFIGURE’, ‘PURGE’, ‘START’,
			‘CLEANUP’, ‘ONLINE’, ‘OFFLINE’.""", example = "MOUNT")
	private String action;
}
