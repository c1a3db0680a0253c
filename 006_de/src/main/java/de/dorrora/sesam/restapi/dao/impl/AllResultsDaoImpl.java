/*
 * Reads job, restore and media results and narrows which result types a user may see, based on
 * their roles. `filter` rewrites the caller's type list for users without the SuperUser, All or
 * ReadOnly roles, then runs the base query. `fill` adds each result's drive name by looking it up
 * in the drive DAO. `postProcessFilterQuery` turns the filter's state, media-state, type, mtime
 * and migration options into extra WHERE conditions. `getParentObjects` finds the ACL parents of
 * one result: its client (or a matching VM client), media pool, task and schedule.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.AllResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.AllResultsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("allResultsDao")
public class AllResultsDaoImpl extends AbstractResultsDaoImpl<AllResults, AllResultsMapper> implements
		AllResultsDaoServer {

	@Override
	public Integer count(final AllResultsFilter filter) throws ServiceException {
		return super.count(filter);
	}

	/**
	 * Returns null for entities that are not `AllResults` and also when no parent was found;
	 * callers never get an empty list. Only the client parent is ever swapped for another object.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		if (!(entity instanceof AllResults)) {
			return null;
		}
		final AllResults result = (AllResults) entity;
		final List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (result != null) {
			if (result.getClientId() != null) {
				Clients vmClient = null;
				final AllResultsFlag type = result.getFdiType();
				if (type != null && type.getType() != null && Strings.CS.equalsAny(type.getType().toString(), "C", "F", "D", "I", "R")) {
					Clients taskClient = null;
					if (getDaos().getService(ClientsDaoServer.class).get(result.getClientId()) == null) {
						if (StringUtils.isNotBlank(result.getTask()) && !Strings.CS.equals(result.getTask(), "*")) {
							Tasks task = null;
							final TasksDaoServer tasksDao = getDaos().getService(TasksDaoServer.class);
							assert tasksDao instanceof IAclEnabledDao;
							// The old bypass flag is saved and put back in `finally`, so the task
							// is looked up regardless of ACL but the DAO keeps its earlier setting
							// even if `get` throws.
							boolean bypassAcl = tasksDao.getBypassAcl();
							try {
								tasksDao.setBypassAcl(true);
								task = tasksDao.get(result.getTask());
							} finally {
								assert tasksDao instanceof IAclEnabledDao;
								tasksDao.setBypassAcl(bypassAcl);
							}
							// if a virtual task, see if we find client.vm_host +
							// client.vm_name from schd and try to find a client
							// with that combination
							if (task != null && task.getType() != null && task.getType().getBackupType() != null
									&& task.getType().getBackupType().isVirtual()) {
								final ClientsDaoServer clientsDao = getDaos().getService(ClientsDaoServer.class);
								assert clientsDao instanceof IAclEnabledDao;
								// This reuses the same save/restore pattern for the client DAO
								// before loading the client that belongs to the virtual task.
								bypassAcl = clientsDao.getBypassAcl();
								try {
									clientsDao.setBypassAcl(true);
									taskClient = clientsDao.get(result.getClientId());
								} finally {
									assert clientsDao instanceof IAclEnabledDao;
									clientsDao.setBypassAcl(bypassAcl);
								}
								final List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
								if (taskClient != null && StringUtils.isNotEmpty(taskClient.getName())
										&& CollectionUtils.isNotEmpty(clients)) {
									final String taskClientName = taskClient.getName();
									// Reduces the task source to a VM name. For example,
									// "VSPHERE_X:vm1,server=h,clustered=y" loses ",clustered=y",
									// then ",server=h", then the "VSPHERE_X:" prefix, leaving
									// "vm1". If a separator is missing, `substringBefore` returns
									// the string unchanged.
									String source = StringUtils.substringBefore(result.getTaskSource(), ",clustered=");
									source = StringUtils.substringBefore(source,
											Strings.CS.contains(source, ",server=") ? ",server=" : ",hostSystem=");
									source = RegExUtils.removeFirst(source, "^VSPHERE[_A-Z]*:");
									final String finSource = source;
									// Takes the first client whose vmHost equals the task client's
									// name and whose vmName equals the parsed source. If none
									// matches, the stored client id is used.
									final Optional<Clients> candidate = clients.stream()
											.filter(c -> Strings.CS.equals(c.getVmHost(), taskClientName))
											.filter(c -> Strings.CS.equals(c.getVmName(), finSource)).findFirst();
									if (candidate.isPresent()) {
										vmClient = candidate.get();
									}
								}
							}
						}
					}
				}
				// normal process or our vm/client should be used then
				if (vmClient != null && vmClient.getId() != null) {
					parents.add(new IAclEnabledDao.ParentObject(vmClient.getId().toString(), ClientsDao.class.getSimpleName()));
				} else {
					parents.add(new IAclEnabledDao.ParentObject(result.getClientId().toString(), ClientsDao.class.getSimpleName()));
				}
			}
			if (StringUtils.isNotBlank(result.getMediaPool())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getMediaPool(), MediaPoolsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getTask())) {
				final AllResultsFlag flag = result.getFdiType();
				// A task parent is added only for COPY, FULL, INCR and DIFF results that are not
				// in group mode.
				if ((AllResultsType.COPY.equals(flag.getType()) || AllResultsType.FULL.equals(flag.getType())
						|| AllResultsType.INCR.equals(flag.getType()) || AllResultsType.DIFF.equals(flag.getType()))
						&& !GroupMode.ENABLED.equals(flag.getGroupMode())) {
					parents.add(new IAclEnabledDao.ParentObject(result.getTask(), TasksDao.class.getSimpleName()));
				}
			}
			if (StringUtils.isNotBlank(result.getSchedule())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getSchedule(), SchedulesDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		// These are the origin names this DAO reports as possible ACL parents.
		return Arrays.asList("MediaPools", "Schedules", "Tasks", "Clients", "Locations");
	}

	@Override
	public AllResults get(final String pk) throws ServiceException {
		return fill(super.get(pk));
	}

	/**
	 * Sets the drive name from the drive DAO using the drive number. If no drive is found, the
	 * name is set to null. The entity is changed in place.
	 */
	private AllResults fill(final AllResults entity) throws ServiceException {
		if (entity == null) {
			return null;
		}
		final HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entity.getDriveNum());
		entity.setDriveName(drive != null ? drive.getName() : null);
		return entity;
	}

	/**
	 * Fills each element in place and returns the same list instance.
	 */
	private List<AllResults> fill(final List<AllResults> results) throws ServiceException {
		for (final AllResults c : results) {
			fill(c);
		}
		return (List<AllResults>) results;
	}

	@Override
	public List<AllResults> getAll() throws ServiceException {
		// Users without the SuperUser, All or ReadOnly roles go through `filter(null)`, so the
		// role-based narrowing of types also applies to `getAll`.
		if (!hasAnyRole("SuperUser", "All", "ReadOnly")) {
			return fill(filter(null));
		}
		return fill(super.getAll());
	}

	@Override
	public List<AllResults> filter(final AllResultsFilter filter) throws ServiceException {
		// When the filter passed in is non-null it is changed in place: its fdiTypes array is
		// replaced. For example, a user with only the Backup role and no types gets
		// RESTORE_RESULTS, COPY, FULL, DIFF and INCR. A user with only the Restore role asking for
		// [FULL] has FULL removed and gets [RESTORE_RESULTS].
		AllResultsFilter f = filter;
		if (!hasAnyRole("SuperUser", "All", "ReadOnly")) {
			if (f == null) {
				f = new AllResultsFilter();
			}
			assert(f != null);
			// A fresh ArrayList is used because the loop removes entries through the iterator and
			// the code below appends to it. The fixed-size list from `Arrays.asList` would reject
			// both.
			List<AllResultsFlag> fdiTypes = f.getFdiTypes() != null ? new ArrayList<>(Arrays.asList(f.getFdiTypes())) : new ArrayList<AllResultsFlag>();
			boolean foundBackupTypes = false;
			boolean foundRestoreTypes = false;
			if (CollectionUtils.isNotEmpty(fdiTypes)) {
				final ListIterator<AllResultsFlag> iterator = fdiTypes.listIterator();
				while(iterator.hasNext()) {
					final AllResultsFlag type = iterator.next();
					// The Restore role check runs first, so a user with both Restore and Backup
					// keeps only restore types from the request.
					if (hasAnyRole("Restore") && !AllResultsType.RESTORE_RESULTS.equals(type.getType())) {
						iterator.remove();
						continue;
					}
					if (AllResultsType.RESTORE_RESULTS.equals(type.getType())) {
						foundRestoreTypes = true;
					}
					if (hasAnyRole("Backup") &&
							!AllResultsType.RESTORE_RESULTS.equals(type.getType()) &&
							!AllResultsType.COPY.equals(type.getType()) &&
							!AllResultsType.FULL.equals(type.getType()) &&
							!AllResultsType.DIFF.equals(type.getType()) &&
							!AllResultsType.INCR.equals(type.getType())
					) {
						iterator.remove();
						continue;
					}
					if (AllResultsType.COPY.equals(type.getType()) || AllResultsType.FULL.equals(type.getType()) || AllResultsType.DIFF.equals(type.getType()) || AllResultsType.INCR.equals(type.getType())) {
						foundBackupTypes = true;
					}
				}
			}
			// add restore if restore role available, and type is missing
			if (hasAnyRole("Restore") && !foundRestoreTypes) {
				fdiTypes.add(new AllResultsFlag(AllResultsType.RESTORE_RESULTS));
			}
			// add restore if backup role available and no restore or backups have been set so far, may contain restore operations
			if (hasAnyRole("Backup") && !foundRestoreTypes && !foundBackupTypes) {
				fdiTypes.add(new AllResultsFlag(AllResultsType.RESTORE_RESULTS));
			}
			// add backup results if backup role available, and type is missing
			if (hasAnyRole("Backup") && !foundBackupTypes) {
				fdiTypes.add(new AllResultsFlag(AllResultsType.COPY));
				fdiTypes.add(new AllResultsFlag(AllResultsType.FULL));
				fdiTypes.add(new AllResultsFlag(AllResultsType.DIFF));
				fdiTypes.add(new AllResultsFlag(AllResultsType.INCR));
			}
			// Writes the narrowed list back. If every requested type was removed and no role added
			// one, the array becomes empty, and `postProcessFilterQuery` then adds no type
			// condition.
			f.setFdiTypes(fdiTypes.toArray(new AllResultsFlag[0]));
		}
		return fill(super.filter(f));
	}

	@Override
	public List<Date> getSesamDate() throws ServiceException {
		final List<Date> results = new ArrayList<>();
		for (final String s : getMapper().selectSesamDate()) {
			final Date d = HumanDate.toDate(s);
			if (d != null) {
				results.add(d);
			}
		}
		return results;
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// These are the columns that the base class's regex search runs over.
		return List.of("type", "saveset", "id", "object", "task", "client", "msg");
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter bfilter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		super.postProcessFilterQuery(bfilter, provider);
		if(bfilter instanceof AllResultsFilter) {
			AllResultsFilter filter = (AllResultsFilter) bfilter;
			provider.setForceColumns(filter.getForceColumns());
			checkStopTimeFilter(provider, filter);

			if (filter.getMtime() != null) {
				// This is a strict "greater than", so rows whose mtime equals the given time are
				// excluded. The time is passed with nanoseconds stripped.
				provider.getWhereClause().andGreaterThan("mtime", new TimestampHandler.TimestampNoNanos(filter.getMtime().getTime()));
			}
			// Only an explicit false adds the two conditions (blocks > 0 and state '0' or '1').
			// Null or true leaves the query unchanged.
			if (filter.getBrokenBackups() != null && !filter.getBrokenBackups()) {
				provider.getWhereClause().andCondition("blocks > 0");
				provider.getWhereClause().andCondition("state IN ('0', '1')");
			}
			// check for filter EX, filter PST, etc
			final StringBuilder sb = new StringBuilder();
			// Builds a single grouped condition. For non-media rows, the state must be in the
			// values of the chosen states; it is OR'd with a matching clause for media rows ('m',
			// 'Gm'). With only states set, the result is "((type not in ( 'm', 'Gm' ) and state in
			// ('0', '1'))" plus the final ")".
			StateType[] states = filter.getStates();
			if (states != null) {
				sb.append("((type not in ( 'm', 'Gm' ) ");
				sb.append("and state in (");
				// An empty but non-null array means the user deselected everything, so the values
				// of `NONE_SELECTED` are used. A null array adds no state condition at all.
				if (states.length == 0) {
					states = new StateType[] { StateType.NONE_SELECTED };
				}
				boolean first = true;
				for (final StateType t : states) {
					if (!first) {
						sb.append(", ");
					}
					final String[] values = t.getValues();
					assert(values != null && values.length > 0);
					boolean firstState = true;
					for (final String v : values) {
						if (!firstState) {
							sb.append(", ");
						}
						sb.append("'");
						sb.append(v);
						sb.append("'");
						firstState = false;
					}
					first = false;
				}
				sb.append("))");
			}
			if (Boolean.TRUE.equals(filter.getSkipChildren())) {
				// Keeps rows whose subtask_flag is anything other than '1', including NULL, which
				// a plain "!=" comparison would drop.
				final String skipChildrenCondition = " (" + doPrefixColumn("subtask_flag") + "!='1' OR "+ doPrefixColumn("subtask_flag") + " IS NULL)";
				provider.getWhereClause().andCondition(skipChildrenCondition);
			}
			MediaResultState[] mediaStates = filter.getMediaStates();
			if (mediaStates != null) {
				// The media clause either continues the group that the states clause opened, with
				// " OR ", or opens the outer parenthesis itself. That way the single ")" appended
				// at the end always balances.
				if (states != null) {
					sb.append(" OR ");
				} else {
					sb.append("(");
				}
				sb.append("(type in ( 'm', 'Gm' ) ");
				sb.append("and state in (");
				if (mediaStates.length == 0) {
					mediaStates = new MediaResultState[] { MediaResultState.NONE_SELECTED };
				}
				boolean first = true;
				for (final MediaResultState t : mediaStates) {
					if (!first) {
						sb.append(", ");
					}
					final String[] values = t.getValues();
					assert(values != null && values.length > 0);
					boolean firstState = true;
					for (final String v : values) {
						if (!firstState) {
							sb.append(", ");
						}
						sb.append("'");
						sb.append(v);
						sb.append("'");
						firstState = false;
					}
					first = false;
				}
				sb.append("))");
			}
			if (sb.length() > 0) {
				sb.append(")");
				provider.getWhereClause().andCondition(sb.toString());
			}
			// check for filter PSI, PSF, etc
			if (ArrayUtils.isNotEmpty(filter.getFdiTypes())) {
				final List<String> values = new ArrayList<>();
				for(final AllResultsFlag flag : filter.getFdiTypes()) {
					addVariants(values, flag);
				}
				provider.getWhereClause().andIn("type", values);
			}
			// Excluded types are always removed in both plain and group-mode form.
			if (ArrayUtils.isNotEmpty(filter.getExcludeEventType())) {
				final List<String> values = new ArrayList<>();
				for (final AllResultsType flag : filter.getExcludeEventType()) {
					addVariants(values, flag);
				}
				provider.getWhereClause().andNotIn("type", values);
			}
			if (Boolean.TRUE.equals(filter.getHideParentMigrations())) {
				// Rows of type 'c' or 'r' are hidden when some migration_results row has this
				// row's id as its parent_task. All other types always pass.
				final String migrationCondition = "(" + doPrefixColumn("type")
						+ " NOT IN ('c', 'r') OR NOT EXISTS ("
						+ "   SELECT 1 FROM migration_results mr"
						+ "   WHERE mr.parent_task = " + doPrefixColumn("id") + " ))";
				provider.getWhereClause().andCondition(migrationCondition);
			}
		}
	}

	/**
	 * Adds the type's string form both without and with `GroupMode.ENABLED`. The group mode is
	 * reset to null afterwards, but the flag is a fresh local object.
	 */
	private void addVariants(final List<String> values, final AllResultsType type) {
		assert(values != null);
		AllResultsFlag flag = new AllResultsFlag(type);
		values.add(flag.toString());
		flag.setGroupMode(GroupMode.ENABLED);
		values.add(flag.toString());
		flag.setGroupMode(null);
	}

	/**
	 * This changes the caller's flag while building values. A typed flag without a group mode adds
	 * its plain and grouped forms and is reset. A typed flag with a group mode adds only itself. A
	 * flag that is untyped or NONE, with a group mode, adds every non-NONE type and keeps the last
	 * type set. An untyped flag without a group mode adds nothing.
	 */
	private void addVariants(final List<String> values, final AllResultsFlag flag) {
		assert(values != null);
		assert(flag != null);
		if (flag.getType() != null && flag.getType() != AllResultsType.NONE) {
			values.add(flag.toString());
			if (flag.getGroupMode() == null) {
				flag.setGroupMode(GroupMode.ENABLED);
				values.add(flag.toString());
				flag.setGroupMode(null);
			}
		} else {
			if (flag.getGroupMode() != null) {
				for (AllResultsType f : AllResultsType.values()) {
					if (f != AllResultsType.NONE) {
						flag.setType(f);
						values.add(flag.toString());
					}
				}
			}
		}
	}
}
