/*
 * Implements data access for media action results and locates their protocol (log) files on the
 * server. Single and list reads, and updates, pass through fill, which sets a missing drive name
 * from the drive number. Filter queries get extra SQL conditions from MediaResultsFilter after the
 * base class has added its own. The protocol methods build a file name from the action type and
 * the result's fields, find a location key and a day label, and hand them to ServerServiceServer
 * to locate or read the file.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.io.FileUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaResultsDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediaResultsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("mediaResultsDao")
public class MediaResultsDaoImpl extends AbstractResultsDaoImpl<MediaResults, MediaResultsMapper> implements MediaResultsDaoServer {

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof MediaResults)) {
			return null;
		}
		MediaResults result = (MediaResults) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (result != null) {
			if (result.getClientId() != null) {
				parents.add(new IAclEnabledDao.ParentObject(result.getClientId().toString(), ClientsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getPool())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getPool(), MediaPoolsDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("MediaPools", "Clients", "Locations");
	}

	@Override
	public Integer count(final MediaResultsFilter filter) throws ServiceException {
		return super.count(filter);
	}

	@Override
	public List<MediaResults> filter(final MediaResultsFilter filter) throws ServiceException {
		return fill(super.filter(filter));
	}

	@Override
	public MediaResults get(String id) throws ServiceException {
		return fill(super.get(id));
	}

	@Override
	public List<MediaResults> getAll() throws ServiceException {
		return fill(super.getAll());
	}

	@Override
	public MediaResults update(MediaResults entity) throws ServiceException {
		return fill(super.update(entity));
	}
	
	/**
	 * Mutates the entity in place and only when its drive name is blank. It looks the drive up by
	 * drive number, and the name becomes null when no drive is found.
	 */
	private MediaResults fill(MediaResults entity) throws ServiceException {
		if (entity == null) {
			return null;
		}
		if (StringUtils.isBlank(entity.getDriveName())) {
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entity.getDriveNum());
			entity.setDriveName(drive != null ? drive.getName() : null);
		}
		return entity;
	}

	/**
	 * Fills each element and returns the same list instance, so callers see the changed entities.
	 */
	private List<MediaResults> fill(final List<MediaResults> results) throws ServiceException {
		for (MediaResults c : results) {
			fill(c);
		}
		return results;
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		return List.of("id", "client", "msg", "action", "data_store", "pool", "label", "device", "device_name");
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter bfilter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		super.postProcessFilterQuery(bfilter, provider);
		if (bfilter instanceof MediaResultsFilter) {
			MediaResultsFilter filter = (MediaResultsFilter) bfilter;
			provider.setForceColumns(filter.getForceColumns());
			checkStopTimeFilter(provider, filter);
			if (filter.getMtime() != null) {
				// Strictly greater than the given time, compared as a timestamp without
				// nanoseconds.
				provider.getWhereClause().andGreaterThan("mtime", new TimestampHandler.TimestampNoNanos(filter.getMtime().getTime()));
			}
			if (filter.getSessionIds() != null) {
				// quotes inside the ids are doubled to keep them literal
				List<String> sessionIds = filter.getSessionIds().stream().filter(StringUtils::isNotBlank).map(s -> ("'" + s.replace("'", "''") + "'")).collect(Collectors.toList());
				// Blank ids are dropped first. For example, ids "a", " " and "b'c" give session_id
				// in ( 'a','b''c' ), and a list left empty adds no condition.
				if (!sessionIds.isEmpty()) {
					provider.getWhereClause().andCondition("session_id in ( " + Joiner.on(',').join(sessionIds) + " )");
				}
			}
			if (Boolean.TRUE.equals(filter.getSkipChildren())) {
				// Keeps rows with no parent session (id 'single', NULL or empty), or whose session
				// id is not the id of any media result. The date range clause, when present, is
				// placed inside the subquery before the two closing parentheses.
				String skipChildrenCondition = "((session_id='single' OR session_id IS NULL OR session_id='') OR session_id NOT IN (SELECT id FROM media_results";
				String whereClause = makeWhereClauseFromDateTimeRangeFilter(filter);
				if (StringUtils.isNotBlank(whereClause)) {
					skipChildrenCondition += whereClause;
				}
				skipChildrenCondition += "))";
				provider.getWhereClause().andCondition(skipChildrenCondition);
			}
			if (Boolean.TRUE.equals(filter.getLastDatastoreActions())) {
				provider.setLastDatastoreActions(true);
				provider.setForceColumns("id,state,data_store,action,start_time,stop_time,msg,message");
				// The condition uses alias x, so it depends on the query shape the provider builds
				// once lastDatastoreActions is set.
				provider.getWhereClause().andCondition("x.r <= 4");
			}
			// Action type is matched case-insensitively: "tape" keeps rows without a data store,
			// "datastore" keeps rows with one, and any other value adds nothing.
			if (Strings.CI.equals("tape", filter.getActionType())) {
				provider.getWhereClause().andCondition("(data_store IS NULL OR data_store = '')");
			} else if (Strings.CI.equals("datastore", filter.getActionType())) {
				provider.getWhereClause().andCondition("(data_store IS NOT NULL AND data_store <> '')");
			}
		}
	}

	@Override
	public List<Date> getSesamDate() throws ServiceException {
		List<Date> results = new ArrayList<>();
		for (String s : ((MediaResultsMapper)getMapper()).selectSesamDate()) {
			Date d = HumanDate.toDate(s);
			if (d != null) {
				results.add(d);
			}
		}
		return results;
	}

	@Override
	public FileContentDto getProtocolFile(MediaResults result, String selector, Long offset, Integer length) throws IOException {
		final String method = "getProtocolFile";
		getLogger().start(method, result, selector, offset, length);

		String type = "gv_rw_prot_media";
		if (Strings.CS.equalsAny(selector, "pre", "post")) {
			type = "gv_rw_prepost";
		}
		if (Strings.CS.equals(selector, "prt") && MediaActionType.INITIALIZE.equals(result.getAction())) {
			final FileContentDto candidate = getProtocolFile(result, "init", offset, length);
			if (candidate != null) {
				return candidate;
			} else {
				type = "gv_rw_lis";
			}
		}

		ServerServiceServer serverService = getDaos().getService(ServerServiceServer.class);
		assert serverService != null;

		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		// A result without a sesam date falls back to the current sesam day. If that lookup fails,
		// the blank label is passed on.
		if (StringUtils.isBlank(dayLbl)) {
			try {
				dayLbl = serverService.getCurrentSesamDay();
			} catch (ServiceException e) {
				// ignore
			}
		}
		String fileName = makeProtocolName(selector, result);

		File file = serverService.locateFile(type, null, fileName, dayLbl);
		// When a READCHECK file is not found under the current naming, the older name pattern is
		// used for the read. The location key stays the same.
		if ((file == null || !file.exists()) && MediaActionType.READCHECK.equals(result.getAction())) {
			fileName = makeReadCheckProtocolNameForMediaOld(selector, result);
		}
		getLogger().debug(method, "Media action log file name: " + fileName);

		return serverService.readTextFile(type, "media action log", "media", fileName, dayLbl, offset, length);
	}

	@Override
	public List<ServerFileListDto> getProtocolFileList(MediaResults result) throws ServiceException {
		assert result != null;
		List<ServerFileListDto> fileList = new ArrayList<>();

		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		if (StringUtils.isBlank(dayLbl)) {
			dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
		}
		String[] selectors = MediaActionType.INITIALIZE.equals(result.getAction())
				? new String[]{"init", "prt", "pre", "post"}
				: new String[]{"prt", "pre", "post"};
		for (String selector : selectors) {
			String gvPath = "gv_rw_prot_media";
			if (Strings.CS.equalsAny(selector, "pre", "post")) {
				gvPath = "gv_rw_prepost";
			}
			if (Strings.CS.equals(selector, "prt") && MediaActionType.INITIALIZE.equals(result.getAction())) {
				gvPath = "gv_rw_lis";
			}
			String fileName = makeProtocolName(selector, result);
			File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, null, fileName, dayLbl);
			if ((file == null || !file.exists()) && MediaActionType.READCHECK.equals(result.getAction())) {
				fileName = makeReadCheckProtocolNameForMediaOld(selector, result);
				file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, null, fileName, dayLbl);
			}
			if (file != null) {
				// When the located file is compressed, the reported name gets ".gz", so the listed
				// name matches the stored file.
				if (!Strings.CI.endsWith(fileName, ".gz") && Strings.CI.endsWith(file.getName(), ".gz")) {
					fileName += ".gz";
				}
				ServerFileListDto dto = new ServerFileListDto();
				dto.setName(fileName);
				dto.setLocation(gvPath);
				dto.setType("media");
				dto.setDayLbl(dayLbl);
				dto.setSize(FileUtils.getSizeOfFile(file));
				dto.setLastModified(file.lastModified());
				dto.setSelector(selector);
				fileList.add(dto);
			}
		}

		return fileList;
	}

	private String makeProtocolName(String selector, MediaResults mediaResult) {
		// Only the pair "init" selector with an INITIALIZE action uses the newer init naming.
		// Every other selector for INITIALIZE gets the ".not" naming, and actions without their
		// own case get the generic pattern.
		if (Strings.CI.equals(selector, "init") && MediaActionType.INITIALIZE.equals(mediaResult.getAction())) {
			return makeInitializeProtocolNameNew(selector, mediaResult);
		}
		switch (mediaResult.getAction()) {
		case INITIALIZE:
			return makeInitializeProtocolName(selector, mediaResult);
		case INTRODUCE:
			return makeIntroProtocolName(selector, mediaResult);
		case READCHECK:
			return makeReadCheckProtocolName(selector, mediaResult);
		case INVENTORY:
			return makeInventoryProtocolName(selector, mediaResult);
		case CONFIG_DRIVE:
			return makeConfigDriveProtocolName(selector, mediaResult);
		default:
			return makeMediaDatastoreProtocolName(selector, mediaResult, mediaResult.getAction());
		}
	}

	/**
	 * Builds action-store_name plus the first three selector characters, for example
	 * "ACTION-DS1_42.prt". A blank data store leaves "ACTION-_42.prt", and the selector needs at
	 * least three characters.
	 */
	private String makeMediaDatastoreProtocolName(String selector, MediaResults mediaResult, MediaActionType action) {
		StringBuilder sb = new StringBuilder();
		sb.append(action).append("-");
		String store = mediaResult.getDataStore();
		if (StringUtils.isBlank(store)) {
			store = "";
		}
		sb.append(store);
		sb.append("_");
		sb.append(mediaResult.getName());
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	/**
	 * Ignores the selector and always ends in ".prt". For example, pool "P1", drive 2 and name
	 * "42" give "init-P1-2_42.prt", and missing pool or drive parts are left out along with their
	 * dash.
	 */
	private String makeInitializeProtocolNameNew(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("init");

		String pool = mediaResult.getPool();
		if (StringUtils.isNotBlank(pool)) {
			sb.append("-").append(pool);
		}
		Long driveNum = mediaResult.getDriveNum();
		if (driveNum != null) {
			sb.append("-").append(driveNum);
		}

		sb.append("_").append(mediaResult.getName());
		sb.append(".prt");

		return sb.toString();
	}

	/**
	 * Each present part is followed by its separator. The run is padded to three digits, the name
	 * is cut before its first underscore, and the selector is ignored. For example, pool "P1",
	 * drive 2, no date, run 5 and name "AB_1" give "INIT_P1-2-005_AB_.not".
	 */
	private String makeInitializeProtocolName(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("INIT_");

		String pool = mediaResult.getPool();
		if (StringUtils.isNotBlank(pool)) {
			sb.append(pool).append("-");
		}
		Long driveNum = mediaResult.getDriveNum();
		if (driveNum != null) {
			sb.append(driveNum).append("-");
		}

		Date sesamDate = mediaResult.getSesamDate();
		if (sesamDate != null) {
			sb.append(DateUtils.dateToDateOnlyNoSpaceStr(sesamDate)).append("_");
		}

		Long run = mediaResult.getRun();
		if (run != null) {
			sb.append(String.format("%03d", run)).append("_");
		}

		String name = mediaResult.getName();
		if (StringUtils.isNotBlank(name)) {
			sb.append(StringUtils.substringBefore(name, "_")).append("_");
		}
		sb.append(".not");

		return sb.toString();
	}

	/**
	 * Takes the name from index 2, at most 17 characters. For example, label "L1", name "XY1234"
	 * and selector "prt" give "intro-L1_1234.prt". The name must have at least two characters.
	 */
	private String makeIntroProtocolName(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("intro-");
		String label = mediaResult.getMediaLabel();
		if (StringUtils.isBlank(label)) {
			label = "";
		}
		sb.append(label);
		sb.append("_");
		if (mediaResult.getName().length() > 18) {
			sb.append(mediaResult.getName(), 2, 19);
		} else {
			sb.append(mediaResult.getName().substring(2));
		}
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	private String makeReadCheckProtocolName(String selector, MediaResults mediaResult) {
		// A result without a data store is named after its media label, and one with a data store
		// is named after the store.
		if (mediaResult.getDataStore() == null || StringUtils.isBlank(mediaResult.getDataStore())) {
			return makeReadCheckProtocolNameForMedia(selector, mediaResult);
		} else {
			return makeReadCheckProtocolNameForDataStore(selector, mediaResult);
		}
	}

	/**
	 * The underscore and name are added only when the name is non-blank. For example, label "L1",
	 * name "42" and selector "pre" give "readcheck-L1_42.pre".
	 */
	private String makeReadCheckProtocolNameForMedia(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("readcheck-");
		String label = mediaResult.getMediaLabel();
		if (StringUtils.isBlank(label)) {
			label = "";
		}
		sb.append(label);
		String id = mediaResult.getName();
		if (StringUtils.isNotBlank(id)) {
			sb.append("_");
			sb.append(id);
		}
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	/**
	 * Older pattern: label, then the sesam day, then the run number, joined as
	 * readcheck_label-day_run with the first three selector characters.
	 */
	private String makeReadCheckProtocolNameForMediaOld(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("readcheck_");
		String label = mediaResult.getMediaLabel();
		if (StringUtils.isBlank(label)) {
			label = "";
		}
		sb.append(label);
		sb.append("-");
		sb.append(DateUtils.dateToDateOnlyNoSpaceStr(mediaResult.getSesamDate()));
		sb.append("_");
		sb.append(mediaResult.getRun());
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	/**
	 * Same layout as the media variant, with the data store name in place of the label.
	 */
	private String makeReadCheckProtocolNameForDataStore(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("readcheck-");
		String name = mediaResult.getDataStore();
		if (StringUtils.isBlank(name)) {
			name = "";
		}
		sb.append(name);
		String id = mediaResult.getName();
		if (StringUtils.isNotBlank(id)) {
			sb.append("_");
			sb.append(id);
		}
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	/**
	 * Label and loader number are joined with no separator. For example, label "L1", loader 3,
	 * name "9" and selector "prt" give "inventory-L13_9.prt".
	 */
	private String makeInventoryProtocolName(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("inventory-");
		String label = mediaResult.getMediaLabel();
		if (StringUtils.isBlank(label)) {
			label = "";
		}
		sb.append(label);
		String loader = mediaResult.getLoaderNum() != null ? mediaResult.getLoaderNum().toString() : "";
		sb.append(loader);
		sb.append("_");
		sb.append(mediaResult.getName());
		sb.append(".");
		sb.append(selector, 0, 3);
		return sb.toString();
	}

	/**
	 * Uses only the client part before the first dot, so "alpha.beta" becomes "alpha". For
	 * example, drive 2 and name "7" give "config-drive-alpha-2_7.prt", and the selector is
	 * ignored.
	 */
	private String makeConfigDriveProtocolName(String selector, MediaResults mediaResult) {
		StringBuilder sb = new StringBuilder();
		sb.append("config-drive");
		String client = StringUtils.substringBefore(mediaResult.getClient(), ".");
		if (StringUtils.isNotBlank(client)) {
			sb.append("-").append(client);
		}

		Long driveNum = mediaResult.getDriveNum();
		if (driveNum != null) {
			sb.append("-").append(driveNum);
		}

		sb.append("_").append(mediaResult.getName());
		sb.append(".prt");

		return sb.toString();
	}

}
