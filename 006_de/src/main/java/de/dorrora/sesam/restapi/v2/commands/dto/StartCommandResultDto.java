/*
 * Carries the outcome of starting a command: the input that was used, the resulting event id, a
 * success flag, an error and a reference ssid. Only getters, setters and a no-args constructor
 * exist, so callers fill fields one by one and nothing keeps success and error consistent.
 */
package de.dorrora.sesam.restapi.v2.commands.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The {@link StartCommandResultDto} holds the result of starting a command.
 */
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The result of a start command.")
public class StartCommandResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -1365714678676022811L;

	@Schema(description = "The input data for the start command.")
	private StartCommandDto inputDto;

	@Schema(description = "The id of the event that was started.", example = "123456789")
	private Long eventId;

	/**
	 * Boxed, so it is null until a caller sets it.
	 */
	@Schema(description = "The result of the start command.", example = "true")
	private Boolean success;

	@Schema(description = "The error if the start command failed.")
	private RestError error;

	@Schema(description = "The reference ssid if the start command was successful.", example = "123456789")
	private String referenceSsid;

}
