/*
 * Gives the REST layer access to server records keyed by name, through GenericStringDao. The
 * setter hands one mapper both to this class and to the base class. validate replaces a referenced
 * operating system with the stored one by name before the base validation. remove runs the base
 * deletion inside a transaction.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.OperSystemsMapper;
import de.dorrora.sesam.restapi.mapper.ServersMapper;
import de.dorrora.sesam.restapi.mapper.example.ServersExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("serversDao")
@RestDao(alias = "servers")
public class ServersDao extends GenericStringDao<Servers, ServersExample> {

	private ServersMapper serversMapper;

	@Autowired
	private OperSystemsMapper operSystemsMapper;

	@Autowired
	public void setServersMapper(ServersMapper serversMapper) {
		this.serversMapper = serversMapper;
		// Hands the same mapper to the base class, which then runs the inherited operations
		// through it.
		super.setMapper(serversMapper, ServersExample.class);
	}

	@Override
	void validate(Servers entry) throws ServiceException {
		// A null operating system skips the lookup; otherwise a name without a stored entry fails
		// with ObjectNotFoundException.
		if (entry.getOperSystem() != null) {
			String osName = entry.getOperSystem().getName();
			entry.setOperSystem(operSystemsMapper.selectByPrimaryKey(osName));
			if (entry.getOperSystem() == null)
				throw new ObjectNotFoundException("server.operSystem", osName);
		}
		super.validate(entry);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return serversMapper.countByExample(null);
	}

	/**
	 * Overridden only to add transaction and REST annotations; the deletion itself is done by
	 * GenericStringDao.remove.
	 */
	@Override
	@Transactional
	@RestMethod(isGet = true, description = "Delete an existing server")
	public boolean remove(@RestParam("name") String name)
			throws ServiceException {
		return super.remove(name);
	}
}
