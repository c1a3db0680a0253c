/*
 * Base for search filters. It holds paging, ordering, distinct and search-pattern settings, all
 * marked @FilterIgnore and documented for OpenAPI. It also keeps an optional table-name override
 * per column. setTableNameOverride writes these overrides and getTableNameOverride reads them, and
 * both work on the same lazily created map.
 */
package de.dorrora.sesam.model.filter.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.interfaces.IRegexSearchableFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractFilter extends AbstractSerializableObject implements IRegexSearchableFilter {

	private static final long serialVersionUID = -8961132705283438380L;

	@FilterIgnore
	@Schema(description = "The maximum number of results to return.", example = "10", defaultValue="-1")
	public int maxResults = -1;

	@FilterIgnore
	@Schema(description = "The offset.", example = "10", defaultValue="-1")
	public int offset = -1;

	@FilterIgnore
	@Schema(description = "The columns to be returned.", example = "sesam_date, start_time")
	public String orderBy;

	@FilterIgnore
	@Schema(description = "The order direction.", example = "true", defaultValue = "true")
	public boolean asc = true;

	@FilterIgnore
	@Schema(description = "Filter the result set for distinct values.", example = "true")
	public boolean distinct;

	/**
	 * Stays null until the first non-blank override is set. It is private and has no Lombok
	 * accessors, so within this class only the two override methods below touch it.
	 */
	@FilterIgnore
	@Schema(description = "Map of table name overrides per column.", example = "{\"sesam_date\": \"SEP_DATE\", \"start_time\": \"SEP_TIME\"}")
	private Map<String, String> tableNameOverrides;

	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "${search.pattern.description}", example = "${search.pattern.example}")
	public String searchPattern;

	/**
	 * A non-blank tableName replaces any earlier override for the column. A null or blank
	 * tableName removes it. For example, ("sesam_date", "SEP_DATE") adds an entry and
	 * ("sesam_date", "") drops it again. Removing from a map that was never created is a no-op.
	 */
	@JsonIgnore
	public final void setTableNameOverride(String columnName, String tableName) {
		// The check runs only when assertions are enabled. Otherwise a blank or null column name
		// is accepted as a HashMap key.
		assert StringUtils.isNotBlank(columnName);
		if (StringUtils.isBlank(tableName)) {
			if (tableNameOverrides != null) {
				tableNameOverrides.remove(columnName);
			}
		} else {
			if (tableNameOverrides == null) {
				tableNameOverrides = new HashMap<>();
			}
			tableNameOverrides.put(columnName, tableName);
		}
	}

	/**
	 * Returns null when no map exists yet or the column has no entry. Lookup is an exact,
	 * case-sensitive match on the key.
	 */
	public final String getTableNameOverride(String columnName) {
		assert StringUtils.isNotBlank(columnName);
		return tableNameOverrides != null ? tableNameOverrides.get(columnName) : null;
	}
}
