/*
 * DAO for event entries that relies on the inherited generic behaviour and only supplies the
 * columns that regex searches match against; unlike the other DAOs here, it registers no cache.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.SesamEventsDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.SesamEventsMapper;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * DAO for SesamEvents
 */

@Service("sesamEventsDao")
public class SesamEventsDaoImpl extends GenericStringDao<SesamEvents, SesamEventsMapper> implements SesamEventsDaoServer {

	/**
	 * The list is immutable because of List.of, so the shared instance returned below cannot be
	 * changed by whatever reads it.
	 */
	private static final List<String> REGEX_SEARCH_COLUMNS = List.of("object", "object_type", "action", "msg", "task", "storage", "pool");

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		return REGEX_SEARCH_COLUMNS;
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
	}
}
