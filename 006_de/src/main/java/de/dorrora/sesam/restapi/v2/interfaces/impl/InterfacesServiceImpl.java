/*
 * Serves the REST operations for Interfaces records, passing most calls straight to the injected
 * InterfacesDao. persistCli either rewrites an existing interface, found by name, or builds a new
 * one for a client. Either way it routes the requested order through countOrder, which shifts
 * other interfaces of the same client up by one so the new order value stays free. importData
 * first checks every entry for an existing primary key and only then creates the accepted ones.
 * rename goes through an InterfacesDaoServer bean looked up from SpringUtils rather than through
 * the injected dao.
 */
package de.dorrora.sesam.restapi.v2.interfaces.impl;

import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.dto.InterfacesDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;
import de.dorrora.sesam.restapi.dao.InterfacesDao;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.v2.interfaces.InterfacesServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class InterfacesServiceImpl implements InterfacesServiceServer {

	private final InterfacesDao dao;

	public InterfacesServiceImpl(InterfacesDao dao) {
		this.dao = dao;
	}

	@Override
	public String pkFromString(String id) throws ServiceException {
		return dao.pkFromString(id);
	}

	@Override
	public Class<Interfaces> getEntityClass() {
		return Interfaces.class;
	}

	@Override
	public Interfaces get(String pk) throws ServiceException {
		return dao.get(pk);
	}

	@Override
	public List<Interfaces> getAll() throws ServiceException {
		return dao.getAll();
	}

	@Override
	public List<Interfaces> find(InterfacesFilter filter) throws ServiceException {
		return dao.filter(filter);
	}

	@Override
	public Interfaces create(Interfaces entity) throws ServiceException {
		return dao.create(entity);
	}

	@Override
	public Interfaces update(Interfaces entity) throws ServiceException {
		return dao.update(entity);
	}

	@Override
	public Interfaces persist(Interfaces entity) throws ServiceException {
		return dao.persist(entity);
	}

	@Override
	public String delete(String pk) throws ServiceException {
		return dao.remove(pk);
	}

	@Override
	public String deleteByEntity(Interfaces entity) throws ServiceException {
		return dao.deleteByEntity(entity);
	}

	@Override
	public Interfaces persistCli(InterfacesDto dto) throws ServiceException {
		Interfaces result;
		// A null client id selects the edit path, where the DTO name is used as the key for get; a
		// missing match raises ObjectNotFoundException.
		if (dto.getClientId() == null) { //entity already exists, we're writing parameters
			Interfaces iFace = get(dto.getName());
			if (iFace == null) {
				throw new ObjectNotFoundException("interface", dto.getName());
			}
			// The stored record is removed first and written back by persist below, carrying any
			// new order and name.
			dao.deleteByEntity(iFace);
			if (dto.getOrder() != null) {
				countOrder(iFace, dto.getOrder());
			} else if (iFace.getOrder() != null) {
				// With no order in the DTO, the current order is still passed through countOrder,
				// so another interface of the same client holding that value is moved up.
				countOrder(iFace, iFace.getOrder());
			}
			if (StringUtils.isNotBlank(dto.getNewName())) {
				iFace.setName(dto.getNewName());
			}
			result = dao.persist(iFace);
		} else { // we're creating entity from scratch
			Interfaces iFace = new Interfaces();
			iFace.setName(dto.getName());
			iFace.setClientId(dto.getClientId());
			if (dto.getOrder() != null) {
				countOrder(iFace, dto.getOrder());
			}
			result = dao.persist(iFace);
		}
		return result;
	}

	/**
	 * Keeps order values distinct per client by shifting up only the run of same-client interfaces
	 * that starts at initialOrder and has no gaps. Example: orders 2, 3, 5 with initialOrder 2
	 * find the gap between 3 and 5, so 2 becomes 3 and 3 becomes 4, while 5 stays; the new
	 * interface takes 2.
	 */
	private void countOrder(Interfaces iFace, Long initialOrder) throws ServiceException {
		List<Interfaces> iFaces = getAll().stream()
				.filter(i -> i.getOrder() != null && i.getOrder() >= initialOrder)
				.filter(i -> i.getClientId().equals(iFace.getClientId()))
				.sorted(Comparator.comparing(Interfaces::getOrder))
				.collect(Collectors.toList());
		List<Long> orders = iFaces.stream().map(Interfaces::getOrder).collect(Collectors.toList());
		// If no interface of this client already holds initialOrder, it is free and nothing needs
		// to move.
		if (!orders.contains(initialOrder)) {
			iFace.setOrder(initialOrder);
			return;
		}
		if(CollectionUtils.isEmpty(iFaces)) {
			iFace.setOrder(initialOrder);
			return;
		}
		int indexOfEmpty = -1;
		// A single clashing interface simply moves up by one.
		if (iFaces.size() == 1) {
			Interfaces inter = iFaces.get(0);
			inter.setOrder(inter.getOrder() + 1);
			dao.persist(inter);
			iFace.setOrder(initialOrder);
			return;
		}
		// Scans neighbouring pairs for the first step larger than one; shifting stops there
		// because the next value is already free.
		for (int i = 1; i < iFaces.size(); i++) {
			if (iFaces.get(i).getOrder() - iFaces.get(i-1).getOrder() > 1) {
				indexOfEmpty = i;
				break;
			}
		}
		iFace.setOrder(initialOrder);
		iFaces.remove(iFace);
		// Without a gap, every collected interface is shifted.
		int index = indexOfEmpty == -1 ? iFaces.size() : indexOfEmpty;
		for (int i = 0; i < index; i++) {
			Interfaces interf = iFaces.get(i);
			interf.setOrder(interf.getOrder() + 1);
			dao.persist(interf);
		}
	}

	@Override
	public List<Interfaces> importData(List<Interfaces> entities) throws ServiceException {
		List<Interfaces> validated = new ArrayList<>(entities.size());
		List<Interfaces> result = new ArrayList<>(entities.size());
		Interfaces i = null;
		// All entries are checked before any is created, so one duplicate primary key aborts the
		// whole import with nothing written.
		for (Interfaces iFace : entities) {
			try {
				if (StringUtils.isNotBlank(iFace.getPK())) {
					i = get(iFace.getPK());
				}
				if (i != null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "ID: " + iFace.getPK());
				} else {
					validated.add(iFace);
				}
			} catch (ObjectNotFoundException ex) {
				validated.add(iFace);
			}
		}
		for (Interfaces iFace : validated) {
			result.add(create(iFace));
		}
		return result;
	}

	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		String ret = delete(nameOrId);
		// A blank result from delete is treated as "nothing matched" and reported as not found.
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("interface", nameOrId);
		}
		return ret;
	}

	@Override
	public RenameResponseDto rename(String oldName, String newName) throws ServiceException {
		return SpringUtils.getBean(InterfacesDaoServer.class).rename(oldName, newName);
	}
}
