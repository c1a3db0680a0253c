/*
 * Brings security data up to a required baseline. It creates any permission that a registered CRUD
 * entity, DAO or service restlet declares but the store lacks, makes sure a root user exists and
 * is unlocked, and keeps an ADMIN group that holds root and every permission. checkAdminGroup
 * reads the root user and the full permission list, so it gives the complete result only after
 * checkRootUser and checkDaoPermissions have run.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.communication.GUIServerApplication;
import de.dorrora.sesam.gui.server.communication.restlet.CRUDRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.DaoRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.ServiceRestlet;
import de.dorrora.sesam.model.Entity;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.restapi.authentication.util.PasswordGenerator;
import de.dorrora.sesam.restapi.dao.GenericSimpleDao;
import de.dorrora.sesam.restapi.dao.GroupsDao;
import de.dorrora.sesam.restapi.dao.PermissionsDao;
import de.dorrora.sesam.restapi.dao.UsersDao;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConsistencyCheckService {

	@Autowired
	private PermissionsDao permissionsDao;

	@Autowired
	private UsersDao usersDao;

	@Autowired
	private GroupsDao groupsDao;

	private SesamLogger log = SesamLogger.getInstance();

	private static final String ADMIN_GROUP = "ADMIN";
	private static final String ADMIN_USER = "root";

	public ConsistencyCheckService() {

	}

	/**
	 * Scans three registries in turn, asking a freshly built restlet for each class which
	 * permission names it requires, and persists each name not yet stored, enabled. Names are
	 * matched exactly. Adding every new permission to allPerms keeps a name shared by several
	 * classes from being created twice. Always returns null.
	 */
	@SuppressWarnings("unchecked")
	public String checkDaoPermissions() throws ClassNotFoundException, ServiceException {
		List<Permissions> allPerms = permissionsDao.getAll();
		for (Class<Entity<?>> eclazz: GUIServerApplication.crudEntities) {
			CRUDRestlet<?,?> restlet = new CRUDRestlet<>(eclazz, false);
			for (String perm: restlet.findPermissions()) {
				boolean found = false;
				for (Permissions p: allPerms) {
					if (p.getName().equals(perm)){
						found = true;
						break;
					}
				}
				if (!found) {
					// generate the permission
					Permissions p = new Permissions();
					p.setName(perm);
					p.setEnabled(true);
					p = permissionsDao.persist(p);
					allPerms.add(p);
				}
			}
		}
		for (Class<GenericSimpleDao<?,?>> eclazz: GUIServerApplication.daoClasses) {
			DaoRestlet<?,?> restlet = new DaoRestlet<>(eclazz, false);
			for (String perm: restlet.findPermissions()) {
				boolean found = false;
				for (Permissions p: allPerms) {
					if (p.getName().equals(perm)){
						found = true;
						break;
					}
				}
				if (!found) {
					// generate the permission
					Permissions p = new Permissions();
					p.setName(perm);
					p.setEnabled(true);
					p = permissionsDao.persist(p);
					allPerms.add(p);
				}
			}
		}
		for (Class<?> eclazz: GUIServerApplication.serviceClasses) {
			ServiceRestlet restlet = new ServiceRestlet(eclazz, false);
			for (String perm: restlet.findPermissions()) {
				boolean found = false;
				for (Permissions p: allPerms) {
					if (p.getName().equals(perm)){
						found = true;
						break;
					}
				}
				if (!found) {
					// generate the permission
					Permissions p = new Permissions();
					p.setName(perm);
					p.setEnabled(true);
					p = permissionsDao.persist(p);
					allPerms.add(p);
				}
			}
		}
		return null;
	}

	/**
	 * Creates root with a generated password when absent; in either case root ends up unlocked and
	 * persisted.
	 */
	public void checkRootUser() throws ServiceException {
		Users u = usersDao.getByName(ADMIN_USER);
		if (u == null) {
			u = new Users();
			u.setName(ADMIN_USER);
			u.setEnabled(true);
			u.setPasswordExpired(false);
			u.setPassword(PasswordGenerator.generate());
			u.setUsercomment("Root user with all rights");
			// The generated password is reported only through this log line, since the method
			// returns nothing.
			log.error("GENERATED NEW ROOT USER: \n\tname: ", ADMIN_USER, "\n\tpassword: ", u.getPassword());
		} else {
			u.setPassword("*****");
		}
		u.setLocked(false); // an existing root user has to unlock if it has been locked
		usersDao.persist(u);
	}

	/**
	 * Returns null for an unknown user; otherwise stores a fresh generated password and returns it
	 * in plain form to the caller.
	 */
	public String resetPassword(String user) throws ServiceException {
		Users u = usersDao.getByName(user);
		if (u==null) {
			return null;
		}
		String password = PasswordGenerator.generate();
		u.setPassword(password);
		usersDao.persist(u);
		return password;
	}

	/**
	 * make sure every permission is assigned to the ADMIN group and the root user is a member of this group
	 * @throws ServiceException
	 */
	public void checkAdminGroup() throws ServiceException {
		Groups g = groupsDao.getByName(ADMIN_GROUP);
		if (g==null) {
			g = new Groups();
			g.setName(ADMIN_GROUP);
			g.setUsercomment("Automatically generated administration group with all permissions");
		}
		g.setEnabled(true);
		// Persisted before the details are read by id. For a new group this relies on persist
		// setting g's id, as its return value is not used.
		groupsDao.persist(g);

		// Expects root to exist: if it is missing and the group already has members, admin.getId()
		// throws NullPointerException.
		Users admin = usersDao.getByName(ADMIN_USER);
		GroupsDto group = groupsDao.getDetails(g.getId());
		boolean hasAdmin = false;
		for (Users u: group.getUsers()) {
			if (u.getId() == admin.getId()) {
				hasAdmin = true;
				break;
			}
		}
		// Root is added at most once.
		if (!hasAdmin) {
			group.getUsers().add(admin);
		}
		// Replaces the group's permissions with every stored permission, so names created by
		// checkDaoPermissions are included if it ran first.
		group.setPermissions(permissionsDao.getAll());
		groupsDao.persistGroup(group);
	}

}
