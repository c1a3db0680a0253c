/*
 * Estimates for each data store how many days remain until it is full, and returns a critical
 * alert when that is under 15 days. Data stores younger than twice the longest EOL of their media
 * pools are skipped. For the others, it takes the daily peak "filled" reading of check-space media
 * results over the last max-EOL days, drops z-score outliers beyond 3, and divides the free space
 * by the average step increase. An existing overflow alert for the same data store is reused by
 * id, or marked deprecated when no overflow is near. Those updates reach the database only for
 * persistent requests; new alerts are only returned.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.CalculateStandardDeviationImpl;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresServiceServer;
import de.dorrora.sesam.restapi.v2.mediaresults.MediaResultsServiceServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;

public class AnalyzerStorageOverflowAlertImpl extends AbstractRestServiceImpl {

    /**
     * Selects check-space media results for one data store, from the analysis start date up to
     * now.
     */
    private static MediaResultsFilter getMediaResultsFilter(
            final DataStores dataStores,
            final Date analysisStartDate
    ) {
        var mediaResultsFilter = new MediaResultsFilter();
        mediaResultsFilter.setDatastores(new String[]{dataStores.getName()});
        mediaResultsFilter.setStartTime(analysisStartDate, new Date());
        mediaResultsFilter.setAction(MediaActionType.CHECKSPACE);
        return mediaResultsFilter;
    }


    /**
     * Data stores with no media results, too little history or a non-rising fill trend produce no
     * alert. The dto must be non-null; the assert only checks this when assertions are enabled.
     */
    public List<Alerts> AnalyzerStorageOverflowAlert(
            final StartAnalyzerDto dto
    )
            throws ServiceException {
        assert dto != null;

        DatastoresServiceServer datastoresService = getDaos().getService(DatastoresServiceServer.class);
        assert datastoresService != null;

        List<Alerts> alertList = new ArrayList<>();
        // This list is shared by all loop passes and is cleared after each analysed data store on
        // both the no-trend path and the estimate path. This stops one store's readings from
        // entering the next store's statistics.
        List<Double> filledValues = new ArrayList<>();
        // A value of -1 means no estimate; it is reset before each store's calculation.
        long overflowTime = -1;

        // Fetch all data stores
        List<DataStores> dataStoresList = datastoresService.getAll();


        for (DataStores dataStore : dataStoresList) {
            System.out.println("-----------------------------------");
            System.out.println("Debug infos for data store : " + dataStore.getName());

            // The pools feed only the max EOL; a store with no pools gets a max EOL of 0.
            List<MediaPools> pools = datastoresService.getMediaPoolsForDatastore(dataStore.getName(), null);

            // Debug: Print each pool details
            pools.forEach(pool ->
                    System.out.println("Datastore name: " + dataStore.getName() +
                            ", Pool name: " + pool.getName() +
                            ", Pool eol: " + pool.getEol()));

            // Find max EOL
            long maxEol = pools.stream()
                    .mapToLong(MediaPools::getEol)
                    .max()
                    .orElse(0);

            // Debug: Print max EOL
            System.out.println("Max EOL for this data store: " + maxEol + " days");
            System.out.println("Datastore creation date: " + dataStore.getCreationTime());

            // Times for comparisons
            LocalDate todayMinus2EolLocalDate = LocalDate.now().minusDays(maxEol * 2);
            // Example: a max EOL of 30 requires the store to have been created before local
            // midnight 60 days ago, and then uses readings from the last 30 days. A max EOL of 0
            // narrows both dates to today's midnight.
            Date todayMinus2EolDate = Date.from(todayMinus2EolLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());

            LocalDate eolLocalDateIn30Days = LocalDate.now().plusDays(30);
            // Every overflow alert gets an EOL of local midnight 30 days from today.
            Date eolDateIn30Days = Date.from(eolLocalDateIn30Days.atStartOfDay(ZoneId.systemDefault()).toInstant());

            // Date for analysis start
            LocalDate analysisStartLocalDate = LocalDate.now().minusDays(maxEol);
            Date analysisStartDate = Date.from(analysisStartLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());

            // Debug: Print analysis start
            System.out.println("Start date for overflow analysis - " + dataStore.getName() + ": " + analysisStartDate);


            // Only stores whose creation time lies before the two-EOL mark are analysed; younger
            // stores are logged and skipped.
            if (todayMinus2EolDate.after(dataStore.getCreationTime())) {
                System.out.println("///////////// Start overflow analysis for " + dataStore.getName() + " /////////////");
                // The alert is built before knowing whether it will be kept. Its capacity and
                // filled values come from the data store record, not from the media results.
                Alerts alert = new Alerts();
                alert.setDatastore(dataStore.getName());
                alert.setType("backup_storage_overflow_alert");
                alert.setDeprecated(false);
                alert.setCapacity(dataStore.getCapacity());
                alert.setFilled(dataStore.getFilled());
                alert.setEol(eolDateIn30Days);
                alert.setSeverity(NotificationSeverity.CRITICAL);
                alert.setAcknowledged(NotificationsAcknowledged.OPEN);
                var mediaResultsFilter = getMediaResultsFilter(dataStore, analysisStartDate);

                // 1. Find media results for datastore in specific period

                List<MediaResults> mediaResultsList = getDaos().getService(MediaResultsServiceServer.class).find(mediaResultsFilter);

                // Skips this datastore and continues with the next one.
                if (CollectionUtils.isEmpty(mediaResultsList)) {
                    // With no check-space results there is nothing to analyse, and filledValues
                    // was not touched yet, so no clearing is needed.
                    continue;
                }

                // Groups results by the local calendar date of their start time and keeps the
                // reading with the highest filled value per day. Every group has at least one
                // element, so maxBy always holds a value. The map's value order is not
                // chronological, which is why the next step sorts.
                List<MediaResults> maxPerDayList = mediaResultsList.stream()
                        .collect(Collectors.groupingBy(
                                        r -> r.getStartTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), // Group by date
                                        Collectors.collectingAndThen(
                                                Collectors.maxBy(Comparator.comparingDouble(MediaResults::getFilled)), // Find max by `filled`
                                                Optional::get // Extract the max object
                                        )
                                )
                        )
                        .values().stream()
                        .toList();
                // 3. Extract filled values from media results

                // Debug
                System.out.println("-----------------------------------");
                System.out.println("-------------VALUES----------------");
                System.out.println("-----------------------------------");

                // Sorting by start time makes the later differences day-to-day steps in time
                // order.
                maxPerDayList.stream()
                        // Sort maxPerDayList ascending by startTime
                        .sorted(Comparator.comparing(MediaResults::getStartTime))
                        .forEach(mediaResult -> {
                            filledValues.add(mediaResult.getFilled());

                            // Debug output
                            System.out.println("Datastore: " + mediaResult.getDataStore() +
                                    ", Start time: " + mediaResult.getStartTime() +
                                    ", Filled: " + mediaResult.getFilled() +
                                    ", Action: " + mediaResult.getAction());
                        });


                // 1. zscore

                // Calculate mean and std
                double mean = filledValues.stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
                // Mean and standard deviation are taken over all daily peaks. The filter below
                // keeps values within three deviations of the mean: mean 50 and SD 10 keep 20 to
                // 80.
                double standardDeviation = CalculateStandardDeviationImpl.calculateStandardDeviation(filledValues);

                // Filter out outliers based on z-scores
                double threshold = 3.0;
                List<Double> filteredFilledValues = filledValues.stream()
                        // Calculate z-score and check threshold
                        .filter(value -> Math.abs((value - mean) / standardDeviation) <= threshold)
                        .toList();

                System.out.println("Filled Values count: " + filteredFilledValues.size());
                System.out.println("Filled Values: " + filteredFilledValues);

                // 1. sum diff
                // Calculate sum of absolute differences between filled values
                double filledValuesSum = IntStream.range(1, filteredFilledValues.size())
                        .mapToDouble(i -> Math.abs(filteredFilledValues.get(i) - filteredFilledValues.get(i - 1)))
                        .sum();

                // 2. trend
                // Calculate trend = increase, decrease, or constant values between filled values
                double filledValuesTrend = IntStream.range(1, filteredFilledValues.size())
                        // Calculate difference and map to double
                        .mapToDouble(i -> filteredFilledValues.get(i) - filteredFilledValues.get(i - 1))
                        .sum(); // Sum of differences to calculate trend

                // Debug: Print trend
                System.out.println("Filled Values Trend: " + filledValuesTrend);

                // Algorithm for imminent overflow
                if (filteredFilledValues.isEmpty() || !(filledValuesTrend > 0)) {
                    // An empty series, or a trend of zero or below (falling or flat fill), ends
                    // the analysis for this store.
                    filledValues.clear();
                    getLogger().info("info",
                            "Current data indicates no imminent storage overflow for datastore: " + dataStore.getName());
                    continue;
                }

                // Calculate average difference between filled values
                double averageDifference = filledValuesTrend / (filteredFilledValues.size() - 1);

                // Debug: Print average difference
                System.out.println("Average difference: " + averageDifference);

                // Calculate overflow time
                // Find first values for filled and capacity
                Optional<Double> capacity = mediaResultsList.stream()
                        .findFirst()
                        .map(MediaResults::getCapacity);
                // Capacity and filled come from the first result in the order find returned it,
                // which is not sorted here. The average difference is the net change per step:
                // 10, 40, 30 give 20 / 2 = 10.
                Optional<Double> filled = mediaResultsList.stream()
                        .findFirst()
                        .map(MediaResults::getFilled);

                //  Calculate overflow time by dividing the difference between capacity and filled by the average difference between filled values
                overflowTime = -1;
                // The trend is positive at this point, so the average is positive and the sign of
                // the estimate follows the free space. Example: capacity 1000, filled 1100 and
                // average 50 give (long)(-2) + 1 = -1, which raises no alert.
                if (filled.isPresent() && capacity.isPresent() && averageDifference != 0) {
                    // The cast truncates before adding 1. For example, capacity 1000, filled 900
                    // and average 15 give 6 + 1 = 7 days.
                    overflowTime = (long) ((capacity.get() - filled.get()) / averageDifference) + 1;
                }


                // Clear filled values list
                filledValues.clear();

                // Debug
                System.out.println("Filtered filled values: " + filteredFilledValues);
                System.out.println("Overflow time: " + overflowTime);


                // Check whether the values are already in DB and get Id
                boolean alertAlreadyInDb = false;
                String matchingId = null;

                AlertsFilter alertsFilter = new AlertsFilter();
                alertsFilter.setTypes("backup_storage_overflow_alert");

                // Loads every stored overflow alert and matches by data store name; the first
                // match supplies the id to reuse.
                List<Alerts> dbAlerts = getDaos().getService(AlertsServiceServer.class).find(alertsFilter);

                Optional<Alerts> matchingAlert = dbAlerts.stream()
                        .filter(dbAlert -> Objects.equals(alert.getDatastore(), dbAlert.getDatastore()))
                        .findFirst();

                if (matchingAlert.isPresent()) {
                    alertAlreadyInDb = true;
                    matchingId = matchingAlert.map(Alerts::getId).orElse(null);
                }

                // Check algorithm
                if (overflowTime < 15 && overflowTime >= 0) {
                    // An estimate from 0 to 14 days raises the alert; -1 (no estimate) and 15 or
                    // more fall to the else branch.
                    if (alertAlreadyInDb) {
                        getLogger().info("info", "Storage overflow alert for datastore " + dataStore.getName() + " already exists. Values are updated");
                        alert.setId(matchingId);
                        alert.setOverflowTime(overflowTime);
                        alert.setDeprecated(false);
                        if (dto.getPersistent()) {
                            // An existing alert is updated only for persistent requests; either
                            // way it is added to the returned list.
                            getDaos().getService(AlertsServiceServer.class).update(alert);
                        }
                    } else {
                        getLogger().info("info", "Create new storage overflow alert for datastore " + dataStore.getName());
                        // A new alert gets a fresh id and creation time, but it is not written to
                        // the database in this method.
                        alert.setId(getDaos().getRemoteAccess().getUniqueId());
                        alert.setOverflowTime(overflowTime);
                        alert.setCreationTime(new Date());
                    }
                    getLogger().info("info", "Estimated overflow time for data store - " + dataStore.getName()
                            + ": " + overflowTime + " days");
                    alertList.add(alert);

                } else {
                    getLogger().info("info",
                            "Current data indicates no imminent storage overflow for datastore: " + dataStore.getName());
                    // A stored alert with no imminent overflow is marked deprecated with a new
                    // modification time. It is not added to the returned list.
                    if (alertAlreadyInDb) {
                        // Mark alert as deprecated
                        alert.setId(matchingId);
                        alert.setMtime(new Date());
                        alert.setDeprecated(true);
                        if (dto.getPersistent()) {
                            getDaos().getService(AlertsServiceServer.class).update(alert);
                        }
                    }
                }
            } else {
                // Too little history for this store, judged by the two-EOL age test above.
                getLogger().info("info",
                        "Overflow analysis skipped: insufficient input data for datastore: " + dataStore.getName());
            }
        }

        // Step 4: return alert list
        if (alertList.isEmpty()) {
            // Both branches return a list with the same contents; an empty result is a new list.
            return new ArrayList<>();
        } else {
            return alertList;
        }
    }


}
