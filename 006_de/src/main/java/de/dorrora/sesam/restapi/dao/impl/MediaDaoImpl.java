/*
 * Manages media records through a generic string-keyed DAO, adding media-specific checks and side
 * effects. validate checks that pool, drive, media type and location references resolve before
 * deferring to the base check. postProcessFilterQuery rewrites the sort order and adds SQL
 * conditions for MediaFilter options. update, remove and initialize call external commands through
 * the remote access service ("hash_key", "remove", "intro") after or instead of database changes.
 * remove marks a medium deprecated and repairs dangling references before saving it, and a media
 * cache is registered once when the class loads.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.DataStoresDao;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediaMapper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Dao-Implementation for the Media.
 */
@Service("mediaDao")
public class MediaDaoImpl extends GenericStringDao<Media, MediaMapper> implements MediaDaoServer {

	static {
		// Runs once at class load, registering an EntityCache for Media under the MediaDaoServer
		// type and the "media" key.
		CacheFactory.add(Media.class, new EntityCache(MediaDaoServer.class, "media"));
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof Media)) { return null; }
		Media media = (Media) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (media != null) {
			if (StringUtils.isNotBlank(media.getPoolName())) {
				parents.add(new IAclEnabledDao.ParentObject(media.getPoolName(), MediaPoolsDao.class.getSimpleName()));
			}
			// The loader number is a Long and is turned into its string form to serve as the
			// parent key.
			if (media.getLoaderNum() != null) {
				parents.add(new IAclEnabledDao.ParentObject(media.getLoaderNum().toString(), HwLoadersDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(media.getLocation())) {
				parents.add(new IAclEnabledDao.ParentObject(media.getLocation(), DataStoresDao.class.getSimpleName()));
			}
		}
		// An empty result becomes null and a non-empty one is wrapped read-only, so callers cannot
		// add parents to it.
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		// A fixed list of three origin names, returned in this order.
		return Arrays.asList("MediaPools", "Clients", "Locations");
	}

	@Override
	protected void validate(Media entry) throws ServiceException {
		if (StringUtils.isNotBlank(entry.getPoolName()) && getDaos().getService(MediaPoolsDaoServer.class).get(entry.getPoolName()) == null) {
			throw new ObjectNotFoundException("media.pool", entry.getPoolName());
		}
		if (entry.getDriveNum() != null && getDaos().getService(HwDrivesDaoServer.class).get(entry.getDriveNum()) == null) {
			throw new ObjectNotFoundException("media.drive_num", entry.getDriveNum());
		}
		if (StringUtils.isNotBlank(entry.getMediaType())) {
			MediaTypes mediaType = getDaos().getService(MediaTypesDaoServer.class).get(entry.getMediaType());
			if (mediaType == null){
				throw new ObjectNotFoundException("media.media_type", entry.getMediaType());
			}
		}
		if (StringUtils.isNotBlank(entry.getLocation()) && getDaos().getService(DataStoresDaoServer.class).get(entry.getLocation()) == null) {
			throw new ObjectNotFoundException("media.location", entry.getLocation());
		}
		// The base validation runs only after every reference check has passed.
		super.validate(entry);
	}
	
	@Override
	public List<Media> filter(final MediaFilter filter) throws ServiceException {
		// Delegates unchanged to the generic filter.
		return super.filter(filter);
	}

	@Override
	public List<Media> getByLocation(String location) throws ServiceException {
		if (location == null) { return null; }
		List<Media> list = new ArrayList<Media>();
		for (Media candidate : getAll()) {
			if (location.equals(candidate.getLocation())) {
				list.add(candidate);
			}
		}
		return list;
	}

	@Override
	public List<Media> getByDrive(HwDrives drive) throws ServiceException {
		assert drive != null;
		List<Media> medias = getAll();
		ArrayList<Media> ret = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(medias)) {
			medias.forEach(media -> {
				if (drive.getId().equals(media.getDriveNum())) {
					ret.add(media);
				}
			});
		}
		return ret;
	}

	@Override
	protected String doGetTableNameForFilter() {
		// Table alias for filter queries; the regex columns below use the same "r." prefix for
		// media columns.
		return "r";
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// Columns searched by the regex filter. Some carry the "r." alias and some are left bare.
		return List.of("r.label", "r.barcode", "pool", "media_type", "r.comment", "r.msg");
	}
	
	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		super.postProcessFilterQuery(filter, provider);
		if (filter instanceof MediaFilter) {
			if (StringUtils.isNotBlank(provider.getOrderByClause())) {
				// The order-by clause is split on commas, and each column is normalised on its
				// own.
				String[] sortColumns = StringUtils.split(provider.getOrderByClause(), ',');
				ArrayList<String> l = new ArrayList<>();
				Stream.of(sortColumns).forEach(col -> {
					// Strips a trailing " asc" or " desc" (any case) from the trimmed column to
					// get the bare column name.
					String c = Strings.CI.removeEnd(Strings.CI.removeEnd(col.trim(), " asc"), " desc");
					// "object", with or without the "r." alias, is mapped to "g.object". Other
					// unqualified names get the table prefix, and names that already contain a dot
					// are kept.
					if (Strings.CS.equalsAny(c, "r.object", "object")) {
						c = "g.object";
					} else if (!Strings.CS.contains(c, ".")) {
						c = doPrefixColumn(c);
					}
					if (Strings.CI.endsWith(col, " asc") || Strings.CI.endsWith(col, " desc")) {
						l.add(c + " " + StringUtils.trim(col.substring(col.length() - 4)));
					}
					l.add(c);
				});
				String orderBy = Joiner.on(",").join(l);
				assert StringUtils.isNotBlank(orderBy);
				// When the rebuilt clause ends without a direction, the filter's asc flag adds one
				// at the end. For example, "label" with asc false becomes the prefixed label
				// column followed by " desc".
				if (!Strings.CI.endsWith(orderBy, " asc") && !Strings.CI.endsWith(orderBy, " desc")) {
					orderBy += filter.asc ? " asc" : " desc";
				}
				provider.setOrderByClause(orderBy);
			}
			MediaFilter cfilter = (MediaFilter) filter;
			// filterDeprecated true drops rows whose locked column is 'X'.
			if (cfilter.getFilterDeprecated() != null && cfilter.getFilterDeprecated().booleanValue()) {
				provider.getWhereClause().andCondition(doPrefixColumn("locked") + " <> 'X'");
			}
			if (cfilter.getResultDay() != null) {
				// resultDay keeps only labels that appear in result_lbls for a saveset whose
				// results row has a sesam_date, truncated to the hour, equal to the start of that
				// day written as a date-only string.
				provider.getWhereClause().andCondition(doPrefixColumn("label") + " in (select label from result_lbls where saveset in (select saveset from results where date_trunc('hour',sesam_date)='" +
						DateUtils.dateToDateOnlyStr(HumanDate.getStartOfDay(cfilter.getResultDay())) + "'))");
			}
			// current true requires all four of these: eom_state not 'y', close_tape not 'y' or
			// NULL, locked not '-', and an eol later than now.
			if (cfilter.getCurrent() != null && cfilter.getCurrent().booleanValue()) {
				provider.getWhereClause().andNotEqualTo(doPrefixColumn("eom_state"), "y");
				provider.getWhereClause().andCondition("(" + doPrefixColumn("close_tape") + " <> 'y' OR close_tape is NULL)");
				provider.getWhereClause().andNotEqualTo(doPrefixColumn("locked"), "-");
				provider.getWhereClause().andGreaterThan(doPrefixColumn("eol"), new Timestamp(System.currentTimeMillis()));
			}
			if (Boolean.TRUE.equals(cfilter.getFilterDatastoreMedia())) {
				// Excludes media whose pool uses a drive group that contains any drive of type
				// DISK_STORE.
				provider.getWhereClause().andCondition("(" + doPrefixColumn("pool") + " NOT IN (select name FROM media_pools WHERE drive_grp IN (select DISTINCT grp_id FROM hw_drives WHERE drive_type='DISK_STORE')))");
			}
		}
	}

	@Override
	public Media create(final Media entity) throws ServiceException {
		assert entity != null;
		if (StringUtils.isNotBlank(entity.getName()) && !entity.getName().matches("^[a-zA-Z0-9_-]*$")) {
			throw new InvalidValueException(Media.class.getName() + ".name");
		}
		return super.create(entity);
	}
	
	@Override
	public Media update(Media entry) throws ServiceException {
		assert entry != null;
		Media original = get(entry.getName());
		assert original != null;
		// The flag counts as changed when it goes from null to a value or the stored value differs
		// from the new one.
		boolean cryptFlagChanged = (original.getCryptFlagMedia() == null && entry.getCryptFlagMedia() != null) ||
				(original.getCryptFlagMedia() != null && !original.getCryptFlagMedia().equals(entry.getCryptFlagMedia()));
		// The key counts as changed when a blank key becomes non-blank, or when the decrypted
		// stored and new keys differ. Equal plain keys therefore count as unchanged even if their
		// encrypted forms differ.
		boolean cryptKeyChanged = (StringUtils.isBlank(original.getCryptKeyMedia()) && StringUtils.isNotBlank(entry.getCryptKeyMedia())) ||
				(StringUtils.isNotBlank(original.getCryptKeyMedia()) && !Strings.CS.equals(EncryptUtils.getInstance().decrypt(original.getCryptKeyMedia()), EncryptUtils.getInstance().decrypt(entry.getCryptKeyMedia())));
		// The update is stored before the external call, so a failing hash_key call below leaves
		// the new values saved.
		entry = super.update(entry);
		if (cryptFlagChanged || cryptKeyChanged) {
			// hash_key runs only when a relevant setting changed and the saved entry still has a
			// key. A null result or exit code -99 is reported as a failed external process.
			if (StringUtils.isNotBlank(entry.getCryptKeyMedia())) {
				ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMArch(false, "hash_key", null, null, null, null, null, entry.getName(), null, null, null, null, null, null, null, false);
				if (exeInfo == null || exeInfo.getExitCode().intValue() == -99) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
				}
			}
		}
		return entry;
	}

	@Override
	public Boolean resetLoaderAndSlot(Long lader, Long slot) {
		getMapper().resetLoaderAndSlot(lader, slot);
		return true;
	}

	/**
	 * Shared removal path: load the medium, check ACL write access, check the lock and expiry
	 * state, mark it deprecated, repair dangling references, save it, then call the external
	 * "remove" command.
	 */
	private String remove(final String name, boolean force, boolean initialize) throws ServiceException {
		Media media = get(name);
		if (media == null) {
			throw new ObjectNotFoundException("media", name);
		}
		// The write check is skipped only when the ACL bypass is active.
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(getSession(), media, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, media.getPK(), "DB:media");
			}
		}
		Date over = media.getEol();
		MediaLockType locked = media.getLocked();
		// A missing eol counts as already expired.
		boolean overIsOlder = over == null ? true : over.before(new Date());
		// Without force, three lock and expiry cases are rejected: expired and LOCKED, not expired
		// and UNLOCKED, and not expired and LOCKED. For example, an eol of tomorrow with UNLOCKED
		// is refused as "locked", while an expired UNLOCKED medium goes through.
		if (!force) {
			if (overIsOlder && locked == MediaLockType.LOCKED) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media", "write protected");
			}
			if (!overIsOlder && locked == MediaLockType.UNLOCKED) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media", "locked");
			}
			if (!overIsOlder && locked == MediaLockType.LOCKED) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media", "locked and write protected");
			}
		}
		// Looks up at most one drive holding this label. That drive's id, or null, goes to the
		// external command.
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setLabel(media.getName());
		filter.maxResults = 1;
		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
		Long isInDrive = drives != null && !drives.isEmpty() ? drives.get(0).getId() : null;
		media.setLocked(MediaLockType.DEPRECATED);
		// The pool name is kept before any replacement, so the external command receives the
		// medium's original pool.
		String originalPoolName = media.getPoolName();
		if (StringUtils.isNotBlank(media.getPoolName())) {
			MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).get(media.getPoolName());
			// A pool that no longer exists is replaced by the first pool from
			// getDataStoreFree(false), or else by the first of all pools. If no pool exists at
			// all, the name is left unchanged.
			if (pool == null) {
				List<MediaPools> pools = getDaos().getService(MediaPoolsDaoServer.class).getDataStoreFree(false);
				if (pools == null || pools.isEmpty()) {
					pools = getDaos().getService(MediaPoolsDaoServer.class).getAll();
				}
				if (pools != null && !pools.isEmpty()) {
					media.setPoolName(pools.get(0).getName());
				}
			}
		}
		// A drive number or location that no longer resolves is cleared, so the saved record holds
		// no dangling reference.
		if (media.getDriveNum() != null) {
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(media.getDriveNum());
			if (drive == null) {
				media.setDriveNum(null);
			}
		}
		if (StringUtils.isNotBlank(media.getLocation())) {
			DataStores datastore = getDaos().getService(DataStoresDaoServer.class).get(media.getLocation());
			if (datastore == null) {
				media.setLocation(null);
			}
		}
		super.update(media);
		// Passes the drive id, the original pool, "over" when initializing, the name and the force
		// flag. The command's result is not checked, and the name is returned.
		getDaos().getRemoteAccess().executeSMArch(false, "remove", isInDrive != null ? String.valueOf(isInDrive) : null, originalPoolName, initialize ? "over" : null, null, null, name, null, null, null, null, null, null, null, force);
		return name;
	}

	@Override
	public String forceRemove(final String name, final Boolean initialize) throws ServiceException {
		// A null initialize counts as false.
		return remove(name, true, Boolean.TRUE.equals(initialize));
	}

	@Override
	public String remove(final String name) throws ServiceException {
		assert name != null;
		// Normal removal, with no force and no initialization.
		return remove(name, false, false);
	}

	@Override
	public Boolean removeMetaData(String name, Long driveNum, Boolean initialize) throws ServiceException {
			//If "initialize" is set, parameter "driveNum" is needed
		if (StringUtils.isBlank(name) || (Boolean.TRUE.equals(initialize) && driveNum == null)) { return false; }	// Abort
		getDaos().getRemoteAccess().executeSMArch(false, "remove_journal", Boolean.TRUE.equals(initialize) ? String.valueOf(driveNum) : null, null, Boolean.TRUE.equals(initialize) ? "over" : null, null, null, name, null, null, null, null, null, null, null, false);
		return true;
	}

	@Override
	public Long initialize(MediaDto dto) throws ServiceException {
		if (dto == null) { return null; }
		validateIntro(dto);
		HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(dto.getDriveNum());
		if (drive == null) {
			throw new ObjectNotFoundException("hw_drives", dto.getDriveNum());
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:hw_drives");
			}
		}
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMArch(false, "intro", String.valueOf(dto.getDriveNum()),
				dto.getPoolName(), dto.getAction().name().toLowerCase(), null, dto.getOptions(), dto.getLabel(),
				dto.getMediaType().getName(), dto.getFormat(), dto.getBarCode(), dto.getStoragePoolLocation(), null, "", null, false);
		// Exit code -99 means the command was not found. Any other code, for example 0, is
		// returned as a long (0L).
		switch (exeInfo.getExitCode()) {
		case -99:
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		default:
			return (long) exeInfo.getExitCode().intValue();
		}
	}

	/**
	 * Checks run in a fixed order: the pool must be present and exist, then the media type, then
	 * the drive. Options, if given, must be check, nocheck or recover in any case, and the action
	 * must be set. "Check" passes, but "checks" fails because the whole string must match.
	 */
	private void validateIntro(MediaDto dto) throws IllegalParameterException, ServiceException, ObjectNotFoundException {
		if (StringUtils.isEmpty(dto.getPoolName())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "media.pool");
		}
		if (getDaos().getService(MediaPoolsDaoServer.class).get(dto.getPoolName()) == null) {
			throw new ObjectNotFoundException("media.pool", dto.getPoolName());
		}
		if (dto.getMediaType() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "media.media_type");
		}
		if (getDaos().getService(MediaTypesDaoServer.class).get(dto.getMediaType().getName()) == null) {
			throw new ObjectNotFoundException("media.media_type", dto.getMediaType());
		}
		if (dto.getDriveNum() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "media.drive");
		}
		if (getDaos().getService(HwDrivesDaoServer.class).get(dto.getDriveNum()) == null) {
			throw new ObjectNotFoundException("media.drive", dto.getDriveNum());
		}
		if (dto.getOptions() != null && !dto.getOptions().toUpperCase().matches("CHECK|NOCHECK|RECOVER")) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, "option  (check|nocheck|recover), dto.getOption()");
		}
		if (dto.getAction() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "action  (over|take)");
		}
	}
}
