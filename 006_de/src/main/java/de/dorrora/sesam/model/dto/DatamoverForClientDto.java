/*
 * Request body holding a client and an optional task type. Lombok supplies getters, setters, both
 * constructors and a builder whose methods start with "with", for example
 * builder().withClient(c).build().
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Selects the data movers suitable for a client, optionally for one task type.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@Schema(description = "The client, and optionally the task type, to find the data movers for.")
public class DatamoverForClientDto extends AbstractSerializableObject {

	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	@Schema(description = "The client, by id or name.")
	private Clients client;

	@Schema(description = "The task type.")
	private TaskTypes taskType;
}
