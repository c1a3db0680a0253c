/*
 * Base class for the serializable filter classes. It holds the paging, ordering and distinct
 * settings that every subclass inherits. All five settings are marked @FilterIgnore, unlike the
 * per-field rules that subclasses declare.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

public abstract class AbstractFilter extends AbstractSerializableObject {
	private static final long serialVersionUID = -8961132705283438380L;

	/** Maximum results delivered in the response, -1 = all. */
	@FilterIgnore
	@Attributes(description = "Maximum results delivered in the response, -1 = all.")
	public int maxResults = -1;

	/**
	 * Defaults to -1. By its attribute text the offset only counts when maxResults is above zero,
	 * so with the default maxResults of -1 it has no stated effect.
	 */
	@FilterIgnore
	@Attributes(description = "offset when retrieving data (row), only applicable is maxResults > 0")
	public int offset = -1;

	/**
	 * Null by default. AllResultsFilter sets it to start_time in its constructor.
	 */
	@FilterIgnore
	@Attributes(description = "Name of the field the result set is ordered by")
	public String orderBy;

	@FilterIgnore
	@Attributes(description = "ascending or descending ordering")
	public boolean asc = true;

	@FilterIgnore
	@Attributes(description = "result set to contain only distinct values")
	public boolean distinct = false;

}
