/*
 * Read-only client access to command syntax entries keyed by SyntaxesKey, cached under the
 * SYNTAXES type. getAll and get serve from the cache, and getByClient and countVSS ask the remote
 * service. Each create, update, persist and delete operation throws OperationNotPossibleException
 * with INVALID_REQUEST instead of contacting the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.SyntaxesDao;

import java.util.List;

public class SyntaxesDaoRestImpl extends AbstractCacheableDaoRestClient<Syntaxes, SyntaxesKey> implements SyntaxesDao {

	public SyntaxesDaoRestImpl(final RMIDataAccess parent, final RestSession session,
			final CacheUpdateHandlerClient handler) {
		super("Syntaxes", session, Syntaxes.class, DiffCacheType.SYNTAXES, handler);
	}

	@Override
	public List<Syntaxes> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Syntaxes get(final SyntaxesKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Syntaxes create(final Syntaxes entry) throws ServiceException {
		// The command is read from the entry for the exception, so with assertions disabled a null
		// entry raises NullPointerException instead of OperationNotPossibleException.
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "create", entry.getCommand());
	}

	@Override
	public Syntaxes update(final Syntaxes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "update", entry.getCommand());
	}

	@Override
	public Syntaxes persist(final Syntaxes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "persist", entry.getCommand());
	}

	@Override
	public SyntaxesKey remove(final SyntaxesKey id) throws ServiceException {
		// There is no assert here, so a null id is passed into the exception as it is.
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "remove", id);
	}

	@Override
	public SyntaxesKey deleteByEntity(final Syntaxes entity) throws ServiceException {
		assert entity != null;
		// The operation is reported as "removeById" together with the entity's primary key.
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "removeById", entity.getPK());
	}

	@Override
	public List<Syntaxes> getByClient(final String name) throws ServiceException {
		// A null client name returns null rather than an empty list and skips the server call.
		if (name == null) {
			return null;
		}

		return callListRestServiceGet("getByClient", Syntaxes.class, name);
	}

	@Override
	public Integer countVSS(final String clientName) throws ServiceException {
		return callRestServiceGet("countVSS", Integer.class, clientName);
	}
}
