/*
 * Serves backup results and backup tasks to the REST layer by handing most work to DAO services
 * and mappers reached through the DaoAccessor, and by running server-side commands through its
 * remote access to browse saveset contents, build saveset trees, set job times, start backups and
 * cancel them. Lookups by name go through find with a ResultsFilter, and get, getTask and
 * getSavesetChain are reused by update, cancel, getDrives, importData and getTaskDependencies.
 * Every start request ends in doStart, which builds a TaskEvents in one of three ways: from an
 * existing event, from a task or task group, or as a restart of an earlier saveset. Changing a
 * result's lock spreads to the other savesets in its chain and to the tape media that hold their
 * labels. The class declares no fields; all state is reached through the accessor given to the
 * superclass constructor.
 */
package de.dorrora.sesam.restapi.v2.backups.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferVirtualDiskObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.type.BackupLockUpdateMode;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsTasksFilter;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.core.filter.type.SearchMode;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultLblsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.v2.BackupsServiceMapper;
import de.dorrora.sesam.restapi.v2.backupevents.BackupEventsServiceServer;
import de.dorrora.sesam.restapi.v2.backups.BackupsServiceServer;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.JobPropertiesDto;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree.SavesetTreeDriveGroupInfo;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.UpdateBackupTaskDto;
import de.dorrora.sesam.restapi.v2.backups.filter.BrowseAllSavesetsFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetChainFilter;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.browser.BrowserServiceServer;
import de.dorrora.sesam.restapi.v2.clients.ClientsServiceServer;
import de.dorrora.sesam.restapi.v2.migrationevents.MigrationEventsServiceServer;
import de.dorrora.sesam.restapi.v2.restoreevents.RestoreEventsServiceServer;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.savesets.SavesetsServiceServer;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.restapi.v2.tasks.dto.TaskCheckResultDto;
import de.dorrora.sesam.restapi.v2.tasks.dto.TaskCheckResultDto.Status;
import de.dorrora.sesam.restapi.v2.util.LisInfoUtils;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesServiceServer;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualDiskFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Spring service for Results keyed by String names; the generic arguments tell the readable base
 * class which entity class and key type it serves.
 */
@Service
public final class BackupsServiceImpl extends AbstractReadableRestServiceImpl<Results, String>
		implements BackupsServiceServer {

	/**
	 * The accessor goes to the base class, and every method gets its DAO, mapper and remote-access
	 * services back from it through getDaos().
	 */
	public BackupsServiceImpl(final DaoAccessor daos) {
		super(daos);
	}

	@Override
	public Class<Results> getEntityClass() {
		return Results.class;
	}

	@Override
	public String pkFromString(final String id) throws ServiceException {
		// Parsing the key is left to the results DAO, so the rules for accepted key formats live
		// there and not here.
		return getDaos().getService(ResultsDaoServer.class).pkFromString(id);
	}

	@Override
	public Results get(final String name) throws ServiceException {
		ResultsFilter filter = new ResultsFilter();
		filter.setName(name);
		filter.setFillLastSuccessful(Boolean.TRUE);
		filter.setFilterSavesets(Boolean.TRUE);
		List<Results> opResult = find(filter);
		Results op = null;
		if (opResult.size() > 1) {
			throw new OperationNotPossibleException(ONPMessage.TOO_MANY_RESULTS_FOUND_FOR_NAME, name);
		} else if (CollectionUtils.isEmpty(opResult)) {
			return op;
		} else {
			op = opResult.get(0);
		}
		return op;
	}

	@Override
	public List<Results> getAll() throws ServiceException {
		return getDaos().getService(ResultsDaoServer.class).getAll();
	}

	@Override
	public List<Results> find(final ResultsFilter filter) throws ServiceException {
		return getDaos().getService(ResultsDaoServer.class).filter(filter);
	}

	@Override
	public List<Results> findChildren(final String parentId, final ResultsFilter filter) throws ServiceException {
		if (StringUtils.isBlank(parentId)) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "parentId");
		}
		ResultsFilter f = filter;
		if (f == null) {
			f = new ResultsFilter();
		}
		f.setSessionId(parentId);
		return find(f);
	}

	@Override
	public ContentBrowseResultDto browseSaveset(final BrowseSavesetFilter filter) throws ServiceException {
		assert filter != null;
		if (filter.getSavesetId() == null) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "savesetId");
		}
		Results result = getDaos().getService(ResultsDaoServer.class).get(filter.getSavesetId());
		if (result == null) {
			throw new ObjectNotFoundException("Backup", filter.getSavesetId());
		}
		// A null path becomes the empty path, and a non-blank path gets a trailing slash: "etc"
		// becomes "etc/" and "etc/" stays as it is. A path of only spaces is blank and is passed
		// unchanged, without a slash.
		String path = filter.getPath() != null ? filter.getPath() : "";
		if (StringUtils.isNotBlank(path) && !path.endsWith("/")) {
			path += "/";
		}
		// An explicit genmode wins, TRUE giving "1" and FALSE giving "0". Only when it is null is
		// the flag derived from the result, so an incremental file backup defaults to "1" and a
		// full backup to "0".
		String genFlag = "0";
		if (filter.getGenmode() == null) {
			genFlag = isGenmode(result) ? "1" : "0";
		} else if (Boolean.TRUE.equals(filter.getGenmode())) {
			genFlag = "1";
		}

		// The mail flag is "1" only when mailmode is explicitly TRUE; null and FALSE both give
		// "0".
		String mailFlag = "0";
		if (filter.getMailmode() != null && Boolean.TRUE.equals(filter.getMailmode())) {
			mailFlag = "1";
		}
		// Browsing passes the path and no search pattern, and the search mode falls back to the
		// name of SearchMode.BROWSE when the filter gives none.
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLisItems(true, genFlag, mailFlag,
				filter.getSavesetId(), null, path,
				filter.getSearchMode() != null ? filter.getSearchMode().name() : SearchMode.BROWSE.name());
		// A non-zero exit code fails the call, and the exception text is the command output
		// followed, after a newline, by the error message when that message is not blank.
		if (exeInfo.getExitCode() != 0) {
			throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED,
					exeInfo.getRetVal() + (StringUtils.isNotBlank(exeInfo.getErrorMessage()) ? ("\n" + exeInfo.getErrorMessage()) : ""));
		}
		// The command prints its listing in a low-level text format, which LisInfoUtils turns into
		// one LisInfo per entry.
		List<LisInfo> items = LisInfoUtils.mapLowLevelFormatToLisInfo(exeInfo.getRetVal());
		assert items != null;
		return ContentBrowseResultDto.builder().withItems(items).build();
	}

	@Override
	public ContentBrowseResultDto searchSaveset(final BrowseSavesetFilter filter) throws ServiceException {
		assert filter != null;
		if (filter.getSavesetId() == null) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "savesetId");
		}
		Results result = getDaos().getService(ResultsDaoServer.class).get(filter.getSavesetId());
		if (result == null) {
			throw new ObjectNotFoundException("Backup", filter.getSavesetId());
		}
		String genFlag = "0";
		if (filter.getGenmode() == null) {
			genFlag = isGenmode(result) ? "1" : "0";
		} else if (Boolean.TRUE.equals(filter.getGenmode())) {
			genFlag = "1";
		}

		String mailFlag = "0";
		if (filter.getMailmode() != null && Boolean.TRUE.equals(filter.getMailmode())) {
			mailFlag = "1";
		}
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLisItems(true, genFlag, mailFlag,
				filter.getSavesetId(), filter.getSearchPattern(), null,
				filter.getSearchMode() != null ? filter.getSearchMode().name() : null);
		if (exeInfo.getExitCode() != 0) {
			throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, exeInfo.getRetVal());
		}
		List<LisInfo> items = LisInfoUtils.mapLowLevelFormatToLisInfo(exeInfo.getRetVal());
		assert items != null;
		return ContentBrowseResultDto.builder().withItems(items).build();
	}

	@Override
	public List<Results> searchInAllSavesets(final BrowseAllSavesetsFilter filter) throws ServiceException {
		assert filter != null;
		// The first array element is the lower bound and the second the upper one. A missing array
		// or element leaves that bound null, so a one-element array sets only the lower bound.
		Date[] dateRange = filter.getDateRange();
		Date dateFrom = dateRange != null && dateRange.length > 0 ? dateRange[0] : null;
		Date dateTo = dateRange != null && dateRange.length > 1 ? dateRange[1] : null;
		// Without a task name, "*" is handed to the DAO search in its place.
		String taskName = filter.getTask() != null ? filter.getTask() : "*";
		Clients c = null;
		// The client id is resolved to a name for the DAO search. If no client has that id, the
		// search runs without a client name, but the loop below still keeps only rows with the
		// given id.
		if (filter.getClientId() != null) {
			c = getDaos().getService(ClientsDaoServer.class).get(filter.getClientId());
		}
		List<Results> allResults = getDaos().getService(ResultsDaoServer.class).searchLis(filter.getPattern(),
				filter.getPatternType(), c != null ? c.getName() : null, dateFrom, dateTo, taskName);
		List<Results> filteredResults = new ArrayList<>();
		// A null answer from the DAO becomes an empty list, so callers never get null.
		if (allResults == null) {
			return filteredResults;
		}
		// When a client is given, only results of that client are kept, and, when backup types are
		// given, only results of one of those types.
		for (Results result : allResults) {
			if ((filter.getClientId() == null
					|| (result.getClientId() != null && result.getClientId().equals(filter.getClientId())))
					&& (CollectionUtils.isEmpty(filter.getBackupTypes())
							|| filter.getBackupTypes().contains(result.getBackupType()))) {
				filteredResults.add(result);
			}
		}
		return filteredResults;
	}

	@Override
	public List<IBufferVirtualDiskObject> getVirtualDisks(final String savesetId, final VirtualDiskFilter filter)
			throws ServiceException {
		List<IBufferVirtualDiskObject> disks = null;
		if (StringUtils.isNotBlank(savesetId)) {
			Results results = getDaos().getService(ResultsDaoServer.class).get(savesetId);
			if (results != null) {
				ResultsFilter resultsFilter = new ResultsFilter();
				resultsFilter.setSessionId(savesetId);
				// Child results are those whose session id is the saveset id; they are used both
				// as the disk list and, in the other branch, to pick the result that names the
				// metadata file.
				List<Results> lResults = getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);
				if (CollectionUtils.isNotEmpty(lResults)) {
					if (BackupSubType.IMAGE.equals(results.getBackupSubType()) && (Cfdi.FULL.equals(
							results.getFdiType().getCfdiType().getCfdi()) || Cfdi.COPY.equals(results.getFdiType().getCfdiType().getCfdi()))) {
						disks = lResults.stream().map(r -> {
							String vmdk = null;
							// Each child's source holds the disk file name URL-encoded in UTF-8,
							// so percent escapes are decoded and "+" becomes a space;
							// "disk%201.vmdk" becomes "disk 1.vmdk".
							vmdk = URLDecoder.decode(r.getSource(), StandardCharsets.UTF_8);
							IBufferVirtualDiskObject d = null;
							if (StringUtils.isNotBlank(vmdk)) {
								// A child with a null data size yields a disk with a null size,
								// not zero.
								d = DefaultBufferVirtualDiskObject.builder().withFilename(vmdk)
										.withSize(r.getDataSize() != null ? r.getDataSize().longValue() : null)
										.build();
							}
							return d;
						}).filter(Objects::nonNull).filter(d -> {
							// With no filter or no name patterns every disk is kept. Otherwise a
							// disk is kept when its file name fully matches at least one non-blank
							// regular expression; String.matches needs the whole name to match, so
							// "disk" does not keep "disk1.vmdk" but "disk.*" does.
							boolean match = filter == null || CollectionUtils.isEmpty(filter.getNamePatterns());
							if (!match) {
								for (String namePattern : filter.getNamePatterns()) {
									if (StringUtils.isNotBlank(d.getFilename()) && StringUtils.isNotBlank(namePattern)
											&& d.getFilename().matches(namePattern)) {
										match = true;
										break;
									}
								}
							}
							return match;
						}).collect(Collectors.toList());
					} else {
						// The metadata file name is built from the first child: task, "-", the
						// result's date, "_", the count padded to three digits, "_", the result
						// name, then ".meta.vmdk.cbt". Task "vm1", count 7 and name "X" give
						// "vm1-<date>_007_X.meta.vmdk.cbt".
						Results result = lResults.get(0);
						StringBuilder sb = new StringBuilder();
						sb.append(result.getTask());
						sb.append("-");
						sb.append(DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate()));
						sb.append("_");
						sb.append(String.format("%03d", result.getCnt()));
						sb.append("_");
						sb.append(result.getName());
						sb.append(".meta.vmdk.cbt");
						String content = null;
						try {
							// The day label picks the day under which the file is read; when the
							// result's date gives a blank string, the server's current day is used
							// in its place.
							String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
							if (StringUtils.isBlank(dayLbl)) {
								dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
							}
							// The server service reads the file as text, and parseMetaFile applies
							// the same name filter as the image branch; if parseMetaFile gives
							// null, the final return turns it into an empty list.
							FileContentDto fileContent = getDaos().getService(ServerServiceServer.class)
									.readTextFile("gv_rw_lis", "VMDK config", null, sb.toString(), dayLbl, null,
											null);
							assert fileContent != null;
							content = fileContent.getContent();
							disks = parseMetaFile(content, filter);
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return CollectionUtils.isNotEmpty(disks) ? disks : Collections.emptyList();
	}

	private List<IBufferVirtualDiskObject> parseMetaFile(final String content, final VirtualDiskFilter filter) {
		if (StringUtils.isBlank(content)) {
			return null;
		}
		List<IBufferVirtualDiskObject> disks = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(content, "\n");
		String esx = null;
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			String vmdk = null;
			long size = 0L;
			if (line.matches(".*Sesam VMDK info:.*@.*")) {
				esx = line.substring(line.indexOf("@") + 1);
			}
			if (esx != null) {
				String vmPatternStr = "RW ([0-9]*) VMFS \"(.*)\"";
				Pattern pattern = Pattern.compile("RW ([0-9]*) VMFS \"(.*)\"");
				Matcher matcher = pattern.matcher(line);
				if (matcher.find()) {
					// The size is the number after RW times 512. Header "Sesam VMDK info: x@ds1"
					// followed by RW 2048 VMFS "vm/disk-flat.vmdk" gives size 1048576 and the name
					// "[ds1] vm/disk.vmdk".
					size = Long.parseLong(matcher.group(1)) * 512L;
					// The file name is the text between the first and the last double quote on the
					// line, so any quotes inside the name are kept; every "-flat" in it is then
					// removed.
					vmdk = line.substring(
							line.indexOf("\"") + 1,
							line.lastIndexOf("\""));
					StringBuilder sb = new StringBuilder();
					sb.append("[");
					sb.append(esx);
					sb.append("] ");
					vmdk = vmdk.replace("-flat", "");
					sb.append(vmdk);
					IBufferVirtualDiskObject d = DefaultBufferVirtualDiskObject.builder().withFilename(sb.toString())
							.withSize(size).build();

					// The same rule as in getVirtualDisks: without patterns every disk is kept,
					// otherwise the bracketed name must fully match one non-blank pattern.
					boolean match = filter == null || CollectionUtils.isEmpty(filter.getNamePatterns());
					if (!match) {
						for (String namePattern : filter.getNamePatterns()) {
							if (StringUtils.isNotBlank(d.getFilename()) && StringUtils.isNotBlank(namePattern)
									&& d.getFilename().matches(namePattern)) {
								match = true;
								break;
							}
						}
					}
					if (match) {
						disks.add(d);
					}
					esx = null;
				}
			}
		}
		return disks;
	}

	@Override
	public SavesetTree getSavesetTree(final String savesetId, final SavesetTreeFilter filter) throws ServiceException {
		if (StringUtils.isBlank(savesetId)) {
			return null;
		}

		SavesetTree tree = null;
		ExeInfo info = getDaos().getRemoteAccess().executeSmSesam(true, "getSavesetTree",
				List.of(savesetId), filter != null ? filter.getMediaPool() : null,
				null,
				filter != null ? filter.getDriveId() : null,
				null, null,
				null, null,
				null, false, null, false);
		String retVal = StringUtils.trim(info.getRetVal());
		// A missing saveset is recognised from the text alone: a non-zero exit code plus "ERROR"
		// plus either the German or the English wording for "does not exist".
		if (info.getExitCode() != 0 && retVal.contains("ERROR")
				&& (retVal.contains("existiert nicht") || retVal.contains("does not exist"))) {
			return null;
		}
		// Everything from the first "STATUS=" on is dropped before parsing, so "{...}STATUS=0"
		// becomes "{...}".
		int idx = Strings.CS.indexOf(retVal, "STATUS=");
		if (idx > -1) {
			retVal = StringUtils.substring(retVal, 0, idx);
		}
		if (info.getExitCode() == 0 && Strings.CS.startsWith(retVal, "{")) {
			try {
				tree = JsonUtil.read(retVal, SavesetTree.class);
			} catch (Exception e) {
				// Conversion failed
			}
			// For each saveset in each tree entry, its pool joins preferredMediaPools once, its
			// drive group joins the tree's drive group list once if a group of that name exists in
			// the database, and its drives are replaced by the stored drive rows.
			if (tree != null) {
				List<Saveset> savesettrees = tree.getSavesettree();
				if (savesettrees != null && !savesettrees.isEmpty()) {
					for (Saveset savesettree : savesettrees) {
						List<Saveset> savesets = savesettree.getSavesets();
						if (savesets != null && !savesets.isEmpty()) {
							for (Saveset saveset : savesets) {
								String pool = saveset.getPool();
								if (StringUtils.isNotBlank(pool)) {
									List<String> pools = tree.getPreferredMediaPools();
									if (pools == null) {
										pools = new ArrayList<>();
										tree.setPreferredMediaPools(pools);
									}
									if (!pools.contains(pool)) {
										pools.add(pool);
									}
								}
								String driveGroup = saveset.getDrivegroup();
								if (StringUtils.isNotBlank(driveGroup)) {
									DriveGroups dg = getDaos().getService(DriveGroupsDaoServer.class)
											.getByName(driveGroup);
									if (dg != null) {
										List<SavesetTreeDriveGroupInfo> infoList = tree.getDriveGroups();
										if (infoList == null) {
											infoList = new ArrayList<>();
											tree.setDriveGroups(infoList);
										}
										SavesetTreeDriveGroupInfo driveGroupInfo = SavesetTreeDriveGroupInfo.builder()
												.withName(dg.getName()).build();

										// List.contains compares by equals, so a group already
										// added from an earlier saveset is not added a second
										// time.
										if (!infoList.contains(driveGroupInfo)) {
											infoList.add(driveGroupInfo);
										}
									}
								}
								// get drives by pk
								List<HwDrives> drivesFilled = new ArrayList<>();
								// Only the ids of the parsed drives are used; unknown ids and
								// repeated drives are left out, and a saveset without drives ends
								// up with an empty list instead of null.
								List<HwDrives> drives = saveset.getDrives();
								if (drives != null && !drives.isEmpty()) {
									for (HwDrives drive : drives) {
										if (drive.getId() != null) {

											HwDrives d = getDaos().getService(HwDrivesDaoServer.class)
													.get(drive.getId());
											if (d != null && !drivesFilled.contains(d)) {
												drivesFilled.add(d);
											}
										}
									}
								}
								saveset.setDrives(drivesFilled);
							}
						}
					}
				}
			}
		} else if (!Strings.CS.startsWith(retVal, "{")) {
			return null;
		} else {
			try {
				tree = JsonUtil.read(retVal, SavesetTree.class);
			} catch (Exception e) {
				// Conversion failed
			}
		}
		return tree;
	}

	@Override
	public Boolean setJobProperties(final String savesetId, final JobPropertiesDto dto) throws ServiceException {
		if (!StringUtils.isBlank(savesetId) && dto != null) {
			String action = null;
			String eol = null;
			if (dto.getTerminationTime() != null) {
				action = "set_qm_job_time";
				eol = DateUtils.dateToTableFormatStr(dto.getTerminationTime());
			}
			if (StringUtils.isNotBlank(action)) {
				ExeInfo info = getDaos().getRemoteAccess().executeSmSesam(true, action,
						List.of(savesetId), null, eol,
						null, null, null,
						null, null, null, false, null,
						false);
				if (info != null && info.getExitCode() == 0) {
					return Boolean.TRUE;
				}
			}
			return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}

	@Override
	public List<String> getSavesetChain(final String savesetId, final SavesetChainFilter filter) throws ServiceException {
		assert StringUtils.isNotBlank(savesetId);
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getProperties().put("saveset", savesetId);
		provider.getProperties().put("excludeSubSavesets",
				filter != null && filter.getExcludeSubSavesets() != null ? filter.getExcludeSubSavesets().toString()
						: Boolean.FALSE.toString());
		provider.getProperties().put("excludeParentSavesets",
				filter != null && filter.getExcludeParentSavesets() != null
						? filter.getExcludeParentSavesets().toString()
						: Boolean.FALSE.toString());
		return getDaos().getService(BackupsServiceMapper.class).selectSavesetChainDynamic(provider);
	}

	@Override
	public List<ResultLbls> getLabelsBySaveset(final String savesetId) throws ServiceException {
		assert StringUtils.isNotBlank(savesetId);
		return getDaos().getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(savesetId);
	}

	@Override
	public List<ResultLbls> getAllSavesetsForBackup(final String savesetId, final SavesetBackupFilter filter)
			throws ServiceException {
		assert StringUtils.isNotBlank(savesetId);
		return getDaos().getService(ResultLblsDaoServer.class).getAllSavesetsForBackup(savesetId, filter);
	}

	@Override
	public List<BackupMediaResultDto> getTapeMediaWhereBackupIsLocked(final String savesetId) throws ServiceException {
		assert StringUtils.isNotBlank(savesetId);
		return getDaos().getService(BackupsServiceMapper.class).selectMediaWhereBackupIsLocked(savesetId);
	}

	/**
	 * True only for INCR or DIFF results whose backup type is neither ORACLE nor SAP_R3; a result
	 * without an FdiType counts as NONE and gives false. browseSaveset and searchSaveset use this
	 * as the default generation flag.
	 */
	public static boolean isGenmode(final Results results) {
		boolean genmode = false;
		if (!BackupType.ORACLE.equals(results.getBackupType()) && !BackupType.SAP_R3.equals(results.getBackupType())) {
			ResultFdiType fdiType = results.getFdiType() != null ? results.getFdiType().getType()
					: ResultFdiType.NONE;
			genmode = ResultFdiType.INCR.equals(fdiType) || ResultFdiType.DIFF.equals(fdiType);

		}
		return genmode;
	}

	@Override
	public Tasks getTask(final String name) throws ServiceException {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		Tasks backupTask = getDaos().getService(TasksDaoServer.class).get(name);
		if (backupTask == null) {
			Results backupResult = getDaos().getService(ResultsDaoServer.class).get(name);
			if (backupResult == null
					|| getDaos().getService(TasksDaoServer.class).get(backupResult.getTask()) == null) {
				throw new ObjectNotFoundException("Tasks", name);
			}
			backupTask = getDaos().getService(TasksDaoServer.class).get(backupResult.getTask());
		}
		return backupTask;
	}

	@Override
	public List<Tasks> findTasks(final TasksFilter filter) throws ServiceException {
		if (filter == null) {
			return getDaos().getService(TasksDaoServer.class).getAll();
		}
		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).filter(filter);
		if (QueryMode.RESTORE.equals(filter.getQueryMode())) {
			tasks = findOrphanedTasks(tasks, filter);
		}
		return tasks;
	}

	@Override
	public TaskCheckResultDto checkTask(final String name) throws ServiceException {
		Tasks task = getDaos().getService(TasksDaoServer.class).get(name);
		if (task == null) {
			return new TaskCheckResultDto(name, "not found in DB", Status.ERROR);
		} else if (task.getClient() == null) {
			return new TaskCheckResultDto(name, "client does not exist", Status.ERROR);
		}
		TaskCheckResultDto resOk = new TaskCheckResultDto(name, null, Status.OK);
		String source = task.getSource();
		if (task.getType().getBackupType().isVirtual()) {
			TaskCheckResultDto vmNotEx = new TaskCheckResultDto(name, "virtual machine does not exist", Status.ERROR);
			VirtualMachinesServiceServer vmService = getDaos().getService(VirtualMachinesServiceServer.class);
			VirtualMachineFilter filter = new VirtualMachineFilter();
			// A source "dc/vm" sets datacenter "dc" and name pattern "vm"; any other number of
			// parts uses only the first part, so "a/b/c" searches for "a" in any datacenter.
			String[] spl = source.split("/");
			if (spl.length == 2) {
				filter.setDatacenterNames(Collections.singletonList(spl[0]));
				filter.setNamePatterns(Collections.singletonList(spl[1]));
			} else {
				filter.setNamePatterns(Collections.singletonList(spl[0]));
			}
			filter.setServer(task.getClient().getName());
			return vmService.checkMachineExists(filter) ? resOk : vmNotEx;
		}

		BrowserServiceServer service = getDaos().getService(BrowserServiceServer.class);
		List<LisInfo> lisInfo = Collections.emptyList();

		// Exchange Server and Netware tasks are checked only by browsing the client root.
		if (task.getType().getBackupType().isExchangeServer() || task.getType().getBackupType().isNetware()) {
			lisInfo = service.browse(BrowserFilter.builder().withPath(task.getClient().getName()).build());
		} else {

			switch (task.getType().getBackupType()) {
				// Each comma-separated source is browsed as "/<client>/<source>", and the first
				// failing listing is returned; source "etc,home" on client "c" browses "/c/etc"
				// and then "/c/home". Parts are not trimmed, and the final check below examines
				// the last listing again.
				case PATH:
					String[] sources = source.split(",");
					for (String s : sources) {
						lisInfo = service
								.browse(BrowserFilter.builder().withPath("/" + task.getClient().getName() + "/" + s)
										.build());
						TaskCheckResultDto fail = check(lisInfo, name);
						if (fail != null) {
							return fail;
						}
					}
					break;
				// Database-type tasks only need their client to be browsable, so the client root
				// is listed.
				case MS_SQL_SERVER:
				case MY_SQL:
				case POSTGRESQL:
				case KOPANO:
					lisInfo = service.browse(
							BrowserFilter.builder().withPath(task.getClient().getName()).build());
					break;
				default:
					// A single source is checked through the client root; several comma-separated
					// sources are browsed one by one as for PATH.
					if (source.split(",").length == 1) {
						lisInfo = service.browse(BrowserFilter.builder().withPath(task.getClient().getName()).build());
					} else {
						String[] sourcess = source.split(",");
						for (String s : sourcess) {
							lisInfo = service.browse(
									BrowserFilter.builder().withPath("/" + task.getClient().getName() + "/" + s)
											.build());
							TaskCheckResultDto fail = check(lisInfo, name);
							if (fail != null) {
								return fail;
							}
						}
					}
					break;
			}
		}
		TaskCheckResultDto fail = check(lisInfo, name);
		if (fail != null) {
			return fail;
		}
		return resOk;
	}

	/**
	 * An empty or null listing means "invalid source". An entry whose info data contains "error"
	 * in any case and whose type ends in "E" means that path does not exist. Any other listing
	 * gives null, which callers read as success.
	 */
	private TaskCheckResultDto check(final List<LisInfo> lisInfo, final String name) {
		if (CollectionUtils.isEmpty(lisInfo)) {
			return new TaskCheckResultDto(name, "invalid source", Status.ERROR);
		} else {
			for (LisInfo l : lisInfo) {
				if (Strings.CI.contains(l.getInfoData(), "error") && Strings.CS.endsWith(l.getType(), "E")) {
					return new TaskCheckResultDto(name, "source does not exist: " + l.getPath(), Status.ERROR);
				}
			}
		}
		return null;
	}

	/**
	 * Adds orphaned tasks, but only for a session that bypasses the ACL; for other sessions the
	 * tasks come back as a copy of the input. Candidates come from results and are kept only if
	 * their name is not blank, not in the given list, not in the task table, and they pass the
	 * filter's names, backup types, excluded types and client lists, which are checked here in
	 * memory. Kept candidates are marked orphaned, merged in, and the whole list is re-sorted.
	 */
	private List<Tasks> findOrphanedTasks(final List<Tasks> tasks, final TasksFilter filter) throws ServiceException {
		assert tasks != null;
		assert filter != null;
		ArrayList<Tasks> allTasks = new ArrayList<>(tasks);
		if (AclManager.getInstance().isBypassACL((SessionContext) SecurityContextHolder.getContext().getAuthentication())) {
			ResultsTasksFilter f = null;
			// Exactly one client id or client name narrows the results query itself. With several,
			// the in-memory checks further down apply them, and with none the DAO gets a null
			// filter.
			if (filter.getClients() != null && filter.getClients().length == 1) {
				f = new ResultsTasksFilter();
				f.setClientId(filter.getClients()[0]);
			}
			if (filter.getClientNames() != null && filter.getClientNames().length == 1) {
				if (f == null) {
					f = new ResultsTasksFilter();
				}
				f.setClientName(filter.getClientNames()[0]);
			}
			List<Tasks> candidates = getDaos().getService(ResultsDaoServer.class).getTasksFromResultsFiltered(f);
			assert candidates != null;
			Map<String, List<Tasks>> tasksFromResults = new HashMap<>();
			Map<String, Tasks> tasksFromDB = new HashMap<>();
			for (Tasks t : allTasks) {
				tasksFromDB.put(t.getName(), t);
			}

			for (Tasks t : candidates) {
				if (!StringUtils.isBlank(t.getName()) && !tasksFromDB.containsKey(t.getName())) {
					// A name that exists in the task table but was left out by the filter is
					// skipped, so only names missing from the table count as orphaned.
					Tasks t2 = getDaos().getService(TasksDaoServer.class).get(t.getName());
					if (t2 != null) {
						continue;
					}
					List<String> names = Arrays.asList(filter.getNames() != null ? filter.getNames() : new String[0]);
					if (CollectionUtils.isNotEmpty(names)
							&& !CollectionUtils.containsAny(names, new String[]{t.getName()})) {
						continue;
					}
					List<BackupType> backupTypes = Arrays
							.asList(filter.getBackupTypes() != null ? filter.getBackupTypes() : new BackupType[0]);
					if (CollectionUtils.isNotEmpty(backupTypes)
							&& (t.getType() == null || !CollectionUtils.containsAny(backupTypes,
									new BackupType[]{t.getType().getBackupType()}))) {
						continue;
					}
					List<String> backupTypesNotIn = Arrays
							.asList(filter.getBackupTypesNotIn() != null ? filter.getBackupTypesNotIn()
									: new String[0]);
					// check if task has backup type in list for exclusion
					if (CollectionUtils.isNotEmpty(backupTypesNotIn)
							&& (t.getType() != null && t.getType().getBackupType() != null
									&& CollectionUtils.containsAny(backupTypesNotIn,
											new String[]{t.getType().getBackupType().toString()}))) {
						continue;
					}
					List<Long> clientIds = Arrays
							.asList(filter.getClients() != null ? filter.getClients() : new Long[0]);
					// Client ids and names are checked here only when more than one is given,
					// because a single one was already applied by the results query.
					if (CollectionUtils.isNotEmpty(clientIds) && CollectionUtils.size(clientIds) > 1
							&& (t.getClient() == null || t.getClient().getId() == null || !CollectionUtils
									.containsAny(clientIds, new Long[]{t.getClient().getId()}))) {
						continue;
					}
					List<String> clientNames = Arrays
							.asList(filter.getClientNames() != null ? filter.getClientNames() : new String[0]);
					if (CollectionUtils.isNotEmpty(clientNames) && CollectionUtils.size(clientNames) > 1
							&& (t.getClient() == null || StringUtils.isBlank(t.getClient().getName())
									|| !CollectionUtils.containsAny(clientNames,
											new String[]{t.getClient().getName()}))) {
						continue;
					}
					t.setOrphaned(Boolean.TRUE);
					// Candidates are grouped by name. The same name can come back more than once
					// from the results, and a second entry is added only when Tasks.equals says it
					// differs from those already kept.
					if (tasksFromResults.containsKey(t.getName())) {
						List<Tasks> taskList = tasksFromResults.get(t.getName());
						assert taskList != null;
						if (!CollectionUtils.containsAny(taskList, new Tasks[]{t})) {
							taskList.add(t);
						}
					} else {
						List<Tasks> taskList = new ArrayList<>();
						taskList.add(t);
						tasksFromResults.put(t.getName(), taskList);
					}
				}
			}
			// The merged list is sorted with Tasks.sorter and reversed when the filter's asc is
			// false, so orphaned tasks end up mixed into the normal order.
			if (allTasks != null && !tasksFromResults.isEmpty()) {
				tasksFromResults.values().forEach(allTasks::addAll);
				allTasks.sort(Tasks.sorter());
				if (!filter.asc) {
					Collections.reverse(allTasks);
				}
			}
		}
		return allTasks;
	}

	@Override
	public Tasks createTask(final Tasks backupTask) throws ServiceException {
		// Creation, including any validation of the new task, is done by the task DAO.
		return getDaos().getService(TasksDaoServer.class).create(backupTask);
	}

	@Override
	public Tasks updateTask(final UpdateBackupTaskDto dto) throws ServiceException {
		if (dto == null || dto.getBackupTask() == null) {
			return null;
		}
		return StringUtils.isBlank(dto.getNewBackupTaskName())
				? getDaos().getService(TasksDaoServer.class).update(dto.getBackupTask())
				: getDaos().getService(TasksDaoServer.class).updateRename(dto.getBackupTask(),
						dto.getNewBackupTaskName());
	}

	@Override
	public Boolean updateTaskGroups(final String taskName, final String[] groups) throws ServiceException {
		// The DAO replaces the task's groups with the given names and reports the outcome.
		return getDaos().getService(TasksDaoServer.class).updateTaskGroups(taskName, groups);
	}

	@Override
	public String deleteTask(final String taskName, final DeleteTaskDto deleteTaskDto) throws ServiceException {
		if (deleteTaskDto != null && Boolean.TRUE.equals(deleteTaskDto.getForceRemove())) {
			return getDaos().getService(TasksDaoServer.class).forceRemove(taskName,
					deleteTaskDto.getDeleteAllData());
		}
		String deletedTask = getDaos().getService(TasksDaoServer.class).delete(taskName);
		if (deleteTaskDto != null && Boolean.TRUE.equals(deleteTaskDto.getDeleteAllData())) {
			getDaos().getService(TasksDaoServer.class).deleteAllRelatedData(taskName);
		}
		return deletedTask;
	}

	@Override
	public List<Tasks> importData(final List<Tasks> entities) throws ServiceException {
		List<Tasks> validated = new ArrayList<>(entities.size());
		List<Tasks> result = new ArrayList<>(entities.size());
		for (Tasks task : entities) {
			try {
				Tasks t = getTask(task.getPK());
				if (t != null) {
					throw new IllegalParameterException(IPEMessage.CONSTRAINT_DUPLICATE, "Name: " + task.getPK());
				}
				validated.add(task);
			} catch (ObjectNotFoundException ex) {
				validated.add(task);
			}
		}
		for (Tasks task : validated) {
			result.add(createTask(task));
		}
		return result;
	}

	@Override
	public Integer count(final ResultsFilter filter) throws ServiceException {
		// The count uses the same filter semantics as find, because both are answered by the
		// results DAO.
		return getDaos().getService(ResultsDaoServer.class).count(filter);
	}

	@Override
	public Integer countTasks(final TasksFilter filter) throws ServiceException {
		return getDaos().getService(TasksDaoServer.class).count(filter);
	}

	@Override
	public String generateTaskName(final Tasks task, final String count) throws ServiceException {
		// The DAO generates the name, and every literal "--COUNT--" is then removed; "a--COUNT--"
		// becomes "a".
		return Strings.CS.replace(getDaos().getService(TasksDaoServer.class).generateName(task, count), "--COUNT--", "");
	}

	@Override
	public Results update(final Results result) throws ServiceException {
		assert result != null;
		assert StringUtils.isNotBlank(result.getName());
		Results original = getDaos().getService(ResultsDaoServer.class).get(result.getName());
		if (original == null) {
			throw new ObjectNotFoundException("backup", result.getName());
		}
		if (((original.getLocked() == null && result.getLocked() != null)
				|| (original.getLocked() != null && !original.getLocked().equals(result.getLocked())))) {
			original.setLocked(result.getLocked());

			// The lock update mode defaults to CHAIN, which spreads the change over the whole
			// chain. CHILDREN covers only the child savesets, and any other mode leaves the list
			// null, so only this result changes.
			BackupLockUpdateMode mode = result.getLockUpdateMode() != null ? result.getLockUpdateMode()
					: BackupLockUpdateMode.CHAIN;
			List<String> savesetsInChain = null;
			if (BackupLockUpdateMode.CHAIN.equals(mode)) {
				savesetsInChain = getSavesetChain(result.getName(), null);
			} else if (BackupLockUpdateMode.CHILDREN.equals(mode)) {
				SavesetChainFilter filter = SavesetChainFilter.builder().withExcludeParentSavesets(Boolean.TRUE)
						.build();
				savesetsInChain = getSavesetChain(result.getName(), filter);
			}
			if (CollectionUtils.isNotEmpty(savesetsInChain)) {
				// Other chain members get the new lock and are saved at once; the requested result
				// is saved only once, further down, together with the comment.
				for (String saveset : savesetsInChain) {
					if (!Strings.CS.equals(saveset, result.getName())) {
						Results r = getDaos().getService(ResultsDaoServer.class).get(saveset);
						if (r != null) {
							r.setLocked(result.getLocked());
							getDaos().getService(ResultsDaoServer.class).update(r);
						}
					}
					List<ResultLbls> labels = getDaos().getService(ResultLblsDaoServer.class).getBySaveset(saveset);
					if (CollectionUtils.isNotEmpty(labels)) {
						for (ResultLbls label : labels) {
							Media media = getDaos().getService(MediaDaoServer.class).get(label.getLabel());
							// Only tape media follow the lock: type "SuperDLT-II", a type ending
							// in "_Tape", or a type starting with "LTO-"; other media keep their
							// state.
							if (media != null && (Strings.CS.equals(media.getMediaType(), "SuperDLT-II")
									|| Strings.CS.endsWith(media.getMediaType(), "_Tape")
									|| Strings.CS.startsWith(media.getMediaType(), "LTO-"))) {
								MediaLockType lockType = Boolean.TRUE.equals(result.getLocked())
										? MediaLockType.LOCKED
										: MediaLockType.UNLOCKED;
								// Media already in the target state are left alone. Unlocking is
								// skipped when another result on the same media, other than the
								// saveset being handled, is still locked; media holding A, being
								// unlocked, and a locked B stay locked.
								boolean execute = !lockType.equals(media.getLocked());
								if (execute && MediaLockType.UNLOCKED.equals(lockType)) {
									// check if media has other backups related to
									ResultsFilter filter = new ResultsFilter();
									filter.setLabel(media.getName());
									List<Results> results = getDaos().getService(ResultsDaoServer.class).filter(filter);
									if (results.stream().filter(re -> !Strings.CS.equals(re.getName(), saveset))
											.anyMatch(re -> Boolean.TRUE.equals(re.getLocked()))) {
										execute = false;
									}
								}
								if (execute) {
									media.setLocked(lockType);
									getDaos().getService(MediaDaoServer.class).update(media);
								}
							}
						}
					}
				}
			}
		}
		// The comment is copied only when it differs, with null compared safely, so an unchanged
		// comment causes no change.
		if (!Strings.CS.equals(original.getUsercomment(), result.getUsercomment())) {
			original.setUsercomment(result.getUsercomment());
		}
		// The result is saved before the end of life is adjusted, so the savesets service works on
		// the stored name and media pool.
		original = getDaos().getService(ResultsDaoServer.class).update(original);
		// An end-of-life change counts only when a non-null new value differs from the stored one.
		// If the backup end of life is given, it is used with the backup flag set; otherwise the
		// saveset end of life is used. The login name is taken only when the authentication is a
		// SessionContext, otherwise null is passed.
		if ((result.getEol() != null && !result.getEol().equals(original.getEol())) || (result.getSavesetEol() != null && !result.getSavesetEol().equals(original.getSavesetEol()))) {
			boolean isBackupEol = result.getEol() != null;
			Date eol = isBackupEol ? result.getEol() : result.getSavesetEol();
			String user = SecurityContextHolder
					.getContext() != null && SecurityContextHolder.getContext().getAuthentication() instanceof SessionContext ? ((SessionContext) SecurityContextHolder
							.getContext().getAuthentication()).getLoginName() : null;
			getDaos().getService(SavesetsServiceServer.class).adjustEOL(Collections.singletonList(original.getName()),
					original.getMediaPool(), null, eol, isBackupEol, false, false, user, null);
		}
		return original;
	}

	@Override
	public List<StartBackupResultDto> start(final List<StartBackupDto> startBackupDtos) throws ServiceException {
		assert startBackupDtos != null;
		List<StartBackupResultDto> resultDtos = new ArrayList<>();
		for (StartBackupDto dto : startBackupDtos) {
			if (StringUtils.isNotBlank(dto.getSesamDate())) {
				resultDtos.addAll(filterResultsAndRun(dto));
			} else {
				resultDtos.add(doStart(dto));
			}
		}
		return resultDtos;
	}

	/**
	 * "today" and "yesterday", in any case, become a relative date filter; any other text is
	 * parsed by HumanDate and used as both bounds, which selects that single day. Only results in
	 * ERROR state, or CANCELLED with a non-zero backup flag, are restarted.
	 */
	private List<StartBackupResultDto> filterResultsAndRun(final StartBackupDto dto) {
		List<StartBackupResultDto> resultDtos = new ArrayList<>();
		String sesamDate;
		if (StringUtils.isNotBlank(sesamDate = dto.getSesamDate())) {
			ResultsFilter resFilter = new ResultsFilter();
			if (Strings.CI.equalsAny(sesamDate, "today", "yesterday")) {
				resFilter.setSesamDateRelative(sesamDate);
			} else {
				resFilter.setSesamDate(HumanDate.toDate(sesamDate),
						HumanDate.toDate(sesamDate));
			}
			List<Results> resList;
			try {
				resList = find(resFilter).stream()
						.filter(r -> (StateType.ERROR.equals(r.getState()))
								|| (StateType.CANCELLED.equals(r.getState()) && r.getIsBackup() != 0))
						.collect(Collectors.toList());
				// When no result qualifies, or the lookup fails, the list holds one unsuccessful
				// entry carrying the error and the input, instead of an exception.
				if (CollectionUtils.isEmpty(resList)) {
					RestError restError = new ObjectNotFoundException("Results", null).toError();
					return Collections.singletonList(StartBackupResultDto.builder().withError(restError).withEventId(null)
							.withInputDto(dto).withSuccess(Boolean.FALSE).build());
				}
			} catch (ServiceException e) {
				RestError error = e.toError();
				return Collections.singletonList(StartBackupResultDto.builder().withError(error).withEventId(null)
						.withInputDto(dto).withSuccess(Boolean.FALSE).build());
			}
			for (Results r : resList) {
				// Each qualifying result is turned into its own start request by
				// BackupDtoConverter, so a date request can produce many entries.
				resultDtos.add(doStart(BackupDtoConverter.convert(r, true, dto)));
			}
		}
		return resultDtos;
	}

	/**
	 * Starts one backup and never lets a ServiceException escape; any such failure becomes the
	 * error of an unsuccessful result. A task event id or name selects an existing event, a
	 * missing or false restart flag starts a task or task group, and a TRUE restart flag restarts
	 * a saveset. The returned saveset id is the generated event's backup id, or its reference
	 * saveset id when the backup id is blank.
	 */
	private StartBackupResultDto doStart(final StartBackupDto dto) {
		assert dto != null;
		RestError error = null;
		TaskEvents event = new TaskEvents();
		TaskEvents generatedEvent = null;
		boolean success = false;
		try {
			// A value that parses as a number is used as the event id, even if an event also has
			// that text as its name; otherwise the first event with that name is used, and no
			// match throws ObjectNotFoundException.
			if (StringUtils.isNotEmpty(dto.getTaskEventIdOrName())) {
				Long eventId = null;
				try {
					eventId = Long.valueOf(dto.getTaskEventIdOrName());
				} catch (NumberFormatException e) {
					List<TaskEvents> events = getDaos().getService(TaskEventsDaoServer.class)
							.getByName(dto.getTaskEventIdOrName());
					if (CollectionUtils.isNotEmpty(events)) {
						eventId = events.get(0).getId();
					}
				}
				if (eventId == null) {
					throw new ObjectNotFoundException("task event", eventId);
				}
				event = getDaos().getService(TaskEventsDaoServer.class).get(eventId);
				if (event == null) {
					throw new ObjectNotFoundException("Task event", eventId);
				}
				// An unknown data mover name is ignored, while a media pool name is copied onto
				// the event without any lookup.
				if (StringUtils.isNotBlank(dto.getDataMoverName())) {
					Clients c = getDaos().getService(ClientsDaoServer.class).getByName(dto.getDataMoverName());
					if (c != null) {
						event.setDataMoverId(c.getId());
						event.setDataMover(c.getName());
					}
				}
				if (StringUtils.isNotBlank(dto.getMediaPoolName())) {
					event.setMediaPool(dto.getMediaPoolName());
				}
				EventsScheduleParamDto eventDto = getDaos().getService(TaskEventsDaoServer.class)
						.getScheduleParams(event);
				assert eventDto != null;
				if (dto.getDuration() != null) {
					eventDto.setDuration(dto.getDuration());
				}
				// Without a start time the event starts now. When an end time is given, the
				// difference HumanDate computes between start and end is compared with the
				// requested lifetime, and the smaller one is used: a difference of 90 with
				// lifetime 60 gives 60, and with lifetime 120 gives 90. Without an end time the
				// requested lifetime is used even if null.
				eventDto.setStartDate(dto.getStartTime() == null ? new Date() : dto.getStartTime());
				Long endTime = null;
				if (dto.getEndTime() != null) {
					endTime = HumanDate.calculateMinutesDifference(
							dto.getStartTime() != null ? dto.getStartTime() : new Date(),
							dto.getEndTime());
				}
				if (endTime != null && (dto.getLifetime() == null || dto.getLifetime() >= endTime)) {
					if (dto.getLifetime() == null || (endTime != null && endTime <= dto.getLifetime())) {
						eventDto.setLifeTime(endTime);
					}
				} else {
					eventDto.setLifeTime(dto.getLifetime());
				}
				// Options and follow-up keep the event's own values when the request leaves them
				// blank; the request's priority goes to event generation.
				event.setImmediateFlag(Boolean.TRUE);
				event.setOptions(StringUtils.isNotBlank(dto.getOptions()) ? dto.getOptions() : event.getOptions());
				if (StringUtils.isNotBlank(dto.getFollowUp())) {
					event.setFollowUp(dto.getFollowUp());
				}
				generatedEvent = getDaos().getService(TaskEventsDaoServer.class).generateTaskEvent(event, eventDto,
						dto.getPriority(), false);
				success = true;
			} else if (!Boolean.TRUE.equals(dto.getIsRestart())) {
				// Task and media pool names are required here. With grpFlag TRUE the name is a
				// task group, otherwise a task, and either one must exist. An unknown schedule
				// name only leaves the schedule null.
				if (StringUtils.isBlank(dto.getTaskName())) {
					throw new InvalidValueException("Backup task name");
				}
				if (StringUtils.isBlank(dto.getMediaPoolName())) {
					throw new InvalidValueException("Media pool name");
				}
				Tasks task = null;
				TaskGroups taskGroup = null;
				if (Boolean.TRUE.equals(dto.getGrpFlag())) {
					taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(dto.getTaskName());
					if (taskGroup == null) {
						throw new ObjectNotFoundException("backup task group", dto.getTaskName());
					}
				} else {
					task = getDaos().getService(TasksDaoServer.class).get(dto.getTaskName());
					if (task == null) {
						throw new ObjectNotFoundException("backup task", dto.getTaskName());
					}
				}
				Schedules schedule = null;
				if (StringUtils.isNotBlank(dto.getScheduleName())) {
					schedule = getDaos().getService(SchedulesDaoServer.class).get(dto.getScheduleName());
				}
				MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).find(dto.getMediaPoolName());
				if (pool == null) {
					throw new ObjectNotFoundException("media pool", dto.getMediaPoolName());
				}
				event.setMediaPool(pool.getName());
				if (Boolean.TRUE.equals(dto.getGrpFlag())) {
					event.setObject(taskGroup != null ? taskGroup.getName() : null);
					// A group started without a backup level uses level "C". An explicit level is
					// first checked against every task in the group.
					if (StringUtils.isBlank(dto.getBackupLevel())) {
						event.setFdiType(new CfdiType("C"));
					} else {
						validateCfdiLevelOfTaskGroup(taskGroup.getName(), dto.getBackupLevel());
						event.setFdiType(new CfdiType(dto.getBackupLevel()));
					}
				} else {
					event.setObject(task != null ? task.getName() : null);
					// A single task started without a level uses "F" when its type's missing-level
					// value is a copy and "C" otherwise. If the type has no such value, no level
					// is set.
					if (task != null && StringUtils.isBlank(dto.getBackupLevel())) {
						TaskTypes taskType = task.getType();
						if (taskType != null && taskType.getMissingCfdi() != null) {
							if (taskType.getMissingCfdi().isCopy()) {
								event.setFdiType(new CfdiType("F"));
							} else {
								event.setFdiType(new CfdiType("C"));
							}
						}
					} else {
						event.setFdiType(new CfdiType(dto.getBackupLevel()));
					}
				}
				// Unlike the restart branch, these fields are copied as given, so a null in the
				// request clears them on the new event.
				event.setGrpFlag(dto.getGrpFlag());
				event.setIfaceName(dto.getInterfaceName());
				event.setMigrationTask(dto.getMigrationTaskName());
				event.setFollowUp(dto.getFollowUp());
				event.setDriveNum(dto.getDriveId());
				event.setSsddFlag(dto.getSourceDedup());
				event.setSuppress(dto.getSuppress());
				event.setScheduleName(schedule != null ? schedule.getName() : null);
				event.setOptions(StringUtils.isNotBlank(dto.getOptions()) ? dto.getOptions() : event.getOptions());
				if (StringUtils.isNotBlank(dto.getDataMoverName())) {
					Clients c = getDaos().getService(ClientsDaoServer.class).getByName(dto.getDataMoverName());
					if (c != null) {
						event.setDataMoverId(c.getId());
						event.setDataMover(c.getName());
					}
				}
				// The enforce-full flag matters only for DIFF or INCR levels and is not set for
				// other levels.
				if (event.getFdiType() != null
						&& (Cfdi.DIFF.equals(event.getFdiType().getCfdi())
								|| Cfdi.INCR.equals(event.getFdiType().getCfdi()))) {
					event.setEnforceFull(dto.getEnforceFull());
				}
				EventsScheduleParamDto eventDto = getDaos().getService(TaskEventsDaoServer.class)
						.getScheduleParams(event);
				assert eventDto != null;
				eventDto.setStartDate(dto.getStartTime() == null ? new Date() : dto.getStartTime());
				Long endTime = null;
				if (dto.getEndTime() != null) {
					endTime = HumanDate.calculateMinutesDifference(
							dto.getStartTime() != null ? dto.getStartTime() : new Date(),
							dto.getEndTime());
				}
				if (endTime != null && (dto.getLifetime() == null || dto.getLifetime() >= endTime)) {
					if (dto.getLifetime() == null || (endTime != null && endTime <= dto.getLifetime())) {
						eventDto.setLifeTime(endTime);
					}
				} else {
					eventDto.setLifeTime(dto.getLifetime());
				}
				event.setImmediateFlag(Boolean.TRUE);
				if (dto.getDuration() != null) {
					eventDto.setDuration(dto.getDuration());
				}
				generatedEvent = getDaos().getService(TaskEventsDaoServer.class).generateTaskEvent(event, eventDto,
						dto.getPriority(), false);
				success = true;
			} else {
				// Without a saveset id, a restart uses the first result the DAO returns for the
				// task, asking for only one. It is refused when there is none or when that result
				// was successful.
				if (dto.getIsRestart() && StringUtils.isBlank(dto.getSavesetId())) {
					// backup restart without given saveset ID
					ResultsFilter resultFilter = new ResultsFilter();
					resultFilter.setTaskName(dto.getTaskName());
					resultFilter.maxResults = 1;
					Results result = getDaos().getService(ResultsDaoServer.class).filter(resultFilter).stream()
							.findFirst().orElse(null);
					if (result == null || StateType.SUCCESSFUL.equals(result.getState())) {
						throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
								"The last backup was successful, therefore the backup can`t be restarted.");
					}
					// the saveset of its media labels, or the result's own (its name) when it has none
					dto.setSavesetId(StringUtils.isNotBlank(result.getSavesetId()) ? result.getSavesetId() : result.getName());
				}
				// A restart still needs a saveset id at this point, taken either from the request
				// or from the lookup above.
				if (StringUtils.isBlank(dto.getSavesetId())) {
					throw new InvalidValueException("savesetId");
				}
				Results result = getDaos().getService(ResultsDaoServer.class).get(dto.getSavesetId());
				if (result == null) {
					throw new ObjectNotFoundException("saveset ID", dto.getSavesetId());
				}
				// Without a pool name the result's own pool is reused and must still exist. A
				// different pool must exist too, and it also clears the result's stored drive so
				// that the drive choice below does not carry the old drive into the new pool.
				if (StringUtils.isBlank(dto.getMediaPoolName())) {
					if (getDaos().getService(MediaPoolsDaoServer.class).get(result.getMediaPool()) == null) {
						throw new ObjectNotFoundException("results.mediapool", result.getMediaPool());
					}
					event.setMediaPool(result.getMediaPool());
				} else {
					if (getDaos().getService(MediaPoolsDaoServer.class).get(dto.getMediaPoolName()) == null) {
						throw new ObjectNotFoundException("results.mediapool", dto.getMediaPoolName());
					}
					event.setMediaPool(dto.getMediaPoolName());
					result.setDriveNumSet(null);
				}
				if (dto.getDriveId() != null) {
					event.setDriveNum(dto.getDriveId());
				}
				if (StringUtils.isNotBlank(dto.getInterfaceName())) {
					event.setIfaceName(dto.getInterfaceName());
				} else {
					event.setIfaceName(result.getIfaceName());
				}
				if (StringUtils.isNotBlank(dto.getReferenceType())) {
					event.setReferenceType(ReferenceType.fromString(dto.getReferenceType()));
				}
				if (StringUtils.isNotBlank(dto.getReferenceSsid())) {
					event.setReferenceSsid(dto.getReferenceSsid());
				}
				// A CONTINUE reference type always points the reference saveset at the saveset
				// being restarted, overriding any reference saveset given in the request.
				if (ReferenceType.CONTINUE.toString().equals(dto.getReferenceType())) {
					event.setReferenceType(ReferenceType.CONTINUE);
					event.setReferenceSsid(dto.getSavesetId());
				}
				event.setObject(result.getTask());
				event.setGrpFlag(result.getFdiType() != null && result.getFdiType().getGroupMode() == GroupMode.ENABLED);
				// Without a reference saveset the restarted result's name is used. The backup id
				// is the result name for a FAILOVER reference and the reference saveset otherwise.
				if (StringUtils.isBlank(event.getReferenceSsid())) {
					event.setReferenceSsid(result.getName());
				}
				if (StringUtils.isBlank(event.getBackupId())) {
					event.setBackupId(ReferenceType.FAILOVER.equals(event.getReferenceType()) ? result.getName() : event.getReferenceSsid());
				}
				event.setDataMover(dto.getDataMoverName());
				event.setFollowUp(dto.getFollowUp());
				event.setMigrationTask(dto.getMigrationTaskName());
				event.setOptions(StringUtils.isNotBlank(dto.getOptions()) ? dto.getOptions() : event.getOptions());
				// An explicit level wins; otherwise the restarted result's own level is reused,
				// and a result without an FdiType leaves the level unset.
				if (StringUtils.isNotBlank(dto.getBackupLevel())) {
					event.setFdiType(new CfdiType(dto.getBackupLevel()));
				} else {
					final TaskEvents finEvent = event;
					Optional.ofNullable(result.getFdiType()).ifPresent(fdiType -> {
						finEvent.setFdiType(fdiType.getCfdiType());
					});
				}
				if (event.getFdiType() != null
						&& (Cfdi.DIFF.equals(event.getFdiType().getCfdi()) || Cfdi.INCR.equals(event.getFdiType().getCfdi()))) {
					event.setEnforceFull(dto.getEnforceFull());
				}
				event.setPriority(dto.getPriority());
				// Source dedup falls back to the result's own flag when the request has none.
				event.setSsddFlag(dto.getSourceDedup() != null ? dto.getSourceDedup() : result.getSsddFlag());
				// Without a requested drive, the result's stored drive is reused. A requested
				// drive of 0 clears the drive, and any other value is used: 0 gives no drive, 3
				// gives drive 3.
				if (result.getDriveNumSet() != null || dto.getDriveId() != null) {
					event.setDriveNum(dto.getDriveId() == null ? result.getDriveNumSet()
							: dto.getDriveId() == 0 ? null : dto.getDriveId());
				}
				EventsScheduleParamDto eventDto = getDaos().getService(TaskEventsDaoServer.class)
						.getScheduleParams(event);
				assert eventDto != null;
				eventDto.setStartDate(dto.getStartTime() == null ? new Date() : dto.getStartTime());
				Long endTime = null;
				if (dto.getEndTime() != null) {
					endTime = HumanDate.calculateMinutesDifference(
							dto.getStartTime() != null ? dto.getStartTime() : new Date(),
							dto.getEndTime());
				}
				if (endTime != null && (dto.getLifetime() == null || dto.getLifetime() >= endTime)) {
					if ((dto.getLifetime() == null) || (endTime != null && endTime <= dto.getLifetime())) {
						eventDto.setLifeTime(endTime);
					}
				} else {
					eventDto.setLifeTime(dto.getLifetime());
				}
				event.setImmediateFlag(Boolean.TRUE);
				// Unlike the other two branches, an explicit lifetime is set again after the
				// calculation, so for restarts it wins even when it is larger: a difference of 90
				// with lifetime 120 gives 120.
				if (dto.getLifetime() != null) {
					eventDto.setLifeTime(dto.getLifetime());
				}
				if (dto.getDuration() != null) {
					eventDto.setDuration(dto.getDuration());
				}
				// For restarts the priority is set on the event itself, and generation gets a null
				// priority with the last argument true.
				generatedEvent = getDaos().getService(TaskEventsDaoServer.class).generateTaskEvent(event, eventDto,
						null, true);
				success = true;
			}
		} catch (ServiceException e) {
			success = false;
			error = e.toError();
		}

		StartBackupResultDto resultDto = StartBackupResultDto.builder().withError(error)
				.withEventId(generatedEvent != null ? generatedEvent.getId() : null).withInputDto(dto)
				.withSuccess(success).withSavesetId(generatedEvent != null ? StringUtils.isNotBlank(generatedEvent.getBackupId()) ? generatedEvent
						.getBackupId() : generatedEvent.getReferenceSsid() : null)
				.build();
		assert resultDto != null;
		return resultDto;
	}

	private void validateCfdiLevelOfTaskGroup(final String groupname, final String backupLevel)
			throws ServiceException {
		// check if every backup within the task group allows the given backup level
		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(groupname);
		List<String> invalidTaskNames = new ArrayList<>();
		for (Tasks task : tasks) {
			TaskTypes taskType = task.getType();
			if (taskType.getMissingCfdi().toString().contains(StringUtils.substring(backupLevel, 0, 1))) {
				invalidTaskNames.add(task.getName());
			}
		}
		if (CollectionUtils.isNotEmpty(invalidTaskNames)) {
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (String name : invalidTaskNames) {
				if (!isFirst) {
					sb.append(", ");
				}
				isFirst = false;
				sb.append(name);
			}
			sb.append(" do");
			if (invalidTaskNames.size() < 2) {
				sb.append("es");
			}
			sb.append(" not allow the specified backup level");
			throw new InvalidValueException(sb.toString());
		}
	}

	@Override
	public List<HwDrives> getDrives(final String backupId) throws ServiceException {
		assert StringUtils.isNotBlank(backupId);
		Results backup = get(backupId);
		if (backup != null) {
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(backup.getDriveNum());
			return drive != null ? List.of(drive) : null;
		} else {
			throw new ObjectNotFoundException("result", backupId);
		}
	}

	@Override
	public Boolean cancel(final CancelBackupFilter filter) throws ServiceException {
		if (filter == null) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'filter'");
		}
		if (StringUtils.isBlank(filter.getBackupId())) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'backupId'");
		}
		Results backupResult = get(filter.getBackupId());
		if (backupResult == null) {
			throw new ObjectNotFoundException("backup", filter.getBackupId());
		}
		if (backupResult.getFdiType() == null || backupResult.getFdiType().getType() == null || !CollectionUtils
				.containsAny(List.of(ResultFdiType.COPY, ResultFdiType.FULL, ResultFdiType.DIFF, ResultFdiType.INCR), backupResult.getFdiType()
						.getType())) {
			throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
					"Object with ID '" + filter.getBackupId() + "' is not a backup. Only backups can be cancelled.");
		}
		if (!(StateType.ACTIVE.equals(backupResult.getState()) || StateType.IN_QUEUE.equals(backupResult.getState()))) {
			throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
					"Backup with ID '" + filter.getBackupId()
							+ "' is neither running nor queued. Only running or queued backups can be cancelled.");
		}
		if (!getDaos().getService(ResultsDaoServer.class).isBypassAcl()) {
			String origin = getDaos().getService(ResultsDaoServer.class).getOrigin();
			assert StringUtils.isNotBlank(origin);
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSessionContext(), backupResult, origin)) {
				throw new OperationNotPossibleException(ONPMessage.NOT_EXECUTABLE, backupResult.getPK(),
						"DB:results");
			}
		}
		boolean isBackupGroup = backupResult.getFdiType() != null
				&& GroupMode.ENABLED.equals(backupResult.getFdiType().getGroupMode());
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(),
				null,
				null,
				null,
				null,
				null, backupResult.getName(), isBackupGroup, null,
				null,
				null,
				null, null);
		// Any exit code other than -99 counts as success, including other non-zero codes. -99 or a
		// missing answer throws EXTERNAL_PROCESS_FAILED.
		if (exeInfo != null && exeInfo.getExitCode() != -99) {
			return true;
		} else {
			throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
	}

	@Override
	public List<BackupType> getAvailableTypes() throws ServiceException {
		List<BackupType> availableBackupTypes = new ArrayList<>();
		List<String> typesByTasks = getDaos().getService(BackupsServiceMapper.class).getBackupTypesFromTasks();
		if (CollectionUtils.isNotEmpty(typesByTasks)) {
			availableBackupTypes.addAll(typesByTasks.stream().filter(StringUtils::isNotEmpty)
					.map(BackupType::fromString).toList());
		}
		List<Clients> clients = getDaos().getService(ClientsServiceServer.class).getAll();
		if (CollectionUtils.isNotEmpty(clients)) {
			clients = getDaos().getService(ClientsServiceServer.class).calculateAvailableBackupsForClients(clients);
			if (CollectionUtils.isNotEmpty(clients)) {
				availableBackupTypes.addAll(clients.stream()
						.filter(client -> CollectionUtils.isNotEmpty(client.getAvailableBackupTypes()))
						.flatMap(client -> client.getAvailableBackupTypes().stream()).distinct().toList());
				availableBackupTypes = availableBackupTypes.stream().distinct().collect(Collectors.toList());
			}
		}
		availableBackupTypes.sort(BackupType.sorter());
		return availableBackupTypes;
	}

	@Override
	public int insert(final Tasks entry, final Tasks[] newTasks, final Tasks[] preExistingTasks,
			final String taskGroup,
			final Boolean checkExisting, final boolean sourceNotFound, final boolean addCountToDuplicateTask,
			final VMGroupRetvalDto resultDto)
			throws ServiceException {
		// All insertion rules, such as checking existing names and numbering duplicate tasks, are
		// applied by the task DAO.
		return getDaos().getService(TasksDaoServer.class).insert(entry, newTasks, preExistingTasks, taskGroup,
				checkExisting, sourceNotFound, addCountToDuplicateTask, resultDto);
	}

	@Override
	public VMGroupRetvalDto generate(final TaskGenDto taskGenDto) throws ServiceException {
		// The task DAO generates the tasks described by the dto and reports the outcome in the
		// returned dto.
		return getDaos().getService(TasksDaoServer.class).generate(taskGenDto);
	}

	@Override
	public List<Results> getSubtasks(final String savesetName) throws ServiceException {
		// The mapper selects results whose saveset or session id is the given name.
		return getDaos().getService(BackupsServiceMapper.class).selectBySavesetOrSessionId(savesetName);
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		String ret = deleteTask(nameOrId, null);
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("tasks", nameOrId);
		}
		return ret;
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(final String name) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		return getTaskDependencies(name, Boolean.TRUE);
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		return getDaos().getService(TasksDaoServer.class).rename(oldName, newName);
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		ArrayList<DependenciesDto> ret = new ArrayList<>();
		Tasks task = getTask(name);
		List<TaskEvents> taskEvents = getDaos().getService(BackupEventsServiceServer.class)
				.getBackupEventsForBackupTask(task);
		List<RestoreEvents> restoreEvents = getDaos().getService(RestoreEventsServiceServer.class)
				.getRestoreEventsForBackupTask(task);
		List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsServiceServer.class)
				.getMigrationEventForBackupTask(task);
		if (task == null) {
			throw new ObjectNotFoundException("task", name);
		}
		String subType = task.getSubType() != null ? task.getSubType().toString() : null;
		if (StringUtils.isNotBlank(subType)) {
			subType = Strings.CI.remove(subType, "_");
		}
		DependenciesDto dto = DependenciesDto.builder().withPk(task.getPK())
				.withLabel(StringUtils.isNotBlank(task.getName()) ? task.getName() : task.getPK())
				.withType("Task").withSubType(subType)
				.withBlocksDelete(
						TasksSubType.SES.equals(task.getSubType())
								?
								lastSesamBackup()
								: Boolean.FALSE)
				.build();
		// forEach cannot throw checked exceptions, so a ServiceException from building an entry is
		// rethrown wrapped in a RuntimeException.
		if (CollectionUtils.isNotEmpty(taskEvents)) {
			taskEvents.forEach(me -> {
				try {
					dto.getDependencies()
							.add(DependenciesDto.builder().withPk(String.valueOf(me.getPK()))
									.withLabel(StringUtils.isNotBlank(me.getName()) ? me.getName() : me.getPK().toString())
									.withType("TaskEvent").withSubType(me.getFdiType().toString())
									.withSchedule(getScheduleForEvent(me.getScheduleName())).build());
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			});
		}
		if (CollectionUtils.isNotEmpty(restoreEvents)) {
			restoreEvents.forEach(me -> {
				try {
					dto.getDependencies()
							.add(DependenciesDto.builder().withPk(String.valueOf(me.getId()))
									.withLabel(StringUtils.isNotBlank(me.getName()) ? me.getName() : me.getId().toString())
									.withType("RestoreEvent").withSchedule(getScheduleForEvent(me.getScheduleName())).build());
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			});
		}
		// A migration event whose migration task name starts with "R" is listed as a
		// ReplicationEvent; all others are listed as MigrationEvent.
		if (CollectionUtils.isNotEmpty(migrationEvents)) {
			migrationEvents.forEach(me -> {
				try {
					dto.getDependencies()
							.add(DependenciesDto.builder().withPk(String.valueOf(me.getPK()))
									.withLabel(StringUtils.isNotBlank(me.getName()) ? me.getName() : me.getPK().toString())
									.withType(Strings.CS.startsWith(me.getMigrationTask(), "R") ? "ReplicationEvent"
											: "MigrationEvent")
									.withSchedule(getScheduleForEvent(me.getScheduleName())).build());
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			});
		}
		ret.add(dto);
		return ret;
	}

	/**
	 * A failed schedule lookup gives null, so a missing schedule leaves the dependency entry
	 * without a schedule instead of failing.
	 */
	private Schedules getScheduleForEvent(final String name) throws ServiceException {
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(name);
			return schedule;
		} catch (ServiceException e) {
			return null;
		}
	}

	/**
	 * Counts the tasks with subtype SES across all tasks and returns TRUE only when exactly one
	 * exists; since it is called only for an SES task, that one is the task being examined.
	 */
	private Boolean lastSesamBackup() throws ServiceException {
		ArrayList<Tasks> sesamTasksList = new ArrayList<>();
		for (Tasks task : getDaos().getService(TasksDaoServer.class).getAll()) {
			if (TasksSubType.SES.equals(task.getSubType())) {
				sesamTasksList.add(task);
			}
		}
		return CollectionUtils.size(sesamTasksList) == 1 ? Boolean.TRUE : Boolean.FALSE;
	}
}
