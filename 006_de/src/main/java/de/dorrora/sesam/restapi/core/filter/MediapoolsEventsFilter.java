/*
 * Holds the criteria for media pool events: an id, a pool name mapped to the object column and a
 * schedule name, with ACL handling inherited from AbstractAclEnabledFilter.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for mediapools.")
public class MediapoolsEventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -3888499367991160656L;

	@FilterRule(target = "id")
	@Schema(description = "The id of the mediapool.",example = "1234567890")
	private @Getter @Setter Long id;
	@FilterRule(target = "object")
	@Schema(description = "The name of the mediapool.",example = "MP-TESTPOOL")		
	private @Getter @Setter String poolName;
	/**
	 * Wildcard use is switched off for the schedule rule, while poolName keeps the annotation's
	 * default.
	 */
	@FilterRule(useWildCard = false)
	@Schema(description = "The name of the schedule.", example = "Schedule1")	
	private @Getter @Setter String schedule;
	@FilterIgnore
	@Schema(description = "Flag to indicate that invisible media pool events should not be included.",example = "true")	
	private @Getter @Setter Boolean hideInvisible;
	
}
