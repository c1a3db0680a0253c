/*
 * Serves client network interfaces: lookups by client, drive, media pool or drive group, plus
 * create, update, delete and a rename that also updates other tables. Each lookup that is not
 * bypassed passes its mapper result through the AclManager for the current session and origin.
 * Writes go through persist, which checks that the owning client exists and then inserts or
 * updates by client id and name. Deletes and renames flush the entity cache that the static block
 * registers for the "interfaces" table.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.InterfacesMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the <code>InterfacesDao</code><br/>
 * 
 */
@Service("interfaceDao")
public class InterfacesDaoImpl extends GenericStringDao<Interfaces, InterfacesMapper> implements InterfacesDaoServer {
	static {
		// Registers the cache for this entity when the class loads, so every instance shares one
		// EntityCache keyed by Interfaces.class.
		CacheFactory.add(Interfaces.class, new EntityCache(InterfacesDaoServer.class, "interfaces"));
	}

	/* Impl. of IAclEnabledDao */

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity)
			throws ServiceException {
		// Any entity of another type yields null rather than an empty list.
		if (!(entity instanceof Interfaces)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		// Nothing is ever added to the list, so an Interfaces entity also yields null, meaning it
		// has no ACL parents.
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	/**
	 * The primary key is the string id itself, with no parsing.
	 */
	@Override
	public String pkFromString(final String id) {
		return id;
	}

	/* The Interfaces service */

	@Override
	public List<Interfaces> getByClient(final Clients client) throws ServiceException {
		assert client != null;
		// A client with no id gives an empty list without a database query; the ACL filter still
		// runs on it.
		List<Interfaces> list = client.getId() != null ? getMapper().selectByClient(client.getId()) : Collections.<Interfaces> emptyList();
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			list = manager.filter(getSession(), list, origin);
		}
		return list;
	}

	/**
	 * The drive is reloaded by id to find its client, so only the id of the argument is used. The
	 * result is null when the drive is unknown or has no client, and otherwise it is the
	 * ACL-filtered interfaces of that client.
	 */
	@Override
	public List<Interfaces> getByDrive(final HwDrives drive) throws ServiceException {
		assert drive != null;
		HwDrives d = getDaos().getService(HwDrivesDaoServer.class).get(drive.getId());
		if (d != null && d.getClient() != null) {
			return getByClient(d.getClient());
		}
		return null;
	}

	/**
	 * Same ACL handling as getByClient, applied to the interfaces linked to the named media pool.
	 */
	@Override
	public List<Interfaces> getByMediaPool(final String name) throws ServiceException {
		List<Interfaces> list = getMapper().selectByMediaPool(name);
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			list = manager.filter(getSession(), list, origin);
		}
		return list;
	}

	/**
	 * Same ACL handling as getByClient, applied to the interfaces linked to the named drive group.
	 */
	@Override
	public List<Interfaces> getByDriveGroup(final String name) throws ServiceException {
		List<Interfaces> list = getMapper().selectByDriveGroup(name);
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			list = manager.filter(getSession(), list, origin);
		}
		return list;
	}

	@Override
	public List<Interfaces> filter(final AbstractFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	@Override
	protected String doGetTableNameForFilter() {
		return "interfaces";
	}

	/**
	 * create and update both go through persist, so the database state decides between insert and
	 * update, not which method is called.
	 */
	@Override
	public Interfaces create(final Interfaces entry) throws ServiceException {
		return persist(entry);
	}

	@Override
	public Interfaces update(final Interfaces entry) throws ServiceException {
		return persist(entry);
	}

	/**
	 * Throws if the client id is missing or names no existing client. Otherwise the row keyed by
	 * client id and name decides between super.create and super.update. The stored entity is then
	 * read back by primary key.
	 */
	@Override
	public Interfaces persist(Interfaces iface) throws ServiceException {
		if (iface.getClientId() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "client");
		}
		Clients client = getDaos().getService(ClientsDaoServer.class).get(iface.getClientId());
		if (client == null) {
			throw new ObjectNotFoundException("client", iface.getClientId());
		}

		Interfaces existing = getMapper().selectByKeys(iface.getClientId(), iface.getName());
		if (existing == null) {
			super.create(iface);
		} else {
			super.update(iface);
		}

		return get(iface.getPK());
	}

	/**
	 * Reports true only when at least one row was deleted, and flushes the cache only in that
	 * case.
	 */
	@Override
	public Boolean removeByClient(Long client) throws ServiceException {
		boolean success = getMapper().deleteByClient(client) > 0;
		if (success) {
			flushCache();
		}
		return success;
	}

	/**
	 * The argument is passed to deleteByTaskEvent as the task event key; the cache is flushed only
	 * when rows were deleted.
	 */
	@Override
	public Boolean removeByTaskEvent(Long client) {
		boolean success = getMapper().deleteByTaskEvent(client) > 0;
		if (success) {
			flushCache();
		}
		return success;
	}

	/**
	 * Renames every interface whose name contains oldName (case-sensitive) within one transaction.
	 * Each interface is updated in the mapper and in the drive group, migration, restore and task
	 * event tables. A RuntimeException during the lookup is returned as the dto message with
	 * nothing renamed. "SUCCESS" is also returned when no name matched.
	 */
	@Override
	@Transactional
	public RenameResponseDto rename(String oldName, String newName) throws ServiceException {
		assert (StringUtils.isNotBlank(oldName));
		assert (StringUtils.isNotBlank(newName));
		RenameResponseDto dto = new RenameResponseDto();
		List<Interfaces> interfaceList = null;
		try {
			interfaceList = findTheCorrectInterfaces(oldName);
		} catch (RuntimeException e) {
			dto.setMsg(e.getMessage());
			return dto;
		}
		if (CollectionUtils.isNotEmpty(interfaceList)) {
			for (Interfaces iface : interfaceList) {
				String iNewName = newName;

				// Only the part of the name that matches oldName is replaced. With oldName "tape":
				// "tape0" splits to ["0"], starts with oldName, and becomes newName+"0". "mytape"
				// gives ["my"] and becomes "my"+newName. "mytape0" gives ["my","0"] and becomes
				// "my"+newName+"0". A name equal to oldName splits to nothing and becomes newName.
				String[] tmpStr = StringUtils.splitByWholeSeparator(iface.getName(), oldName);
				if (tmpStr.length == 1) {
					iNewName = iface.getName().startsWith(oldName) ? newName + tmpStr[0] : tmpStr[0] + newName;
				} else if (tmpStr.length > 1) {
					iNewName = tmpStr[0] + newName + tmpStr[1];
				}

				// The old name is still the key here, so the dependent tables are updated from
				// iface.getName() before anything renames the entity object.
				getMapper().rename(iface.getName(), iNewName);
				getDaos().getService(DriveGroupsDaoServer.class).updateInterface(iface.getName(), iNewName);
				getDaos().getService(MigrationEventsDaoServer.class).updateInterface(iface.getName(), iNewName);
				getDaos().getService(MigrationTasksDaoServer.class).updateInterface(iface.getName(), iNewName);
				getDaos().getService(RestoreEventsDaoServer.class).updateInterface(iface.getName(), iNewName);
				getDaos().getService(RestoreTasksDaoServer.class).updateInterface(iface.getName(), iNewName);
				getDaos().getService(TaskEventsDaoServer.class).updateInterface(iface.getName(), iNewName);
				flushCache();
			}
		}
		dto.setMsg("SUCCESS");
		return dto;
	}

	/**
	 * Scans getAll in memory and keeps the interfaces whose name contains the given text,
	 * case-sensitive; a null name never matches.
	 */
	private List<Interfaces> findTheCorrectInterfaces(String name) throws ServiceException {
		assert (StringUtils.isNotBlank(name));
		List<Interfaces> interfacesList = new ArrayList<Interfaces>();
		List<Interfaces> interfaces = getAll();
		if (CollectionUtils.isNotEmpty(interfaces)) {
			for (Interfaces interfac : interfaces) {
				if (Strings.CS.contains(interfac.getName(), name)) {
					interfacesList.add(interfac);
				}
			}
		}
		return interfacesList;
	}

}
