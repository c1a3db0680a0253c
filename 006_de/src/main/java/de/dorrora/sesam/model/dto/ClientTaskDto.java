package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.utils.ModelUtils;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A client together with its tasks, as the client export and import (getByNameWithTasks,
 * persistWithTasks) hand it over.
 */
@NoArgsConstructor
public class ClientTaskDto extends Clients {

	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	private List<Tasks> tasks;

	/**
	 * Copies every property of the client through ModelUtils.copyProperties.
	 */
	public ClientTaskDto(final Clients client) {
		ModelUtils.copyProperties(this, client);
	}
}
