/*
 * Data access for result label rows, which tie a saveset to the media labels and pools it was
 * written to. Besides the CRUD inherited from GenericDao, it answers lookups by label, saveset,
 * backup and migration task, mostly through mapper queries. It picks a readable drive for
 * restoring a saveset by asking the defaults, media pool and drive DAOs in turn. It also builds a
 * compact text of the labels a saveset spans. That text is kept in a per-instance map, which is
 * emptied whenever the cache factory reports a new modification time for result_lbls.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultLblsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.ResultLblsMapper;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetBackupFilter;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("resultLblsDao")
public class ResultLblsDaoImpl extends GenericDao<ResultLbls, ResultLblsKey, ResultLblsMapper> implements ResultLblsDaoServer {

    /**
     * Formatted split-label strings keyed by saveset id; read and written only inside the
     * synchronized getSplitLabelsBySaveset.
     */
    private final Map<String, String> cache = new HashMap<>();
    /**
     * Modification time of result_lbls that the cache was filled against; it is null until the
     * first call, so the first call always clears the map.
     */
    private Date mtime;

    /**
     * Rejects an entry whose label has no media row, or which has a name but no result for its
     * backup id. Each check runs only when its field is set, and the generic checks run last.
     */
    @Override
    protected void validate(ResultLbls entry) throws ServiceException {
        if (entry.getLabel() != null) {
            final MediaMapper mapper = SpringUtils.getBean(MediaMapper.class);
            assert mapper != null;
            Media media = mapper.selectByPrimaryKey(entry.getLabel());
            if (media == null) {
                throw new ObjectNotFoundException("resultLbl.label", entry.getLabel());
            }
        }
        if (entry.getName() != null) {
            Results result = getDaos().getService(ResultsDaoServer.class).get(entry.getBackupId());
            if (result == null) {
                throw new ObjectNotFoundException("result", entry.getName());
            }
        }
        super.validate(entry);
    }

    /**
     * Keys travel as JSON text; blank input or any parse failure yields null rather than an
     * exception, so callers must handle a missing key.
     */
    @Override
    public ResultLblsKey pkFromString(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        ResultLblsKey pk = null;
        try {
            pk = JsonUtil.read(key, ResultLblsKey.class);
        } catch (Exception e) {
            // ignore
        }
        return pk;
    }

    @Override
    public List<ResultLbls> getByLabel(String label) {
        return getMapper().selectByLabel(label);
    }

    @Override
    public List<ResultLbls> getBySaveset(String savesetId) throws ServiceException {
        List<ResultLbls> labels = null;
        if (StringUtils.isNotBlank(savesetId)) {
            labels = getAll().stream()
                    .filter(l -> Strings.CS.equals(l.getName(), savesetId))
                    .collect(Collectors.toList());
        }
        return CollectionUtils.isNotEmpty(labels) ? labels : Collections.emptyList();
    }

    @Override
    public Long getSourceDriveBySaveset(String savesetId, String preferred) throws ServiceException {
        if (StringUtils.isBlank(savesetId)) {
            return null;
        }
        Long driveNum = null;
        List<ResultLbls> lbls = getBySaveset(savesetId);
        if (CollectionUtils.isNotEmpty(lbls)) {
            String defaultMP = getDaos().getService(DefaultsDaoServer.class).getUserDefault("media_pool");
            String mp = null;
            // First choice is the pool of the first label, in list order, that matches either the
            // user default pool or the preferred pool; neither of the two is ranked above the
            // other.
            if (StringUtils.isNotBlank(defaultMP) || StringUtils.isNotBlank(preferred)) {
                Optional<ResultLbls> candidate = lbls.stream().filter(l -> Strings.CS.equalsAny(l.getPool(), defaultMP, preferred)).findFirst();
                if (candidate.isPresent()) {
                    mp = candidate.get().getPool();
                }
            }
            if (StringUtils.isBlank(mp)) {
                // Fallback: the first distinct pool whose drive group is a DISK_STORE group.
                List<String> pools = lbls.stream().map(ResultLbls::getPool).distinct().collect(Collectors.toList());
                for (String pool : pools) {
                    MediaPools p = getDaos().getService(MediaPoolsDaoServer.class).get(pool);
                    // Pools without a media pool record are skipped instead of failing the lookup.
                    if (p == null) {
                        continue;
                    }
                    List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(p.getDriveGroupId());
                    // Only the first drive of the group is checked, so the group's type is judged
                    // by that one drive.
                    if (CollectionUtils.isNotEmpty(drives) && "DISK_STORE".equals(drives.get(0).getDriveType().getName())) {
                        mp = pool;
                        break;
                    }
                }
            }
            if (StringUtils.isNotBlank(mp)) {
                List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).selectByPool(mp);
                if (CollectionUtils.isNotEmpty(drives)) {
                    // Only drives with READ or READWRITE access can be chosen; among those, the
                    // lowest by HwDrives.sorter() wins.
                    Optional<HwDrives> drive = drives.stream().filter(d -> HwDriveAccessMode.READWRITE.equals(d.getAccessMode())
                            || HwDriveAccessMode.READ.equals(d.getAccessMode())).min(HwDrives.sorter());
                    if (drive.isPresent()) {
                        driveNum = drive.get().getId();
                    }
                }
            }
        }
        return driveNum;
    }

    @Override
    public List<ResultLbls> filter(ResultLblsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    public List<ResultLbls> getAllSavesetsForBackup(String savesetId, SavesetBackupFilter filter) throws ServiceException {
        assert StringUtils.isNotBlank(savesetId);
        // Passed to the mapper as the ordering keyword. A null filter or a null descending flag
        // both give asc.
        String sortOrder = "asc";
        if (filter != null && Boolean.TRUE.equals(filter.getDescending())) {
            sortOrder = "desc";
        }
        return getMapper().getAllSavesetsForBackup(savesetId, sortOrder);
    }

    @Override
    public List<ResultLbls> getAllResultLblsBySaveset(String saveset) throws ServiceException {
        List<ResultLbls> labels = null;
        if (StringUtils.isNotBlank(saveset)) {
            Results result = getDaos().getService(ResultsDaoServer.class).get(saveset);
            // When the result's FDI type has grouping enabled, the id is used as a session id, so
            // labels of every saveset in that session come back. A missing result falls through to
            // the plain saveset query.
            if (result != null && result.getFdiType() != null && GroupMode.ENABLED.equals(result.getFdiType().getGroupMode())) {
                labels = getMapper().getAllResultLblsBySessionId(saveset);
            } else {
                labels = getMapper().getAllResultLblsBySaveset(saveset);
            }
        }
        return labels != null ? labels : Collections.emptyList();
    }

    @Override
    public List<ResultLbls> getAllResultLblsByMigrationTask(String migrationTaskId) throws ServiceException {
        return getMapper().getAllResultLblsByMigrationTask(migrationTaskId);
    }

    @Override
    public synchronized String getSplitLabelsBySaveset(String saveset) throws ServiceException {
        if (StringUtils.isBlank(saveset)) {
            return null;
        }
        // The lock guards the shared map and mtime. A changed table time drops every cached entry
        // before the lookup.
        Date currentMtime = CacheFactory.getMtime("result_lbls");
        if (mtime == null || !mtime.equals(currentMtime)) {
            cache.clear();
            mtime = currentMtime;
        }
        String cached = cache.get(saveset);
        // Blank values never count as hits. A null result is never stored, so savesets without
        // labels are queried on every call.
        if (StringUtils.isNotBlank(cached)) {
            return cached;
        }
        List<String> labels = getMapper().getSplitLabelsBySaveset(saveset);
        if (labels == null || labels.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String firstPart = null;
        String lastPart = null;
        int num = 0;
        for (String label : labels) {
            if (firstPart == null) {
                firstPart = label;
                try {
                    // Leading zeros are stripped so Integer.decode does not read the suffix as
                    // octal. An all-zero or non-numeric suffix fails to decode and leaves num at
                    // 0.
                    String number = label.substring(label.length() >= 5 ? label.length() - 5 : 0).replaceAll("^[0]+", "").trim();
                    num = Integer.decode(number);
                } catch (NumberFormatException e) {
                    // ignore
                }
            } else {
                // Same series when the run's first label starts with this label minus its
                // five-character suffix.
                if (firstPart.startsWith(label.substring(0, label.length() >= 5 ? label.length() - 5 : label.length()))) {
                    int n = 0;
                    try {
                        String number = label.substring(label.length() >= 5 ? label.length() - 5 : 0).replaceAll("^[0]+", "").trim();
                        n = Integer.decode(number);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    // The run grows only when the number is exactly one higher. With a run at 3, a
                    // label ending 00004 continues it and one ending 00005 closes it.
                    if (num + 1 == n) {
                        lastPart = label;
                        num = n;
                    } else {
                        // A closed run prints only its last label's suffix after "...", or nothing
                        // when the run holds a single label.
                        if (lastPart != null && !lastPart.equals(firstPart)) {
                            lastPart = "..." + lastPart.substring(lastPart.length() >= 5 ? lastPart.length() - 5 : 0);
                        } else {
                            lastPart = "";
                        }
                        sb.append(firstPart).append(lastPart).append(", ");
                        firstPart = label;
                        lastPart = null;
                        // num takes the new label's number, or 0 if its suffix did not decode.
                        num = n;
                    }
                } else {
                    if (lastPart != null && !lastPart.equals(firstPart)) {
                        lastPart = "..." + lastPart.substring(lastPart.length() >= 5 ? lastPart.length() - 5 : 0);
                    } else {
                        lastPart = "";
                    }
                    sb.append(firstPart).append(lastPart).append(", ");
                    firstPart = label;
                    lastPart = null;
                    // A different prefix starts a fresh run. num is reset first, so an undecodable
                    // suffix cannot inherit the old run's number.
                    num = 0;
                    try {
                        String number = label.substring(label.length() >= 5 ? label.length() - 5 : 0).replaceAll("^[0]+", "").trim();
                        num = Integer.decode(number);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
        }
        // The last run is still open after the loop and is flushed by the same rule.
        if (StringUtils.isNotBlank(firstPart)) {
            if (lastPart != null && !lastPart.equals(firstPart)) {
                lastPart = "..." + lastPart.substring(lastPart.length() >= 5 ? lastPart.length() - 5 : 0);
            } else {
                lastPart = "";
            }
            sb.append(firstPart).append(lastPart).append(", ");
        }

        // Drops the separator left after the final run before caching the text.
        String s = Strings.CS.removeEnd(sb.toString(), ", ");
        cache.put(saveset, s);
        return s;
    }

}
