/*
 * Estimates, for each datastore, how many days remain until it is full. It uses the last 28 days
 * of space-check media results and returns storage overflow alerts. Each datastore with a creation
 * time gets an alert template. Its results are reduced to the highest fill per day and ordered by
 * time to measure net growth. If fill is rising, the days left are derived from capacity, current
 * fill and average daily growth. An estimate under 15 days yields a new alert or replaces a stored
 * one; otherwise a stored alert is marked deprecated. The filledValues list is shared across loop
 * passes and is cleared on every path once filled.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresServiceServer;
import de.dorrora.sesam.restapi.v2.mediaresults.MediaResultsServiceServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;

public class AnalyzerStorageOverflowAlertImpl extends AbstractRestServiceImpl implements AnalyzerMethod {

    /**
     * The minimum number of distinct days with data; with fewer daily maxima the datastore is
     * skipped.
     */
    private static final int MIN_DAYS_SAMPLE_SIZE = 4;
    /**
     * Length of the look-back window in days, counted from the start of today.
     */
    private static final int DEFAULT_ANALYSIS_DAYS = 28;

    /**
     * Restricts results to this datastore's name, to CHECKSPACE actions, and to start times from
     * the window start up to now.
     */
    private static MediaResultsFilter getMediaResultsFilter(final DataStores dataStore, final Date analysisStartDate) {
        MediaResultsFilter filter = new MediaResultsFilter();
        filter.setDatastores(new String[] {dataStore.getName()});
        filter.setStartTime(analysisStartDate, new Date());
        filter.setAction(MediaActionType.CHECKSPACE);
        return filter;
    }

    @Override
    public List<Alerts> execute(final StartAnalyzerDto dto) throws ServiceException {
        assert dto != null;

        DatastoresServiceServer datastoresService = getDaos().getService(DatastoresServiceServer.class);
        assert datastoresService != null;

        List<Alerts> alertList = new ArrayList<>();
        List<Double> filledValues = new ArrayList<>();
        // -1 means no estimate was computed.
        long overflowTime = -1;

        List<DataStores> dataStoresList = datastoresService.getAll();

        for (DataStores dataStore : dataStoresList) {
            // Datastores without a creation time are skipped without a log entry.
            if (dataStore.getCreationTime() == null) {
                continue;
            }

            List<MediaPools> pools = datastoresService.getMediaPoolsForDatastore(dataStore.getName(),null);
            pools.forEach(pool -> System.out.println("Datastore name: " + dataStore.getName() + ", Pool name: " + pool.getName() + ", Pool eol: " + pool.getEol()));

            long maxEol = pools.stream()
                .mapToLong(MediaPools::getEol)
                .max()
                .orElse(0);

            LocalDate todayMinus2EolLocalDate = LocalDate.now().minusDays(2 * maxEol);
            Date.from(todayMinus2EolLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());

            // The alert's eol is midnight, 30 days from today, in the system time zone.
            LocalDate eolLocalDateIn30Days = LocalDate.now().plusDays(30);
            Date eolDateIn30Days = Date.from(eolLocalDateIn30Days.atStartOfDay(ZoneId.systemDefault()).toInstant());

            LocalDate analysisStartLocalDate = LocalDate.now().minusDays(DEFAULT_ANALYSIS_DAYS);
            Date analysisStartDate = Date.from(analysisStartLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());

            // Template for this datastore. WARNING is the default severity and is raised to
            // CRITICAL further down for short estimates.
            Alerts alert = new Alerts();

            alert.setDatastore(dataStore.getName());
            alert.setType("backup_storage_overflow_alert");
            alert.setDeprecated(false);
            alert.setCapacity(dataStore.getCapacity());
            alert.setFilled(dataStore.getFilled());
            alert.setEol(eolDateIn30Days);
            alert.setSeverity(NotificationSeverity.WARNING);
            alert.setAcknowledged(NotificationsAcknowledged.OPEN);

            MediaResultsFilter filter = getMediaResultsFilter(dataStore, analysisStartDate);
            List<MediaResults> mediaResultsList = getDaos().getService(MediaResultsServiceServer.class).find(filter);

            if (CollectionUtils.isEmpty(mediaResultsList)) {
                getLogger().info("info", "Overflow analysis skipped: insufficient input data for datastore: " + dataStore.getName());
                continue;
            }

            // highest fill level per day
            List<MediaResults> maxPerDayList = mediaResultsList.stream()
                .collect(Collectors.groupingBy(
                    result -> result.getStartTime()
                        .toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate(),
                    Collectors.collectingAndThen(
                        Collectors.maxBy(Comparator.comparingDouble(MediaResults::getFilled)),
                        Optional::get
                    )
                ))
                .values()
                .stream()
                .toList();

            // Each day's maximum is ordered by its own start time, so the values are
            // chronological. For example, day one with 50 and 52, then day two with 55, gives [52,
            // 55]. Optional::get in the grouping cannot fail, because every day group holds at
            // least one result.
            maxPerDayList
                .stream()
                .sorted(Comparator.comparing(MediaResults::getStartTime))
                .forEach(mediaResult -> filledValues.add(mediaResult.getFilled()));

            // Clearing here keeps these values out of the next datastore's series.
            if (filledValues.size() < MIN_DAYS_SAMPLE_SIZE) {
                filledValues.clear();
                getLogger().info("info", "Overflow analysis skipped: insufficient input data for datastore: " + dataStore.getName());
                continue;
            }

            double filledValuesSum = IntStream
                .range(1, filledValues.size())
                .mapToDouble(index -> Math.abs(filledValues.get(index) - filledValues.get(index - 1)))
                .sum();

            // The differences telescope to last minus first. For [75, 76, 78, 80] that is 1 + 2 +
            // 2 = 5.
            double filledValuesTrend = IntStream.range(1, filledValues.size())
                .mapToDouble(index -> filledValues.get(index) - filledValues.get(index - 1))
                .sum();

            // Only net growth continues; flat or shrinking series fall through to the message at
            // the end of the loop.
            if (!filledValues.isEmpty() && filledValuesTrend > 0) {
                // Net change divided by the number of day-to-day differences: 5/3 = 1.67 per
                // day.
                double averageDifference = filledValuesTrend / (filledValues.size() - 1);

                // Capacity and fill come from the first element in the order returned by find, not
                // from the sorted daily maxima.
                Optional<Double> capacity = mediaResultsList.stream()
                    .findFirst()
                    .map(MediaResults::getCapacity);

                Optional<Double> filled = mediaResultsList.stream()
                    .findFirst()
                    .map(MediaResults::getFilled);

                // estimated days until the datastore is full
                overflowTime = -1;
                if (filled.isPresent() && capacity.isPresent() && averageDifference != 0) {
                    // Truncates, then adds one. With capacity 100 and fill 80: 20/(5/3) = 12,
                    // giving 12 + 1 = 13 days.
                    overflowTime = (long) ((capacity.get() - filled.get()) / averageDifference) + 1;
                }

                filledValues.clear();

                // Loads all stored overflow alerts and matches them by datastore name; the first
                // match wins.
                AlertsFilter alertsFilter = new AlertsFilter();
                alertsFilter.setTypes("backup_storage_overflow_alert");

                List<Alerts> dbAlerts = getDaos().getService(AlertsServiceServer.class).find(alertsFilter);

                Optional<Alerts> matchingAlert = dbAlerts.stream()
                    .filter(dbAlert -> Objects.equals(alert.getDatastore(), dbAlert.getDatastore()))
                    .findFirst();

                boolean alertAlreadyInDb = matchingAlert.isPresent();
                String matchingId = matchingAlert.map(Alerts::getId).orElse(null);

                // Estimates from 0 to 14 days raise an alert.
                if (overflowTime < 15 && overflowTime >= 0) {
                    if (alertAlreadyInDb) {
                        // An existing alert is replaced when it is deprecated or the new estimate
                        // is shorter. Otherwise nothing is returned for this datastore.
                        if (Boolean.TRUE.equals(matchingAlert.get().getDeprecated())
                            || overflowTime < matchingAlert.get().getOverflowTime()) {
                            getLogger().info("info", "Storage overflow alert for datastore " + dataStore.getName() + " already exists. Values are updated");

                            alert.setId(matchingId);
                            alert.setOverflowTime(overflowTime);
                            alert.setDeprecated(false);

                            // Seven days or fewer is CRITICAL; for example, 13 days stays WARNING.
                            if (overflowTime <= 7) {
                                alert.setSeverity(NotificationSeverity.CRITICAL);
                            }

                            // The replacement is written here only when persistence is on; either
                            // way it is also returned to the caller.
                            if (dto.getPersistent()) {
                                getDaos().getService(AlertsServiceServer.class).update(alert);
                            }

                            getLogger().info("info", "Estimated overflow time for data store - " + dataStore.getName() + ": " + overflowTime + " days");
                            alertList.add(alert);
                        }
                        // An existing alert that is neither deprecated nor beaten by a shorter
                        // estimate produces nothing for this datastore.
                        continue;
                    }

                    getLogger().info("info", "Create new storage overflow alert for datastore " + dataStore.getName());

                    // The new alert gets an id but is not stored here; start persists it when
                    // persistence is enabled.
                    alert.setId(getDaos().getRemoteAccess().getUniqueId());
                    alert.setOverflowTime(overflowTime);
                    alert.setCreationTime(new Date());

                    if (overflowTime <= 7) {
                        alert.setSeverity(NotificationSeverity.CRITICAL);
                    }

                    getLogger().info("info", "Estimated overflow time for data store - " + dataStore.getName() + ": " + overflowTime + " days");
                    alertList.add(alert);
                    continue;
                }

                // Reached when the estimate is 15 days or more, or no estimate was made.
                getLogger().info("info", "Current data indicates no imminent storage overflow for datastore: " + dataStore.getName());

                // The stored alert is overwritten with this datastore's template values and
                // flagged deprecated, but it is not added to the returned list.
                if (alertAlreadyInDb) {
                    alert.setId(matchingId);
                    alert.setMtime(new Date());
                    alert.setDeprecated(true);

                    if (dto.getPersistent()) {
                        getDaos().getService(AlertsServiceServer.class).update(alert);
                    }
                }

                continue;
            }

            filledValues.clear();
            getLogger().info("info", "Current data indicates no imminent storage overflow for datastore: " + dataStore.getName());
        }

        // With no alerts, an empty list is returned without the summary log.
        if (alertList.isEmpty()) {
            return new ArrayList<>();
        }

        // Deprecated entries are left out of the summary count.
        long alertsCount = alertList.stream()
            .filter(candidate -> !candidate.getDeprecated())
            .count();

        getLogger().info("info", "Storage Overflow Analysis completed: Created " + alertsCount + " new alert" + (alertsCount != 1 ? "s" : ""));

        return alertList;
    }
}
