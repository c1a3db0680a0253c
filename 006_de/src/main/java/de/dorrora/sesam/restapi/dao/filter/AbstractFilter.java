/*
 * Common paging and sorting options shared by the list filters. Every field is marked
 * @FilterIgnore and starts with a default: no limit, no offset, no ordering field, ascending.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public abstract class AbstractFilter extends AbstractSerializableObject {
	
	private static final long serialVersionUID = -8961132705283438380L;
	
	@FilterIgnore
	@Attributes(description = "Maximum results delivered in the response, -1 = all.")
	public int maxResults = -1;

	/**
	 * With maxResults left at -1, this offset has no effect, so a page is requested by setting
	 * both, for example maxResults 20 and offset 40.
	 */
	@FilterIgnore
	@Attributes(description = "offset when retrieving data (row), only applicable is maxResults > 0")
	public int offset = -1;

	@FilterIgnore
	@Attributes(description = "Name of the field the result should be ordered by")
	public String orderBy;
	
	@FilterIgnore
	@Attributes(description = "ascending or descending ordering")
	public boolean asc = true;

}
