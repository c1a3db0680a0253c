package de.dorrora.sesam.acl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class AclManager {

	private static AclManager instance;
	private final transient ContextLogger logger = new ContextLogger(AclManager.class);

	/**
	 * Delegate interface for checking if an ACL permission type applies to a particular operation.
	 */
	private interface IDelegate {
		boolean appliesForGrantTypeDeny(AclPermissionType type);
		boolean appliesForGrantTypeAllow(AclPermissionType type);
	}

	/**
	 * {@link RecursiveTask} implementation for parallel ACL filtering on entity lists.
	 * Splits large collections into subtasks processed by the {@link ForkJoinPool}.
	 */
	private static class FilterRecursiveAction<V extends IAclEntity<?>> extends RecursiveTask<List<V>> {
		private static final long serialVersionUID = -8544193901915812965L;
		private static final int THRESHOLD = 1000;

		private final SessionContext session;
		private final List<V> entities;
		private final String origin;
		private final AbstractAclEnabledFilter filter;
		private final transient ContextLogger logger;

		/**
		 * @param session active session
		 * @param list the entity list to filter
		 * @param origin the origin/table name
		 * @param filter optional additional filter constraints
		 * @param logger logger instance
		 */
		public FilterRecursiveAction(final SessionContext session, final List<V> list,
				final String origin, final AbstractAclEnabledFilter filter, final ContextLogger logger) {
			super();
			assert session != null;
			this.session = session;
			assert list != null;
			this.entities = list;
			assert StringUtils.isNotBlank(origin);
			this.origin = origin;
			this.filter = filter;
			assert logger != null;
			this.logger = logger;
		}

		@Override
		protected List<V> compute() {
			List<V> result = new ArrayList<>();
			AclManager manager = AclManager.getInstance();
			assert manager != null;
			if (entities.size() > THRESHOLD ) {
				// invokeAll returns the subtasks in the order they were created, and their results
				// are concatenated in that order. The filtered list therefore keeps the input
				// order.
				return invokeAll(createSubtasks())
						.stream()
						.map(ForkJoinTask::join)
						.flatMap(Collection::stream)
						.collect(Collectors.toList());
			} else {
				try {
					for (V item : entities) {
						// An entity must be readable to be kept at all. When a filter is given,
						// its exclude flags add write and execute checks on top of the read check.
						if (manager.canRead(session, logger, item, origin)) {
							if (filter == null || (
									(!filter.excludeNotWritable || manager.canWrite(session, logger, item, origin)) &&
									!(filter.excludeNotExecutable && !manager.canExecute(session, logger, item, origin))
									)) {
								result.add(item);
							}
						}
					}
				} catch (ServiceException e) {
					logger.error("filter", e);
				}
			}
			return result;
		}

		private Collection<FilterRecursiveAction<V>> createSubtasks() {
			assert entities != null;
			List<FilterRecursiveAction<V>> subtasks = new ArrayList<>();
			final int THRESHOLD_ = THRESHOLD;
			int startIndex = 0;
			int endIndex = THRESHOLD_;
			do {
				List<V> entitiesReduced = entities.subList(startIndex, endIndex);
				subtasks.add(new FilterRecursiveAction<V>(session, entitiesReduced, origin, filter, logger));
				startIndex = endIndex;
				// Chunks are consecutive views of one backing list, so 2500 entities give
				// [0,1000), [1000,2000) and [2000,2500). The loop ends when startIndex reaches the
				// size and min() leaves endIndex equal to it. The first bound of 1000 is always
				// valid because this runs only when size exceeds THRESHOLD.
				endIndex = Math.min(endIndex +  THRESHOLD_, entities.size());
			} while (startIndex < endIndex);
			return subtasks;
		}
	}

	private AclManager() {}

	/**
	 * Returns the singleton instance of {@link AclManager}.
	 *
	 * @return the singleton {@code AclManager} instance
	 */
	public static synchronized AclManager getInstance() {
		if (instance == null)
			instance = new AclManager();
		return instance;
	}

	/**
	 * Filters a list of entities based on the provided session and a filter.
	 *
	 * @param session the current session context, containing the DAO accessor
	 *                and session user information
	 * @param list    the list of entities to filter, where each entity extends
	 *                {@link IAclEntity}
	 * @param origin  the origin table name, used to identify the type of entities
	 * @return a filtered list of entities, or the original list if no ACL check applies
	 * @throws ServiceException if an error occurs during the filtering process
	 */
	public <T extends IAclEntity<?>> List<T> filter(final SessionContext session, final List<T> list,
			final String origin) throws ServiceException {
		return filter(session, list, origin, null);
	}

	/**
	 * Filters a list of entities based on the provided session and a filter.
	 *
	 * @param session the current session context, containing the DAO accessor
	 *                and session user information
	 * @param list    the list of entities to filter, where each entity extends
	 *                {@link IAclEntity}
	 * @param origin  the origin table name
	 * @param filter  an optional filter to apply on the list of entities
	 * @return a filtered list of entities, or the original list if no ACL check applies
	 * @throws ServiceException if an error occurs during the filtering process
	 */
	public <T extends IAclEntity<?>> List<T> filter(final SessionContext session, final List<T> list,
			final String origin, final AbstractAclEnabledFilter filter) throws ServiceException {
		assert origin != null;
		String method = "filter";
		// A null list is returned as null and an empty list as is, both without any ACL lookup.
		if (CollectionUtils.isEmpty(list)) {
			return list;
		}
		logger.start(method);

		// Check if session and user are valid
		if (session == null || session.getDaos() == null || getSessionUser(session) == null) {
			logger.success(method, "(No valid session or session user found)");
			return list;
		}

		// Check if there are any ACLs for this origin applicable to the session user
		if (!hasApplicableAcls(session, list.get(0), origin, true)) {
			logger.success(method, "(No applicable ACL found)");
			return list;
		}

		// Use Fork/Join Framework to filter the list of entities
		ForkJoinPool pool = ForkJoinPool.commonPool();
		FilterRecursiveAction<T> task = new FilterRecursiveAction<>(session, list, origin, filter, logger);
		List<T> filtered = pool.invoke(task);
		logger.success(method);
		return filtered;
	}


	/**
	 * Removes ACLs associated with a specified object or entity.
	 *
	 * @param session the current session context, containing DAO accessor and session user
	 * @param object  the object identifier
	 * @param origin  the origin table name
	 * @throws ServiceException if an error occurs during the removal process
	 */
	public void removeAcls(final SessionContext session, final String object, final String origin)
			throws ServiceException {
		assert origin != null;
		// Returns without doing anything for a blank object or a missing session or DAOs.
		// Otherwise every ACL row for this exact object and origin is deleted.
		if (StringUtils.isBlank(object)) {
			return;
		}
		if (session == null || session.getDaos() == null) {
			return;
		}
		DaoAccessor daos = session.getDaos();
		assert daos != null;
		AclsFilter filter = new AclsFilter();
		filter.setObject(object);
		filter.setOrigin(origin);
		List<Acls> candidates = daos.getService(AclsDaoServer.class).filter(filter);
		for (Acls candidate : candidates) {
			daos.getService(AclsDaoServer.class).remove(candidate.getPK());
		}
	}

	/**
	 * Retrieves a list of ACLs (Access Control Lists) for a given entity, with an option  to
	 * retrieve only parent ACLs. If the parentsOnly flag is set to false, the  method will
	 * attempt to use the entity's primary key to find specific ACLs.
	 *
	 * @param session the current session context, used to authenticate the user and access
	 *                DAOs
	 * @param item    the entity for which ACLs are being retrieved; must implement {@link
	 *                IEntity}
	 * @param origin  the origin table name, used to identify the type of entity
	 * @param parentsOnly if true, only retrieve ACLs associated with the parent entities;
	 *                    if false, attempt to retrieve ACLs associated with the entity itself
	 * @return a list of {@link Acls} for the specified entity, or null if no valid
	 *         ACLs are found
	 * @throws ServiceException if an error occurs during the retrieval of ACLs
	 */
	public <T extends IEntity<?>> List<Acls> getAcls(final SessionContext session, final T item,
			final String origin, final boolean parentsOnly) throws ServiceException {
		if (item == null || StringUtils.isBlank(origin)) {
			return null;
		}
		Object pk = null;
		// attempt to retrieve the entity's primary key
		if (!parentsOnly) {
			pk = item.getPK();
			// if the primary key is null, return null
			if (pk == null) {
				return null;
			}
		}
		return getAcls(session, item, pk != null ? pk.toString() : null, origin);
	}

	/**
	 * Retrieves a list of ACLs (Access Control Lists) for a given object and origin.
	 *
	 * @param session the current session context, used to authenticate the user and access
	 *                DAOs
	 * @param item    the entity for which ACLs are being retrieved; must implement
	 *                {@link IEntity}
	 * @param object  the object identifier
	 * @param origin  the origin table name
	 * @return a list of {@link Acls} for the specified object and origin, or null if no
	 *         valid ACLs are found
	 * @throws ServiceException if an error occurs during the retrieval of ACLs
	 */
	private <T extends IEntity<?>> List<Acls> getAcls(final SessionContext session, T item,
			final String object, final String origin) throws ServiceException {
		// validate origin and session and session user
		if (StringUtils.isBlank(origin) || session == null || session.getDaos() == null ||
				getSessionUser(session) == null) {
			return null;
		}
		DaoAccessor daos = session.getDaos();
		assert daos != null;
		List<Acls> acls = new ArrayList<>();
		if (StringUtils.isNotBlank(object)) {
			AclsFilter filter = new AclsFilter();
			filter.setObject(object);
			filter.setOrigin(origin);
			List<Acls> candidates = daos.getService(AclsDaoServer.class).filter(filter);
			if (CollectionUtils.isNotEmpty(candidates)) {
				acls.addAll(candidates);
			} else {
				// Recursive calls for parent objects pass a null item, so the entity is loaded
				// from the object id and origin to pick the right default.
				if (item == null)
					item = (T) AclObjectUtil.getDaoEntity(object, origin);
				Acls acl = null;
				// Root locations, media pools, task groups and schedules first try the default ACL
				// stored under the LocationsDao name. Only if none is stored is a default built
				// from all groups.
				if ((item instanceof Locations && ((Locations) item).getParentId() == null) || item instanceof MediaPools ||
						item instanceof TaskGroups || item instanceof Schedules) {
					acl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class),
							LocationsDao.class.getSimpleName());
				}
				if (acl == null)
					acl = DefaultAclProvider.getDefaultAcl(item,
							daos.getService(GroupsDaoServer.class).getAll(), false);
				// Whenever a default is produced here the list is no longer empty. Inheritance
				// below then only runs when no default exists or when the object is blank.
				if (acl != null) {
					acls.add(acl);
				}
			}
		}

		String value = daos.getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.acls.inheritance");
		// A blank or missing setting means inheritance is enabled. Any other value than exactly
		// "1", such as "0" or "true", disables it.
		boolean enableInheritance = StringUtils.isBlank(value) || Strings.CS.equals(value, "1");

		// Check if there are any ACLs for parent entities and inherit them
		if (acls.isEmpty() && enableInheritance) {
			Object dao = AclObjectUtil.getDaoForOrigin(origin);
			if (dao instanceof IAclEnabledDao enabledDao) {
				// The previous bypass flag is restored in the finally block. Loading the item and
				// its parents therefore runs with ACL checks off and leaves the DAO as it was
				// found.
				boolean bypassAcl = enabledDao.getBypassAcl();
				try {
					enabledDao.setBypassAcl(true);
					// Skipping of recurring log entries is only switched on if it is not already
					// active. Only the caller that switched it on calls done(), so nested
					// recursive lookups do not end an outer skip early.
					boolean setSkip = !RecurringLogFilter.isSkip();
					if (setSkip) {
						RecurringLogFilter.skip();
					}
					// Try to load the parent data object from DB if null
					if (item == null && dao instanceof IGenericDao && StringUtils.isNotBlank(object)) {
						item = (T) ((IGenericDao) dao).get(((IGenericDao) dao).pkFromString(object));
					}
					List<IAclEnabledDao.ParentObject> parentObjs = null;
					if (item != null) {
						try {
							parentObjs = getParentObjects(session, enabledDao, item);
						} finally {
							if (setSkip) {
								RecurringLogFilter.done();
							}
						}
					} else if (setSkip) {
						RecurringLogFilter.done();
					}
					if (parentObjs != null) {
						List<Acls> parentAcls = new ArrayList<>();
						for (IAclEnabledDao.ParentObject parentObj : parentObjs) {
							String parentObject = parentObj.object;
							String parentOrigin = parentObj.origin;
							// A parent without its own origin is looked up under the child's
							// origin.
							if (StringUtils.isBlank(parentOrigin)) {
								parentOrigin = origin;
							}
							if (StringUtils.isNotBlank(parentObject)) {
								// This recursion resolves each parent's ACLs with the same
								// precedence, including its own defaults and further ancestors.
								// ACLs shared by several parents are added once, using
								// Acls.equals.
								List<Acls> parentCandidates = getAcls(session, null, parentObject, parentOrigin);
								if (CollectionUtils.isNotEmpty(parentCandidates)) {
									for (Acls candidate : parentCandidates) {
										if (!parentAcls.contains(candidate))
											parentAcls.add(candidate);
									}
								}
							}
						}
						if (!parentAcls.isEmpty()) {
							acls.addAll(parentAcls);
						}
					}
				} finally {
					enabledDao.setBypassAcl(bypassAcl);
				}
			}
		}

		// Check if there are any root ACLs for the given origin and inherit them if no other ACLs are found
		if (acls.isEmpty()) {
			Object dao = AclObjectUtil.getDaoForOrigin(origin);
			// The root default is used only if the DAO for this origin says it applies to the
			// item. The stored LocationsDao default is preferred over a generated root-location
			// default.
			if (dao instanceof IAclEnabledDao enabledDao && enabledDao.isRootAclApplicable(item)) {
				Acls acl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class),
						LocationsDao.class.getSimpleName());
				if (acl == null)
					acl = DefaultAclProvider.getDefaultAcl(DefaultAclProvider.ROOT_LOCATION,
							daos.getService(GroupsDaoServer.class).getAll(), true);
				if (acl != null) {
					acls.add(acl);
				}
			}
		}

		// Parse the users from the stored ACL value if they are not set
		if (CollectionUtils.isNotEmpty(acls)) {
			for (Acls acl : acls) {
				List<AclUser> users = acl.getUsers();
				// Users are parsed from the stored JSON value only when not already set, and the
				// result is cached on the Acls object. On a parse error users stays null, and the
				// ACL grants or denies nothing to anyone.
				if (users == null && StringUtils.isNotBlank(acl.getValue())) {
					try {
						users = JsonUtil.readList(acl.getValue(), AclUser.class);
						acl.setUsers(users);
					} catch (IOException e) {
						// will be ignored
					}
				}
			}
		}
		return !acls.isEmpty() ? Collections.unmodifiableList(acls) : null;
	}

	/**
	 * Retrieves the user associated with the given session context.
	 *
	 * @param session the session context from which to retrieve the user
	 * @return the {@link Users} object associated with the session
	 */
	private Users getSessionUser(final SessionContext session) {
		assert session != null;
		return session.getUser();
	}

	/**
	 * Retrieves the groups associated with the given session context.
	 *
	 * @param session the session context from which to retrieve the groups
	 * @return a list of {@link Groups} associated with the session
	 */
	private List<Groups> getSessionGroups(final SessionContext session) {
		assert session != null;
		return session.getGroups();
	}

	/**
	 * Determines whether ACLs should be bypassed for the given session. This method checks if
	 * the session is valid and if the user associated with the session belongs to a superuser
	 * group or has administrative privileges.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @return true if ACLs should be bypassed, false otherwise
	 */
	public boolean isBypassACL(final SessionContext session) {
		// No valid session means checks are bypassed, so every permission check grants access.
		if (session == null || session.getDaos() == null || getSessionUser(session) == null) {
			return true;
		}
		DaoAccessor daos = session.getDaos();
		assert daos != null;
		Users sessionUser = getSessionUser(session);
		assert sessionUser != null;
		// With policy-based permissions only membership in a group named exactly "SUPERUSER"
		// bypasses ACLs. A null group list or a DAO error means no bypass.
		if (LoginServiceImpl.isPolicyBasedPermissions()) {
			try {
				List<Groups> groups = daos.getService(GroupsDaoServer.class).getGroupsByUser(sessionUser);
				if (groups != null) {
					for (Groups group : groups) {
						if ("SUPERUSER".equals(group.getName()))
							return true;
					}
					return false;
				}
				return false;
			} catch (ServiceException e) {
				return false;
			}
		}
		String user = sessionUser.getName();
		// Without policy-based permissions the bypass depends on the user name only. The
		// comparison is case-sensitive, so "administrator" is not bypassed.
		return Strings.CS.equalsAny(user, "Administrator", "root", "sesam");
	}

	/**
	 * Checks whether there are applicable ACLs for a given entity and origin within the current session context.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param item the entity for which to check ACLs
	 * @param origin the origin table name, used to identify the type of entity
	 * @param checkOrigin if true, also checks ACLs associated with the origin table
	 * @param <T> the type of the entity, which must implement {@link IAclEntity}
	 * @return true if there are applicable ACLs, false otherwise
	 */
	private <T extends IAclEntity<?>> boolean hasApplicableAcls(final SessionContext session, final T item,
			final String origin, final boolean checkOrigin
	) {
		String method = "hasApplicableAcls";
		logger.start(method, session, item, origin);
		// Check if session and user are valid
		if (session == null || session.getDaos() == null || getSessionUser(session) == null) {
			logger.success(method, "(No valid session or session user found)");
			return true;
		}
		DaoAccessor daos = session.getDaos();
		assert daos != null;
		// Check if there are any ACLs for the item
		boolean applicable = true;
		List<Acls> acls = null;
		// Lookup errors are treated as if no ACLs were found.
		try {
			if (item != null)
				acls = getAcls(session, item, origin, false);
		} catch (ServiceException e) {
			// ignore
		}
		applicable = CollectionUtils.isNotEmpty(acls);
		if (applicable) {
			Users sessionUser = getSessionUser(session);
			assert sessionUser != null;
			List<Groups> sessionGroups = getSessionGroups(session);
			assert sessionGroups != null;
			// Check ACLs for the item
			boolean aclFound = checkForApplicableAclsInList(acls, sessionUser, sessionGroups);
			// If none of the item's ACLs names the user, ACLs anywhere in this origin are checked
			// next, and then ACLs of each parent origin. The search stops at the first origin with
			// a match.
			if (!aclFound && checkOrigin) {
				// Check ACLs for the origin table
				AclsFilter filter = new AclsFilter();
				filter.setOrigin(origin);
				List<Acls> candidates = null;
				try {
					candidates = daos.getService(AclsDaoServer.class).filter(filter);
				} catch (ServiceException e) {
					//ignore
				}
				if (CollectionUtils.isNotEmpty(candidates)) {
					aclFound = checkForApplicableAclsInList(candidates, sessionUser, sessionGroups);
				}
				// Iterate over parent origins
				if (!aclFound) {
					List<String> parentOrigins = null;
					Object dao = AclObjectUtil.getDaoForOrigin(origin);
					if (dao instanceof IAclEnabledDao) {
						parentOrigins = ((IAclEnabledDao)dao).getParentOrigins();
					}
					if (CollectionUtils.isNotEmpty(parentOrigins)) {
						for (String parentOrigin : parentOrigins) {
							filter = new AclsFilter();
							filter.setOrigin(AclObjectUtil.parseOrigin(parentOrigin));
							candidates = null;
							try {
								candidates = daos.getService(AclsDaoServer.class).filter(filter);
							} catch (ServiceException e) {
								//ignore
							}
							if (CollectionUtils.isNotEmpty(candidates)) {
								aclFound = checkForApplicableAclsInList(candidates, sessionUser, sessionGroups);
							}
							if (aclFound) {
								break;
							}
						}
					}
				}
			}
			applicable = aclFound;
		}
		logger.success(method, applicable);
		return applicable;
	}

	/**
	 * Iterates over a list of ACLs and sets a flag, if at least one ACL has been found for the current user.
	 *
	 * @param acls the list of ACLs to check for applicable permissions
	 * @param sessionUser the current session user
	 * @param sessionGroups the groups associated with the current session user
	 * @return true if at least one applicable ACL is found, false otherwise
	 */
	private boolean checkForApplicableAclsInList(final List<Acls> acls, final Users sessionUser, final List<Groups> sessionGroups) {
		String method = "checkForApplicableAclsInList";
		assert sessionUser != null;
		assert sessionGroups != null;
		// An ACL counts as applicable if it names the user or one of the user's groups. If it
		// names neither, it also counts when its everybody entry carries any DENY permission,
		// whatever the permission type.
		boolean aclFound = false;
		if (CollectionUtils.isNotEmpty(acls)) {
			for (int k = 0; k < acls.size() && !aclFound; ++k) {
				Acls acl = acls.get(k);
				assert acl != null;
				// Check if the ACL is applicable for the current user and groups
				logger.debug(method, "Check if ACL ({0}) is applicable for user {1} and groups {2}",
						acl, sessionUser, sessionGroups);

				List<AclUser> usersUnsorted = acl.getUsers();
				if (usersUnsorted == null && StringUtils.isNotBlank(acl.getValue())) {
					try {
						usersUnsorted = JsonUtil.readList(acl.getValue(), AclUser.class);
						acl.setUsers(usersUnsorted);
					} catch (IOException e) {
						//users will be ignored.
					}
				}
				if (CollectionUtils.isEmpty(usersUnsorted)) {
					continue;
				}
				// The list is sorted as a copy so the order stored on the Acls object stays
				// untouched.
				List<AclUser> users = new ArrayList<>(usersUnsorted);
				users.sort(AclUser.sorter());
				AclUser everybody = null;
				boolean checkEverybody = true;
				for (int i = 0; i < users.size() && checkEverybody; ++i) {
					// identify user of everybody
					AclUser u = users.get(i);
					// A GROUP entry without an id is the everybody entry. If the ACL has none, the
					// built-in everybody user is used in its place.
					if (u.getId() == null && AclUserType.GROUP.equals(u.getType())) {
						everybody = u;
						continue;
					}
					// check user or group
					if (u.getId() != null) {
						// Check if ACL ID matches the current user
						if (AclUserType.USER.equals((u.getType()))) {
							Long userId = null;
							try {
								// Long.decode also accepts hex and octal forms, so "0x10" matches
								// id 16 and "010" matches id 8. Ids that cannot be decoded never
								// match.
								userId = Long.decode(u.getId());
							} catch (NumberFormatException e) {
								// do nothing
								logger.debug(method, "Failed to decode user id ''{0}''", u.getId());
							}
							if (userId != null) {
								logger.debug(method, "Check ACL user ID {0} to match user ID {1}.", userId, sessionUser.getId());
								if (userId.equals(sessionUser.getId())) {
									// forbid everybody management
									checkEverybody = false;
									// user found!
									aclFound = true;
									break;
								}
							}
						}
						// Check if ACL ID matches any of the current user's groups
						else if (AclUserType.GROUP.equals((u.getType()))) {
							Long groupId = null;
							try {
								groupId = Long.decode(u.getId());
							} catch (NumberFormatException e) {
								// do nothing
								logger.debug(method, "Failed to decode group id ''{0}''", u.getId());
							}
							if (groupId != null && CollectionUtils.isNotEmpty(sessionGroups)) {
								for (Groups gu : sessionGroups) {
									logger.debug(method, "Check ACL group ID {0} to match group ID {1}.", groupId, gu.getId());
									if (groupId.equals(gu.getId())) {
										// forbid everybody management
										checkEverybody = false;
										// group found!
										aclFound = true;
										break;
									}
								}
							}
						}
					}
				}
				if (checkEverybody) {
					if (everybody == null)
						everybody = DefaultAclProvider.getAclEverybodyUser();
					assert everybody != null;
					for (AclPermission p : everybody.getPermissionsList()) {
						if (AclGrantType.DENY.equals(p.getGrantType())) {
							aclFound = true;
							break;
						}
					}
				}
			}
		}
		return aclFound;
	}

	/**
	 * Retrieves a list of parent objects associated with the given entity, as determined by the provided DAO.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param dao the ACL-enabled DAO to determine the parent objects
	 * @param entity the entity for which to retrieve parent objects
	 * @return a list of {@link IAclEnabledDao.ParentObject} instances representing the parent objects
	 * @throws ServiceException if an error occurs during the retrieval of parent objects
	 */
	public List<IAclEnabledDao.ParentObject> getParentObjects(final SessionContext session, final IAclEnabledDao dao, final IEntity<?> entity) throws ServiceException {
		assert dao != null;
		List<IAclEnabledDao.ParentObject> parents = null;
		// Returns null for a null entity or a null session. In both cases the DAO is never asked.
		if (entity != null) {
			// The Spring security context of this thread is switched to the given session only for
			// the DAO call. The previous authentication is restored even if the call throws.
			final Authentication currentSession = SecurityContextHolder.getContext().getAuthentication();
			try {
				if (session != null) {
					SecurityContextHolder.getContext().setAuthentication(session);
					parents = dao.getParentObjects(entity);
				}
			} finally {
				SecurityContextHolder.getContext().setAuthentication(currentSession);
			}
		}
		return parents;
	}

	/**
	 * Checks if the current user has permission to read the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can read the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	public <T extends IAclEntity<?>> boolean canRead(final SessionContext session, final T item,
			final String origin) throws ServiceException {
		return canRead(session, logger, item, origin);
	}

	/**
	 * Checks if the current user has permission to read the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param logger the logger to use for logging
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can read the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	private <T extends IAclEntity<?>> boolean canRead(final SessionContext session, final ContextLogger logger, final T item,
			final String origin) throws ServiceException {
		return checkPermission(session, logger, item, origin, new IDelegate() {
			@Override
			public boolean appliesForGrantTypeDeny(final AclPermissionType type) {
				assert type != null;
				// For reading, READ_EXECUTE counts as well as READ and FULL_CONTROL, so an execute
				// grant also gives read access.
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.READ.equals(type) ||
					   AclPermissionType.READ_EXECUTE.equals(type);
			}

			@Override
			public boolean appliesForGrantTypeAllow(final AclPermissionType type) {
				assert type != null;
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.READ.equals(type) ||
					   AclPermissionType.READ_EXECUTE.equals(type);
			}
		});
	}

	/**
	 * Checks if the current user has permission to write to the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can write to the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	public <T extends IAclEntity<?>> boolean canWrite(final SessionContext session, final T item,
			final String origin) throws ServiceException {
		return canWrite(session, logger, item, origin);
	}

	/**
	 * Checks if the current user has permission to write to the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param logger the logger to use for logging
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can write to the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	private <T extends IAclEntity<?>> boolean canWrite(final SessionContext session, final ContextLogger logger, final T item,
			final String origin) throws ServiceException {
		return checkPermission(session, logger, item, origin, new IDelegate() {
			@Override
			public boolean appliesForGrantTypeDeny(final AclPermissionType type) {
				assert type != null;
				// Write is granted or denied only by WRITE or FULL_CONTROL.
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.WRITE.equals(type);
			}

			@Override
			public boolean appliesForGrantTypeAllow(final AclPermissionType type) {
				assert type != null;
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.WRITE.equals(type);
			}
		});
	}

	/**
	 * Checks if the current user has permission to execute the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can execute the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	public <T extends IAclEntity<?>> boolean canExecute(final SessionContext session, final T item,
			final String origin) throws ServiceException {
		return canExecute(session, logger, item, origin);
	}

	/**
	 * The form without a session of the older callers (restapi.service.impl.MountServiceImpl): checks
	 * for the session of the current thread.
	 */
	public <T extends IAclEntity<?>> boolean canExecute(final T item, final String origin) throws ServiceException {
		return canExecute((SessionContext) SecurityContextHolder.getContext().getAuthentication(), item, origin);
	}

	/**
	 * Checks if the current user has permission to execute the specified entity of the given origin.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param logger the logger to use for logging
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @return true if the current user can execute the specified entity, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	private <T extends IAclEntity<?>> boolean canExecute(final SessionContext session, final ContextLogger logger, final T item,
			final String origin) throws ServiceException {
		return checkPermission(session, logger, item, origin, new IDelegate() {
			@Override
			public boolean appliesForGrantTypeDeny(final AclPermissionType type) {
				assert type != null;
				// Execute is granted or denied only by READ_EXECUTE or FULL_CONTROL. Plain READ
				// does not affect it.
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.READ_EXECUTE.equals(type);
			}

			@Override
			public boolean appliesForGrantTypeAllow(final AclPermissionType type) {
				assert type != null;
				return AclPermissionType.FULL_CONTROL.equals(type) ||
					   AclPermissionType.READ_EXECUTE.equals(type);
			}
		});
	}

	/**
	 * Checks if the current user has permission to perform the action specified by the delegate on the given entity.
	 *
	 * @param session the current session context, containing the DAO accessor and session user
	 * @param logger the logger to use for logging
	 * @param item the entity to check permissions for
	 * @param origin the origin table name, used to identify the type of entity
	 * @param delegate the delegate to check if the ACL permission type applies for allow/deny
	 * @param <T> the type of the entity, which must implement {@link IAclEntity}
	 * @return true if the current user has permission to perform the specified action, false otherwise
	 * @throws ServiceException if an error occurs while checking permissions
	 */
	private <T extends IAclEntity<?>> boolean checkPermission(final SessionContext session, final ContextLogger logger,
			final T item, final String origin, final IDelegate delegate) throws ServiceException {
		assert logger != null;
		assert delegate != null;
		String method = "checkPermission";
		logger.start(method);
		// A null item or blank origin is refused before any bypass check, so it is denied even for
		// administrators.
		if (item == null || StringUtils.isBlank(origin)) {
			return false;
		}
		// check for exclusions
		if (isBypassACL(session) || isExcluded(item)) {
			logger.success(method, "(ACL check by passed or item excluded)");
			return true;
		}
		// Check if session and user are valid
		if (session == null || session.getDaos() == null || getSessionUser(session) == null) {
			logger.success(method, "(No valid session or session user found)");
			return true;
		}
		DaoAccessor daos = session.getDaos();
		assert daos != null;
		String object = null;
		Object pk = item.getPK();
		if (pk != null) {
			object = pk.toString();
			// Composite keys are matched in their JSON form, since that is the object string used
			// for the ACL lookup. If serialization fails, the toString() value is used.
			if (pk instanceof AbstractSerializableObject) {
				try {
					object = JsonUtil.toString(pk);
				} catch (Exception e) {
					// object will not be set to JSON string
				}
			}
		}
		List<Acls> acls = getAcls(session, item, object, origin);
		// Having no ACL at all means access is granted.
		if (CollectionUtils.isEmpty(acls)) {
			logger.success(method, "(No ACLs found for item "+item.getPK()+" of origin "+origin);
			return true;
		}
		// Access is granted by default. Permissions are only evaluated where an entry matches, and
		// the loop over ACLs stops at the first one that leaves access denied.
		boolean hasPermission = true;
		for (int k = 0; k < acls.size() && hasPermission; ++k) {
			Acls acl = acls.get(k);
			List<AclUser> usersUnsorted = acl.getUsers();
			if (CollectionUtils.isEmpty(usersUnsorted)) {
				continue;
			}
			List<AclUser> users = new ArrayList<>(usersUnsorted);
			users.sort(AclUser.sorter());
			AclUser everybody = null;
			boolean checkEverybody = true;
			List<Groups> groupsByUserNotListedInAcl = null;
			for (int i = 0; i < users.size() && checkEverybody; ++i) {
				// identify user of everybody
				AclUser u = users.get(i);
				if (u.getId() == null && AclUserType.GROUP.equals(u.getType())) {
					everybody = u;
					continue;
				}
				// check user or group
				if (u.getId() != null) {
					// Check if ACL ID matches the current user
					if (AclUserType.USER.equals((u.getType()))) {
						Long userId = null;
						try {
							userId = Long.decode(u.getId());
						} catch (NumberFormatException e) {
							// do nothing
						}
						// A matching user entry ends the scan of this ACL, and the everybody entry
						// is not consulted.
						if (userId != null && userId.equals(getSessionUser(session).getId())) {
							// forbid everybody management
							checkEverybody = false;
							// user found!
							for (AclPermission p : u.getPermissionsList()) {
								if (AclGrantType.DENY.equals(p.getGrantType()) && delegate.appliesForGrantTypeDeny(p.getType())) {
									hasPermission = false;
									break;
								}
								if (AclGrantType.ALLOW.equals(p.getGrantType()) && delegate.appliesForGrantTypeAllow(p.getType())) {
									hasPermission = true;
									break;
								}
							}
						}
					}
					// Check if ACL ID matches any of the current user's groups
					else if (AclUserType.GROUP.equals((u.getType()))) {
						Long groupId = null;
						try {
							groupId = Long.decode(u.getId());
						} catch (NumberFormatException e) {
							// do nothing
						}
						List<Groups> groups = getSessionGroups(session);
						if (groupId != null && CollectionUtils.isNotEmpty(groups)) {
							// This tracks the user's groups that this ACL has not listed yet. The
							// everybody entry is skipped only once every group of the user is
							// listed. For a user in groups A and B, an ACL naming only A still
							// evaluates the everybody entry.
							if (groupsByUserNotListedInAcl == null)
								groupsByUserNotListedInAcl = new ArrayList<>(groups);
							for (Groups gu : groups) {
								if (groupId.equals(gu.getId())) {
									groupsByUserNotListedInAcl.remove(gu);
									if (groupsByUserNotListedInAcl.isEmpty())
										checkEverybody = false;
									for (AclPermission p : u.getPermissionsList()) {
										if (AclGrantType.DENY.equals(p.getGrantType()) && delegate.appliesForGrantTypeDeny(p.getType())) {
											hasPermission = false;
											break;
										}
										if (AclGrantType.ALLOW.equals(p.getGrantType()) && delegate.appliesForGrantTypeAllow(p.getType())) {
											hasPermission = true;
											break;
										}
									}
									// Each group entry is matched against the session groups once,
									// and the first matching group is taken.
									break;
								}
							}
						}
					}
				}
			}
			// The everybody rules apply when no user entry matched and not all of the user's
			// groups were listed. A fallback everybody user is used if the ACL has no such entry.
			if (checkEverybody) {
				if (everybody == null)
					everybody = DefaultAclProvider.getAclEverybodyUser();
				assert everybody != null;
				for (AclPermission p : everybody.getPermissionsList()) {
					if (AclGrantType.DENY.equals(p.getGrantType()) && delegate.appliesForGrantTypeDeny(p.getType())) {
						hasPermission = false;
						break;
					}
					if (AclGrantType.ALLOW.equals(p.getGrantType()) && delegate.appliesForGrantTypeAllow(p.getType())) {
						hasPermission = true;
						break;
					}
				}
			}
		}
		logger.success(method, "User "+getSessionUser(session).getId()+" has evaluated access for item "+
				item.getPK()+" of origin "+origin+" -> "+hasPermission);
		return hasPermission;
	}

	/**
	 * Checks if the specified entity is excluded from ACLs checking.
	 *
	 * @param item the entity to check for exclusion
	 * @param <T> the type of the entity, which must implement {@link IAclEntity}
	 * @return true if the entity is excluded from ACL checks, false otherwise
	 */
	private <T extends IAclEntity<?>> boolean isExcluded(final T item) {
		boolean excluded = false;
		// Items whose name or schedule starts with one of these prefixes skip ACL checks. The
		// match is case-sensitive, and a null name never matches.
		if (item instanceof Schedules) {
			excluded =  Strings.CS.startsWithAny(((Schedules) item).getName(), "Immediate_", "Restart_", "Delayed_");
		} else if (item instanceof IEventsEntity) {
			// Event entities are excluded by their own name or by their schedule name.
			excluded =  Strings.CS.startsWithAny(((IEventsEntity) item).getName(), "Immediate_", "Restart_", "Delayed_") ||
						Strings.CS.startsWithAny(((IEventsEntity) item).getScheduleName(), "Immediate_", "Restart_", "Delayed_");
		} else if (item instanceof Terms) {
			excluded =  Strings.CS.startsWithAny(((Terms) item).getSchedule(), "Immediate_", "Restart_", "Delayed_");
		}
		return excluded;
	}
}
