/*
 * Exposes a filter's search pattern, documented in the OpenAPI schema through property
 * placeholders.
 */
package de.dorrora.sesam.model.filter.interfaces;

import io.swagger.v3.oas.annotations.media.Schema;

public interface IRegexSearchableFilter {

	@Schema(description = "${search.pattern.description}", example = "${search.pattern.example}")
	String getSearchPattern();
}
