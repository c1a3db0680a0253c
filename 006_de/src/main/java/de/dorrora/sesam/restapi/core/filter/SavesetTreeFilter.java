/*
 * Carries a media pool name and a drive id for saveset tree queries, on top of the inherited
 * access-control filtering.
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
public class SavesetTreeFilter extends AbstractAclEnabledFilter {
	@JsonIgnore
	private static final long serialVersionUID = -3569800609299660552L;
	private String mediaPool;
	private Long driveId;
}
