/*
 * DAO for syntax entries keyed by a composite SyntaxesKey. It registers a cache at class load,
 * turns string keys into keys by parsing them as JSON, and passes client-based lookups and counts
 * straight to the mapper.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.SyntaxesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.SyntaxesMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * DAO for Syntaxes
 */

@Service("syntaxesDao")
public class SyntaxesDaoImpl extends GenericDao<Syntaxes, SyntaxesKey, SyntaxesMapper> implements SyntaxesDaoServer {

	static {
		CacheFactory.add(Syntaxes.class, new EntityCache(SyntaxesDaoServer.class, "syntaxes"));
	}

	@Override
	public SyntaxesKey pkFromString(final String key) {
		// Blank input returns null without attempting a parse.
		if (StringUtils.isBlank(key)) {
			return null;
		}

		SyntaxesKey pk = null;

		try {
			// The key string must be a JSON object matching SyntaxesKey's fields; any exception is
			// swallowed and pk stays null, so bad JSON and blank input look the same to callers.
			pk = JsonUtil.read(key, SyntaxesKey.class);
		} catch (Exception e) {
			// nothing to do, already set the default return value
		}
		return pk;
	}

	@Override
	public List<Syntaxes> getByClient(String name) throws ServiceException {
		return getMapper().selectByClient(name);
	}

	@Override
	public Integer countVSS(String clientName) throws ServiceException {
		return getMapper().countVSS(clientName);
	}

}
