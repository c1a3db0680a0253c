/*
 * Holds a location ID and a client ID as nullable Long values, with Lombok getters, setters and a
 * no-argument constructor; neither field carries a filter annotation.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ClientLocationRelationsFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -7658869658301379865L;

	private Long locationId;

	private Long clientId;
}
