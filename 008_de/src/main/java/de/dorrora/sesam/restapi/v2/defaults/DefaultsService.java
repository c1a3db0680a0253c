/*
 * Declares the "defaults" REST service for Defaults records keyed by DefaultsKey. It combines the
 * writable and searchable base contracts and re-declares find, create, delete and update only to
 * give each one a permission.
 */
package de.dorrora.sesam.restapi.v2.defaults;

import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.restapi.dao.filter.DefaultsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;

import java.util.List;

@RestService(name = "defaults")
public interface DefaultsService extends IWritableRestService<Defaults, DefaultsKey>, ISearchableRestService<Defaults, DefaultsKey, DefaultsFilter> {
	/**
	 * Searching needs only COMMON_READ, while each write operation below names its own permission.
	 */
	@RestMethod(permissions = "COMMON_READ")
	@Override
	List<Defaults> find(DefaultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_CREATE")
	@Override
	Defaults create(Defaults default1) throws ServiceException;

	/**
	 * Delete takes and returns a DefaultsKey, not a full Defaults object.
	 */
	@RestMethod(permissions = "COMMON_DELETE")
	@Override
	DefaultsKey delete(DefaultsKey object) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	@Override
	Defaults update(Defaults default1) throws ServiceException;
}
