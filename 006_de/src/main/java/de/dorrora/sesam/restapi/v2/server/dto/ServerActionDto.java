/*
 * Carries the action a server should take, plus a maintenance flag and a timeout; since there is
 * no no-argument constructor and the all-argument one is package-level, code outside the package
 * and Jackson build it through the "with"-prefixed builder.
 */
package de.dorrora.sesam.restapi.v2.server.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * The parameters of a server action request.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Schema(description = "The action that the server should perform.")
@JsonDeserialize(builder = ServerActionDto.ServerActionDtoBuilder.class)
public class ServerActionDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5087222819498325252L;

	@Schema(description = "The action.", example = "START")
	private ServerAction action;

	/**
	 * Boxed Boolean, so an omitted field reads back as null instead of false.
	 */
	@Schema(description = "Flag to indicate if it is for the maintenance mode.", example = "true")
	private Boolean maintenance;

	/**
	 * Boxed like the flag above, so it is null when the request gives no timeout.
	 */
	@Schema(description = "The timeout in seconds.", example = "10")
	private Long timeout;

	/**
	 * Actions that the server can perform.
	 */
	public enum ServerAction {
		START, STOP, RESTART, STOP_MAINTENANCE
	}

}
