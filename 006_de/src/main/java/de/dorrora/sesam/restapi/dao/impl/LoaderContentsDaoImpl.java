/*
 * Serves loader content entries, identified by a composite key that is read from JSON. For ACL
 * purposes each entry's parent is the hardware loader it belongs to, named by loader number.
 * Lookups by loader scan getAll in memory, and deletes by loader build a dynamic WHERE clause.
 * validate checks that a referenced loader exists before the base validation runs.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LoaderContentsFilter;
import de.dorrora.sesam.restapi.dao.AbstractAclEnabledDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.LoaderContentsDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.LoaderContentsMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Implementation of the <code>LoaderContentsDao</code><br/>
 * 
 */
@Service("loaderContentsDao")
public class LoaderContentsDaoImpl extends AbstractAclEnabledDao<LoaderContents, LoaderContentsKey, LoaderContentsMapper>
		implements LoaderContentsDaoServer {

	/**
	 * A blank id, or text that JsonUtil cannot read as a LoaderContentsKey, yields null; parse
	 * errors are swallowed.
	 */
	@Override
	public LoaderContentsKey pkFromString(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		LoaderContentsKey pk = null;
		try {
			pk = JsonUtil.read(id, LoaderContentsKey.class);
		} catch (Exception e) {
		}
		return pk;
	}

	/**
	 * Gives one parent, the loader number as a string tagged with the HwLoadersDao name, or null
	 * when the entity has no loader number or is of another type.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof LoaderContents)) {
			return null;
		}
		LoaderContents content = (LoaderContents) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (content != null && content.getLoaderNum() != null) {
			parents.add(new IAclEnabledDao.ParentObject(content.getLoaderNum().toString(), HwLoadersDao.class.getSimpleName()));
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("Clients", "Locations");
	}

	/* The LoaderContentsService */

	@Override
	public List<LoaderContents> getByLoader(Long loaderNum) throws ServiceException {
		if (loaderNum == null) {
			return null;
		}
		List<LoaderContents> list = new ArrayList<>();
		for (LoaderContents candidate : getAll()) {
			if (loaderNum.equals(candidate.getLoaderNum())) {
				list.add(candidate);
			}
		}
		Collections.sort(list, LoaderContents.sorter());
		return list;
	}

	@Override
	public Boolean removeByLoader(Long loaderNum) {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("loader", loaderNum);
		return removeDynamic(provider) > 0;
	}

	/**
	 * An entry without a loader number passes this check; one whose loader number names no
	 * HwLoaders record fails with ObjectNotFoundException.
	 */
	@Override
	protected void validate(LoaderContents entry) throws ServiceException {
		if (entry.getLoaderNum() != null) {
			Long loaderId = entry.getLoaderNum();
			if (getDaos().getService(HwLoadersDaoServer.class).get(loaderId) == null) {
				throw new ObjectNotFoundException("loaderContent.loader", loaderId);
			}
		}
		super.validate(entry);
	}

	@Override
	public List<LoaderContents> filter(final LoaderContentsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

}
