/*
 * Builds per-drive performance reports. Each public entry point turns its input into
 * PerformanceDataFilter objects and passes each one to getPerformanceDataByFilter. That method
 * first checks that the drive exists, then collects the drive's task results from the results DAO
 * and its time-stamped history through fillPerformance. fillPerformance groups raw Performance
 * rows into DrivePerfItem objects by object id. The caller then picks out its own drive, keeps the
 * history at or after the start time plus one earlier item, and sorts it by time. No state is kept
 * between calls; getDaos and getLogger come from the base class.
 */
package de.dorrora.sesam.restapi.v2.performance.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Performance;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.PerformanceFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.PerformanceDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.DrivePerfItem;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.performance.PerformanceServiceServer;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataDto;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataItemHistory;
import de.dorrora.sesam.restapi.v2.performance.filter.PerformanceDataFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class PerformanceServiceImpl extends AbstractRestServiceImpl
        implements PerformanceServiceServer {

    @Override
    public PerformanceDataDto getPerformance(Long driveNum, Date startDate) throws ServiceException {
        // Wraps both arguments in a one-off filter so the single-drive call shares the filter
        // path; a null driveNum yields an empty DTO rather than an error.
        return getPerformanceDataByFilter(PerformanceDataFilter.builder().withDriveNum(driveNum).withStartTime(startDate).build());
    }

    @Override
    public List<PerformanceDataDto> getPerformanceData(List<PerformanceDataFilter> filters) throws ServiceException {
        // A null or empty list gives null, not an empty list, so callers must handle both.
        if (CollectionUtils.isEmpty(filters)) {
            return null;
        }
        ArrayList<PerformanceDataDto> results = new ArrayList<>();
        // Produces one DTO per filter, in input order; a filter that matches nothing still adds an
        // empty DTO, so the output size equals the input size.
        for (PerformanceDataFilter filter : filters) {
            PerformanceDataDto resultDto = getPerformanceDataByFilter(filter);
            assert resultDto !=null;
            results.add(resultDto);
        }
        return results;
    }

    /**
     * Returns an empty DTO with no id when the filter or its drive number is null; otherwise the
     * DTO carries the drive id, task entries and history items.
     */
    private PerformanceDataDto getPerformanceDataByFilter(final PerformanceDataFilter filter) throws ServiceException {
        PerformanceDataDto perfResult = new PerformanceDataDto();
        if (filter == null || filter.getDriveNum() == null) {
            return perfResult;
        }

        // A drive number unknown to the drive DAO also gets the empty DTO, before any logging
        // starts.
        if (getDaos().getService(HwDrivesDaoServer.class).get(filter.getDriveNum()) == null) {
            return perfResult;
        }

        final String method = "getPerformance";
        final Long driveNum = filter.getDriveNum();
        Date rangeStartTime = filter.getStartTime();
        getLogger().start(method, driveNum, rangeStartTime);
        perfResult.setId(driveNum);

        // Get all results for drive
        List<Results> results = getDaos().getService(ResultsDaoServer.class).getByDrive(driveNum);
        // Each result becomes a task entry, and a null data size counts as 0.0.
        for (Results result : results) {
            String task = result.getTask();
            Double dataSize = result.getDataSize();
            if (dataSize == null) {
                dataSize = 0.0;
            }

            Double throughputRaw = null;
            Double throughput = null;
            try {
                // String.valueOf turns a null throughput into the text null, which fails to parse,
                // so missing and non-numeric values both end as 0.0 below. The scaled value
                // divides by 2^30 and multiplies by 3600: a raw 1073741824 gives 3600.0.
                throughputRaw = Double.parseDouble(String.valueOf(result.getThroughput()));
                throughput = throughputRaw / 1024 / 1024 / 1024 * 3600.0;
            } catch (NumberFormatException ignore) {
            }

            if (throughputRaw == null) {
                throughputRaw = 0.0;
            }
            if (throughput == null) {
                throughput = 0.0;
            }

            // Results whose name begins with SG are left out of the task list.
            if (!result.getName().substring(0, 2).contains("SG")) {
                perfResult.addTask(task, driveNum, throughputRaw, throughput, dataSize);
            }
        }

        // Get the performance of the drive
        PerformanceFilter performanceFilter = new PerformanceFilter();
        performanceFilter.setPerfObjectId(driveNum);
        performanceFilter.setPerfType("Drive");

        // Set time range - default startTime is the oldest value we can get.
        Calendar time = Calendar.getInstance();
        // A missing start time becomes the epoch, so every dated item counts as in range and none
        // as earlier.
        if (rangeStartTime == null) {
            rangeStartTime = new Date(0);
        }
        time.setTime(rangeStartTime);
        // Get one item before the requested start time.
        time.add(Calendar.MINUTE, -30);
        // The query opens 30 minutes before the start, with null as the second bound; a start of
        // 10:00 asks for items from 9:30, so a value just before 10:00 can serve as the starting
        // point.
        performanceFilter.setTime(time.getTime(), null);
        Map<Long, DrivePerfItem> drivePerfMap = fillPerformance(performanceFilter);

        if (drivePerfMap != null) {
            DrivePerfItem perfData = drivePerfMap.get(driveNum);
            if (perfData != null) {
                // Read latest item outside (before) the requested time range
                PerformanceDataItemHistory lastItemOutOfRange = null;
                Collection<PerformanceDataItemHistory> histories = perfData.getHistories();

                for (PerformanceDataItemHistory history : histories) {
                    // Items with a null time are dropped. Of the earlier ones, only the last met
                    // in iteration survives, and an item at exactly the start time counts as in
                    // range.
                    if (history.getTime() != null && history.getTime().before(rangeStartTime)) {
                        // Store latest - it may be taken as part of the result
                        lastItemOutOfRange = history;
                    } else if (history.getTime() != null
                            && (history.getTime().after(rangeStartTime) || history.getTime().equals(rangeStartTime))) {
                        perfResult.add(history);
                    }
                }
                if (lastItemOutOfRange != null) {
                    // Placed first, though the sort below decides the final order.
                    perfResult.add(0, lastItemOutOfRange);
                }
            }
        }

        // Sort items by their time
        if (CollectionUtils.isNotEmpty(perfResult.getItems())) {
            perfResult.getItems().sort(PerformanceDataItemHistory.sorter());
        }

        // The JSON is built only for the debug log; a serialization failure just logs an empty
        // string.
        String r = "";
        try {
            r = JsonUtil.getString(perfResult);
        } catch (IOException ignore) {
        }
        getLogger().debug(method, "Result: {0}", r);

        getLogger().success(method);
        return perfResult;
    }

    /**
     * Returns null when the DAO throws or yields null; otherwise returns a map from perf object id
     * to its DrivePerfItem, which may be empty.
     */
    private Map<Long, DrivePerfItem> fillPerformance(PerformanceFilter filter) {
        assert (filter != null);
        final String method = "fillPerformance";
        getLogger().start(method);
        List<Performance> perfValues = null;
        try {
            perfValues = getDaos().getService(PerformanceDaoServer.class).filter(filter);
        } catch (ServiceException ignore) {
        }
        if (perfValues == null) {
            getLogger().trace(method, "No perf values found.");
            return null;
        }

        Map<Long, DrivePerfItem> drivePerfMap = new HashMap<>();
        for (Performance perf : perfValues) {
            Long perfObjectId = perf.getPerfObjectId();
            // Rows without an object id cannot be grouped and are skipped.
            if (perfObjectId == null) {
                continue;
            }

            DrivePerfItem perfItem = drivePerfMap.get(perfObjectId);
            if (perfItem == null) {
                perfItem = new DrivePerfItem(perfObjectId);
                drivePerfMap.put(perfObjectId, perfItem);
            }

            PerformanceDataItemHistory history = new PerformanceDataItemHistory();
            history.setTime(perf.getTime());
            history.setDriveNum(perfObjectId);

            getLogger().trace(method, "DrivePerfItemHistory: time = {0}, driveNum = {1}", history.getTime(),
                    history.getDriveNum());

            // This is the inverse of the scaling in getPerformanceDataByFilter: a throughput of
            // 3600.0 gives a raw value of 1073741824.
            if (perf.getThroughput() != null) {
                history.setThroughput(perf.getThroughput());
                // Times 2^30 because we need bytes
                history.setThroughputRaw((perf.getThroughput() * 1024d * 1024d * 1024d) / 3600d);
            }

            String state = perf.getState();
            // The continue also skips perfItem.add, so a row without a state leaves no history
            // item, though its map entry was already created.
            if (state == null) {
                getLogger().trace(method, "Perf item has no state.");
                continue;
            }

            history.setStatus(state);
            Long runValue = perf.getRunning();

            getLogger().trace(method, "DrivePerfItemHistory: state = {0}, runValue = {1}", history.getStatus(), runValue);

            if (runValue != null && state != null) {
                // The running value goes to write or read depending on the state; any other state
                // keeps only its status.
                if ("SMS_WRT".equals(state) || "WRITE".equals(state)) {
                    history.setWrite(runValue);
                }
                if ("SMS_READ".equals(state) || "READ".equals(state)) {
                    history.setRead(runValue);
                }
            }
            if (perfItem != null) {
                perfItem.add(history);
            }
        }
        getLogger().success(method);
        return drivePerfMap;
    }
}
