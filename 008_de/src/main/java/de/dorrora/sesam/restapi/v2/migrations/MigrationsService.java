/*
 * Declares the "migrations" REST service, which reads MigrationResults by a String key and
 * searches them with a MigrationResultsFilter through the inherited read and search contracts.
 */
package de.dorrora.sesam.restapi.v2.migrations;

import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.restapi.dao.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;

import java.util.List;

/**
 * Operations on migrations result
 */
@RestService(name = "migrations")
public interface MigrationsService extends
	IReadableRestService<MigrationResults, String>,
	ISearchableRestService<MigrationResults, String, MigrationResultsFilter> {
	@Override
	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> find(MigrationResultsFilter filter) throws ServiceException;
}
