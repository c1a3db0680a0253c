/*
 * Paging and ordering settings inherited by every filter. maxResults -1 means all rows, offset -1
 * means none, orderBy names the sort field and asc gives its direction. All four fields carry
 * FilterIgnore.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.io.Serializable;

public class BaseFilter implements Serializable {

  private static final long serialVersionUID = -8961132705283438380L;

  @FilterIgnore
  @Attributes(description = "Maximum results delivered in the response, -1 = all.")
  public int maxResults = -1;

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
