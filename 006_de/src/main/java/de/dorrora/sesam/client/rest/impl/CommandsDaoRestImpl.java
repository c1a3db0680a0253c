/*
 * Keeps named commands in the inherited cache keyed by name as DiffCacheType.COMMANDS, and sends
 * every write, removal and rename to the remote "commands" service. The cache is then updated from
 * what the service returns, while reference lookups go to the service directly.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.CommandsDao;

import java.util.Collections;
import java.util.List;

public class CommandsDaoRestImpl extends AbstractCacheableStringDaoRestClient<Commands> implements CommandsDao {
	public CommandsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("commands", session, Commands.class, DiffCacheType.COMMANDS, handler);
	}

	@Override
	protected List<Commands> sort(List<Commands> list) {
		// Sorts in place with the model's sorter and returns the same list; null is returned
		// unchanged.
		if (list != null)
			Collections.sort(list, Commands.sorter());
		return list;
	}

	@Override
	public List<Commands> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Commands get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Commands create(Commands entry) throws ServiceException {
		return cachePut(callRestService("create", Commands.class, entry));
	}

	@Override
	public Commands update(Commands entry) throws ServiceException {
		return cachePut(callRestService("update", Commands.class, entry));
	}

	@Override
	public Commands persist(Commands schedule) throws ServiceException {
		return cachePut(callRestService("persist", Commands.class, schedule));
	}

	@Override
	public String remove(String name) throws ServiceException {
		// The name evicted is the one the server returns; both remove and forceRemove pass that
		// name to cacheRemove.
		return cacheRemove(callRestServiceGet("remove", String.class, name));
	}

	@Override
	public String forceRemove(String name) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", String.class, name));
	}

	@Override
	public RenameResponseDto rename(String original, String newName) throws ServiceException {
		// The rename is mirrored in the cache only when the service returns a response.
		RenameResponseDto success = callRestService("rename", RenameResponseDto.class, original, newName);
		if (success != null) {
			// The old key is dropped first, then the entry is read again with get under the new
			// name and stored, so the cache no longer holds it under the old name.
			cacheRemove(original);
			cachePut(get(newName));
		}
		return success;
	}

	@Override
	public CommandReferenceDto getReferences(String name) throws ServiceException {
		return callRestService("getReferences", CommandReferenceDto.class, name);
	}
}
