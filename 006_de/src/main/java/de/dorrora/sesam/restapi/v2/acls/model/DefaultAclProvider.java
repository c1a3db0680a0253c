/*
 * Builds and keeps the access control lists used when an entity has no list of its own, using one
 * shared default list (id -1) whose only entry is an everybody group. In that entry's single
 * full-control permission, whitelist mode denies and blacklist mode allows. initialize switches
 * the mode and refreshes the stored form of the default list. checkAclsFromDB and getDefaultAcl
 * read that mode, so they follow whatever initialize last set, and false until then.
 * checkAclsFromDB loads the stored lists, brings their group entries in line with the given
 * groups, and then deletes or saves each one. getDefaultAcl returns a computed root list for root
 * entities and otherwise an optional copy of the default.
 */
package de.dorrora.sesam.restapi.v2.acls.model;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.core.defaults.DefaultGroupNames;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.dao.AclsDao;
import de.dorrora.sesam.restapi.dao.LocationsDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class DefaultAclProvider {

	private DefaultAclProvider() {
	}

	/**
	 * Uses the same id -1 as DEFAULT_ACL and the "-1" object filter in getDefaultAclFromDB.
	 */
	public static final Locations ROOT_LOCATION = new Locations(-1L);

	/**
	 * Serves as the baseline in checkAclsFromDB: any stored list whose normalized value equals
	 * this one is deleted rather than saved.
	 */
	private static final Acls DEFAULT_ACL = new Acls();

	/**
	 * Starts false to match the allow permission set in the static block, so initialize(false) on
	 * a fresh class returns at once.
	 */
	private static boolean whiteList = false;

	/**
	 * Both permissions are FULL_CONTROL. These shared instances are put into the permission lists
	 * of every entry built here.
	 */
	private static final AclPermission ALLOW_PERMISSION;
	private static final AclPermission DENY_PERMISSION;
	/**
	 * The same instance sits in DEFAULT_ACL's user list, so initialize changes DEFAULT_ACL's
	 * contents when it replaces this entry's permissions.
	 */
	@Getter
	private static final AclUser aclEverybodyUser;

	static {
		aclEverybodyUser = new AclUser();
		aclEverybodyUser.setName(AclUser.getLabelEverybodyUser());
		aclEverybodyUser.setType(AclUserType.GROUP);
		aclEverybodyUser.setCanDelete(false);
		aclEverybodyUser.setCanEdit(false);

		// The permissions are built before the everybody entry receives its list and before
		// DEFAULT_ACL is normalized, so the stored value already contains the allow entry.
		ALLOW_PERMISSION = new AclPermission();
		ALLOW_PERMISSION.setGrantType(AclGrantType.ALLOW);
		ALLOW_PERMISSION.setType(AclPermissionType.FULL_CONTROL);

		DENY_PERMISSION = new AclPermission();
		DENY_PERMISSION.setGrantType(AclGrantType.DENY);
		DENY_PERMISSION.setType(AclPermissionType.FULL_CONTROL);

		List<AclPermission> permissions = new ArrayList<>();
		permissions.add(ALLOW_PERMISSION);
		aclEverybodyUser.setPermissionsList(permissions);

		DEFAULT_ACL.setId(-1L);

		List<AclUser> users = new ArrayList<>();
		users.add(getAclEverybodyUser());
		assert CollectionUtils.isNotEmpty(users);
		DEFAULT_ACL.setUsers(users);

		String value = DEFAULT_ACL.toNormalizedValueString();
		assert value != null;
		DEFAULT_ACL.setValue(value);
	}

	/**
	 * Switching to whitelist gives the everybody entry DENY and switching back gives it ALLOW; an
	 * unchanged mode leaves everything as it is.
	 */
	public static void initialize(boolean whiteList) {
		if (DefaultAclProvider.whiteList == whiteList) {
			return;
		}
		DefaultAclProvider.whiteList = whiteList;
		ArrayList<AclPermission> permissions = new ArrayList<>();
		permissions.add(whiteList ? DENY_PERMISSION : ALLOW_PERMISSION);
		aclEverybodyUser.setPermissionsList(permissions);

		assert CollectionUtils.isNotEmpty(DEFAULT_ACL.getUsers());

		// Recomputed because the permission just changed; without it, the baseline comparison in
		// checkAclsFromDB would use the old mode's text.
		String value = DEFAULT_ACL.toNormalizedValueString();
		assert value != null;
		DEFAULT_ACL.setValue(value);
	}

	/**
	 * Returns the first list stored for object "-1" and the given origin, or null when none is
	 * found or the query throws a ServiceException.
	 */
	public static Acls getDefaultAclFromDB(final AclsDao dao, final String origin) {
		assert dao != null;
		assert origin != null;
		Acls acl = null;
		try {
			final AclsFilter filter = new AclsFilter();
			filter.setObject("-1");
			filter.setOrigin(origin);
			final List<Acls> acls = dao.filter(filter);
			if (CollectionUtils.isNotEmpty(acls)) {
				assert (acls.size() == 1);
				acl = acls.get(0);
			}
		} catch (final ServiceException e) {
		}
		return acl;
	}

	/**
	 * Runs with the mode last set by initialize.
	 */
	public static void checkAclsFromDB(final AclsDao dao, final List<Groups> groups) {
		doCheckAclsFromDB(dao, groups, whiteList);
	}

	private static void doCheckAclsFromDB(final AclsDao dao, final List<Groups> groups,
			final boolean whiteList) {

		assert dao != null;

		// Does nothing when groups is null or empty.
		if (CollectionUtils.isNotEmpty(groups)) {

			// Names that are only ever added to the default list: in whitelist mode these groups
			// must be granted explicitly, while in blacklist mode they must be denied explicitly.
			String[] mandatoryGroupNamesInDefaultAcl = whiteList
					? new String[] { "ADMIN", "OPERATOR" }
					: new String[] { "RESTORE", "BACKUP" };

			List<Acls> acls = new ArrayList<>();

			// The origin is the simple class name "LocationsDao".
			Acls defaultAcl = getDefaultAclFromDB(dao, LocationsDao.class.getSimpleName());
			if (defaultAcl != null) {
				acls.add(defaultAcl);
			}

			try {
				List<Acls> candidates = dao.getAll();
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Drops id -1 so the default list, already added above, is not processed
					// twice.
					acls.addAll(
							candidates.stream().filter(c -> !Long.valueOf(-1L).equals(c.getId())).toList());
				}
			} catch (ServiceException e) {
			}

			if (CollectionUtils.isNotEmpty(acls)) {
				for (Acls acl : acls) {

					List<AclUser> users = acl.getUsers();
					// When users are missing, they are parsed from the JSON value; a parse failure
					// leaves users null, and the list is then skipped.
					if (users == null && StringUtils.isNotBlank(acl.getValue())) {
						try {
							users = JsonUtil.readList(acl.getValue(), AclUser.class);
							acl.setUsers(users);
						} catch (IOException e) {
						}
					}
					if (CollectionUtils.isEmpty(users)) {
						continue;
					}

					// Collectors.toMap throws IllegalStateException if two groups share an id.
					Map<Long, String> groupNamesById = groups.stream()
							.collect(Collectors.toMap(Groups::getId, Groups::getName));
					users = users.stream()
							.peek(u -> {
								if (StringUtils.isBlank(u.getName()) && u.getId() != null
										&& AclUserType.GROUP.equals(u.getType())) {
									// Fills in blank group names from the id; for example, id "7"
									// with group 7 named "X" becomes "X". An unknown id leaves the
									// name null, and a non-numeric id makes Long.decode throw.
									u.setName(groupNamesById.get(Long.decode(u.getId())));
								}
							}).collect(Collectors.toList());

					// Only the enabled groups are treated below.
					Set<String> groupNames = groups.stream()
							.filter(g -> Boolean.TRUE.equals(g.getEnabled()))
							.map(Groups::getName).collect(Collectors.toSet());

					// Remove all groups of user type GROUP which can not be found by name in the
					// given groups.
					users = users.stream()
							.filter(u -> u.getId() == null || !AclUserType.GROUP.equals(u.getType())
									|| groupNames.contains(u.getName()))
							.collect(Collectors.toList());

					// So, here we have the user names of users of type 'group'.
					Set<String> userNames = users.stream()
							.filter(u -> AclUserType.GROUP.equals(u.getType()) && StringUtils.isNotBlank(u.getName()))
							.map(AclUser::getName).collect(Collectors.toSet());

					// A group is added only if it is enabled and absent, and it is either custom
					// or, in the default list only, one of the mandatory names. For example, a
					// whitelist default list without OPERATOR gets an OPERATOR entry.
					Set<String> groupNamesToAdd = groupNames.stream()
							.filter(n -> !userNames.contains(n) && (DefaultGroupNames.isCustomGroup(n)
									|| (acl.equals(defaultAcl)
											&& Strings.CS.equalsAny(n, mandatoryGroupNamesInDefaultAcl))))
							.collect(Collectors.toSet());

					// New entries get the permission opposite to the everybody entry: ALLOW in
					// whitelist mode and DENY in blacklist mode. They can be edited but not
					// deleted.
					Set<AclUser> usersToAdd = groups.stream()
							.filter(g -> groupNamesToAdd.contains(g.getName()))
							.map(g -> {
								AclUser user = new AclUser();
								user.setName(g.getName());
								user.setType(AclUserType.GROUP);
								assert g.getId() != null;
								user.setId(g.getId().toString());
								user.setCanDelete(false);
								user.setCanEdit(true);
								ArrayList<AclPermission> permissions = new ArrayList<>();
								permissions.add(whiteList ? ALLOW_PERMISSION : DENY_PERMISSION);
								user.setPermissionsList(permissions);
								return user;
							}).collect(Collectors.toSet());
					users.addAll(usersToAdd);

					// For lists other than the default, existing custom-group entries not just
					// added are dropped when the default list has no group entry with the same id,
					// or when its entry has equal permissions. Only entries that differ from the
					// default list survive.
					if (!acl.equals(defaultAcl)) {
						Set<AclUser> usersToRemove = users.stream()
								.filter(u -> AclUserType.GROUP.equals(u.getType())
										&& u.getId() != null && DefaultGroupNames.isCustomGroup(u.getName())
										&& !groupNamesToAdd.contains(u.getName()))
								.filter(u -> {
									// Matches by exact, case-sensitive id and GROUP type, and
									// takes the first hit.
									AclUser userFromDefaultAcl = null;
									if (defaultAcl != null && CollectionUtils.isNotEmpty(defaultAcl.getUsers())) {
										for (AclUser candidate : defaultAcl.getUsers()) {
											if (Strings.CS.equals(candidate.getId(), u.getId())
													&& AclUserType.GROUP.equals(candidate.getType())) {
												userFromDefaultAcl = candidate;
												break;
											}
										}
									}

									return userFromDefaultAcl == null
											|| CollectionUtils.isEqualCollection(userFromDefaultAcl.getPermissionsList(),
													u.getPermissionsList());
								}).collect(Collectors.toSet());
						if (CollectionUtils.isNotEmpty(usersToRemove)) {
							users.removeAll(usersToRemove);
						}
					}

					acl.setUsers(users);
					try {
						String value = acl.toNormalizedValueString();
						// A list that ends up identical to the built-in default is deleted if it
						// has an id; otherwise its value is refreshed only if it changed, and the
						// list is persisted. A ServiceException is swallowed, so the loop carries
						// on with the next list.
						if (DEFAULT_ACL.toNormalizedValueString().equals(value)) {
							if (acl.getId() != null) {
								dao.remove(acl.getId());
							}
						} else {
							if (acl.getValue() == null || !acl.getValue().equals(value)) {
								acl.setValue(value);
							}
							dao.persist(acl);
						}
					} catch (final ServiceException e) {
					}

				}
			}
		}
	}

	/**
	 * Root locations (no parent), and every media pool, task group or schedule whatever its
	 * parent, get a root list computed from the groups. Other entities get a new list built from
	 * DEFAULT_ACL only when defaultAclIsFallback is true, and null otherwise.
	 */
	public static Acls getDefaultAcl(final IEntity<?> entity, final List<Groups> groups,
			final boolean defaultAclIsFallback) {
		if (entity == null) {
			return null;
		}
		if (entity instanceof Locations location) {

			if (location.getParentId() == null) {
				return getRootAclForClass(Locations.class, groups);
			}
		} else if (entity instanceof MediaPools || entity instanceof TaskGroups || entity instanceof Schedules) {
			return getRootAclForClass(entity.getClass(), groups);
		}
		// Non-root entities get a copy of the default ACL only if requested.
		return defaultAclIsFallback ? new Acls(DEFAULT_ACL) : null;
	}

	private static Acls getRootAclForClass(final Class<?> clazz, final List<Groups> groups) {
		return (whiteList
				? doCalculateRootAclForClassWhiteList(clazz, groups)
				: doCalculateRootAclForClassBlackList(clazz, groups));
	}

	/**
	 * Starts from DEFAULT_ACL's users and adds RESTORE, which is allowed only for MediaPools, and
	 * BACKUP, which is always denied, both with fixed ids that are replaced below.
	 */
	private static Acls doCalculateRootAclForClassBlackList(final Class<?> clazz,
			final List<Groups> groups) {

		assert clazz != null;

		Acls acl = new Acls(DEFAULT_ACL);
		assert acl != null;

		AclUser restoreUser = new AclUser();
		restoreUser.setName("RESTORE");
		restoreUser.setType(AclUserType.GROUP);
		restoreUser.setId(String.valueOf(3));
		restoreUser.setCanDelete(false);
		restoreUser.setCanEdit(true);
		List<AclPermission> permissions = new ArrayList<>();
		permissions.add(MediaPools.class.equals(clazz)
				? ALLOW_PERMISSION
				: DENY_PERMISSION);
		restoreUser.setPermissionsList(permissions);
		List<AclUser> users = acl.getUsers();
		if (users == null) {
			users = new ArrayList<>();
		}
		assert users != null;
		if (!users.contains(restoreUser)) {
			users.add(restoreUser);
		}

		AclUser backupUser = new AclUser();
		backupUser.setName("BACKUP");
		backupUser.setType(AclUserType.GROUP);
		backupUser.setId(String.valueOf(4));
		backupUser.setCanDelete(false);
		backupUser.setCanEdit(true);
		permissions = new ArrayList<>();
		permissions.add(DENY_PERMISSION);
		backupUser.setPermissionsList(permissions);
		assert users != null;
		if (!users.contains(backupUser)) {
			users.add(backupUser);
		}

		assert users != null;

		// Disabled groups are skipped, so their fixed ids stay. Because the RESTORE and BACKUP
		// objects are already in the list, updating their ids here changes the result.
		if (CollectionUtils.isNotEmpty(groups)) {
			for (Groups candidate : groups) {

				if (!Boolean.TRUE.equals(candidate.getEnabled())) {
					continue;
				} else if (Strings.CS.equals("RESTORE", candidate.getName())) {
					assert candidate.getId() != null;
					restoreUser.setId(candidate.getId().toString());
				} else if (Strings.CS.equals("BACKUP", candidate.getName())) {
					assert candidate.getId() != null;
					backupUser.setId(candidate.getId().toString());
				} else {

					// Each enabled custom group gets a DENY entry.
					boolean isCustomGroup = DefaultGroupNames.isCustomGroup(candidate.getName());
					if (isCustomGroup) {
						AclUser user = new AclUser();
						user.setName(candidate.getName());
						user.setType(AclUserType.GROUP);
						assert candidate.getId() != null;
						user.setId(candidate.getId().toString());
						user.setCanDelete(false);
						user.setCanEdit(true);
						permissions = new ArrayList<>();
						permissions.add(DENY_PERMISSION);
						user.setPermissionsList(permissions);
						if (!users.contains(user)) {
							users.add(user);
						}

					}
				}

			}
		}
		assert CollectionUtils.isNotEmpty(users);
		acl.setUsers(users);
		// Normalized only after the ids are updated, so the value shows the real group ids.
		String value = acl.toNormalizedValueString();
		assert value != null;
		acl.setValue(value);

		return acl;
	}

	/**
	 * ADMIN and OPERATOR always get ALLOW entries, and RESTORE gets one only for MediaPools.
	 * Unlike the blacklist variant, no entries are added for custom groups.
	 */
	private static Acls doCalculateRootAclForClassWhiteList(final Class<?> clazz,
			final List<Groups> groups) {

		assert clazz != null;

		Acls acl = new Acls(DEFAULT_ACL);
		assert acl != null;

		AclUser adminUser = new AclUser();
		adminUser.setName("ADMIN");
		adminUser.setType(AclUserType.GROUP);
		adminUser.setId(String.valueOf(1));
		adminUser.setCanDelete(false);
		adminUser.setCanEdit(true);
		List<AclPermission> permissions = new ArrayList<>();
		permissions.add(ALLOW_PERMISSION);
		adminUser.setPermissionsList(permissions);
		List<AclUser> users = acl.getUsers();
		if (users == null) {
			users = new ArrayList<>();
		}
		assert users != null;
		if (!users.contains(adminUser)) {
			users.add(adminUser);
		}

		AclUser operatorUser = new AclUser();
		operatorUser.setName("OPERATOR");
		operatorUser.setType(AclUserType.GROUP);
		operatorUser.setId(String.valueOf(2));
		operatorUser.setCanDelete(false);
		operatorUser.setCanEdit(true);
		permissions = new ArrayList<>();
		permissions.add(ALLOW_PERMISSION);
		operatorUser.setPermissionsList(permissions);
		assert users != null;
		if (!users.contains(operatorUser)) {
			users.add(operatorUser);
		}

		assert users != null;

		AclUser restoreUser = new AclUser();
		restoreUser.setName("RESTORE");
		restoreUser.setType(AclUserType.GROUP);
		restoreUser.setId(String.valueOf(3));
		restoreUser.setCanDelete(false);
		restoreUser.setCanEdit(true);
		permissions = new ArrayList<>();
		permissions.add(ALLOW_PERMISSION);
		restoreUser.setPermissionsList(permissions);

		if (MediaPools.class.equals(clazz)
				&& !users.contains(restoreUser)) {
			users.add(restoreUser);
		}

		assert users != null;

		if (CollectionUtils.isNotEmpty(groups)) {
			for (Groups candidate : groups) {

				if (!Boolean.TRUE.equals(candidate.getEnabled())) {
					continue;
				} else if (Strings.CS.equals("ADMIN", candidate.getName())) {
					assert candidate.getId() != null;
					adminUser.setId(candidate.getId().toString());
				} else if (Strings.CS.equals("OPERATOR", candidate.getName())) {
					assert candidate.getId() != null;
					operatorUser.setId(candidate.getId().toString());
				} else if (Strings.CS.equals("RESTORE", candidate.getName())) {
					assert candidate.getId() != null;
					restoreUser.setId(candidate.getId().toString());
				}

			}
		}
		assert CollectionUtils.isNotEmpty(users);
		acl.setUsers(users);
		String value = acl.toNormalizedValueString();
		assert value != null;
		acl.setValue(value);

		return acl;
	}

}
