/*
 * Finds backups whose total size departs from earlier backups of the same task and turns each such
 * backup into a warning alert. execute maps the requested FDI type to action-type codes. It picks
 * an alert start date and a 60-day collection window, loads successful backup events for each
 * code, groups them by client and task, and hands each time-ordered group to processFullBackups or
 * processDiffBackups. Those methods compute a per-group dispersion (interquartile range, median
 * absolute deviation or standard deviation) over the whole window and pair consecutive backups
 * started after the alert start date. They test the later backup of each pair and append alerts
 * built by createAlert to one list shared across all groups and codes.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods;

import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.AlertTypes;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.model.type.AnalyzerAnalysisMethod;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.dao.AlertTypesDaoServer;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.CalculateInterQuantileRangeImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.CalculateStandardDeviationImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.MedianAbsoluteDeviationImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.PairImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.isolatedTestData.SizeAnalysisIsolatedTestData;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.sesamevents.SesamEventsServiceServer;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

/**
 * Declares no instance fields of its own, so each execute call works on local lists and on the
 * DAOs reached through getDaos().
 */
public class AnalyzerSizeAlertImpl extends AbstractRestServiceImpl implements AnalyzerMethod {

    private static final boolean USE_TEST_DATA                         = false;
    /**
     * Days back from today used as the alert start date when the request gives no start time and
     * no earlier alert exists.
     */
    private static final int     DEFAULT_ANALYSIS_DAYS                 = 30;
    /**
     * Days back from today that bound the event query; dispersion is computed over this whole
     * window, so a later alert start date still leaves older backups as a baseline.
     */
    private static final int     DEFAULT_DATA_COLLECTION_DAYS          = 60;
    /**
     * The standard-deviation branch alerts when two consecutive sizes differ by more than this
     * many deviations, e.g. a deviation of 10 gives a threshold of 30; also the fallback of
     * getThresholdMultiplier.
     */
    private static final double  DEFAULT_SD_MULTIPLIER                 = 3.0;
    /**
     * Whisker width for the interquartile test: the bounds extend this many IQRs beyond the outer
     * quartiles.
     */
    private static final double  DEFAULT_IQR_MULTIPLIER                = 1.5;
    /**
     * Relative-change limit of 10 percent used when dispersion is zero: the absolute size change
     * divided by the mean of both sizes must exceed it.
     */
    private static final double  DEFAULT_THRESHOLD                     = 0.1;
    /**
     * Limit on the scaled MAD score for FULL backups; the DIFF limit below is five times larger.
     */
    private static final double  DEFAULT_FULL_MAD_MULTIPLIER           = 2.0;
    private static final double  DEFAULT_DIFF_MAD_MULTIPLIER           = 10.0;
    /**
     * Factor applied to every MAD score before it is compared with the FULL or DIFF limit.
     */
    private static final double  DEFAULT_Z_SCORE_SCALING               = 0.645;

    /**
     * Returned instead of an empty result list; Collections.emptyList() is immutable, so callers
     * cannot add to it.
     */
    private static final List<Alerts>      EMPTY_ALERT_LIST  = Collections.emptyList();
    private static final List<SesamEvents> TEST_BACKUP_EVENTS = SizeAnalysisIsolatedTestData.createTest4BackupEvents();

    /**
     * A null logic string selects the median-absolute-deviation method; any other string is
     * resolved by AnalyzerAnalysisMethod.fromString, whose handling of unknown names decides what
     * happens next.
     */
    private AnalyzerAnalysisMethod determineAnalysisMethod(StartAnalyzerDto dto) {
        String logic = dto.getAnalyzerSizeAlertLogic();
        if (logic == null) {
            return AnalyzerAnalysisMethod.MEDIAN_ABSOLUTE_DEVIATION;
        }

        return AnalyzerAnalysisMethod.fromString(logic);
    }

    /**
     * Builds an alert for the later backup of a pair (getSecond), with the earlier one (getFirst)
     * as its reference. Saveset, task, client, schedule, size and start time come from the later
     * backup; reference saveset, reference size and EOL come from the earlier one. The id comes
     * from the remote-access service and can throw ServiceException, which every caller catches
     * and logs before skipping that pair. Sample size and method are not set here.
     */
    private Alerts createAlert (PairImpl.Pair<SesamEvents, SesamEvents> pair) throws ServiceException
    {
        Alerts alert = new Alerts();
        alert.setId(getDaos().getRemoteAccess().getUniqueId());
        alert.setUuid(UuidUtils.generate().toString());
        alert.setType("backup_size_alert");
        alert.setBackupId(pair.getSecond().getSaveset());
        alert.setReferenceBackupId(pair.getFirst().getSaveset());
        alert.setSaveset(pair.getSecond().getSaveset());
        alert.setReferenceSaveset(pair.getFirst().getSaveset());
        alert.setTask(pair.getSecond().getTask());
        alert.setTaskUuid(pair.getSecond().getTaskUuid());
        alert.setClient(pair.getSecond().getClient());
        alert.setClientUuid(pair.getSecond().getClientUuid());
        alert.setClientId(pair.getSecond().getClientId());
        alert.setSchedule(pair.getSecond().getSchedule());
        alert.setTotalSize(pair.getSecond().getTotalSize());
        alert.setReferenceTotalSize(pair.getFirst().getTotalSize());
        alert.setCreationTime(new Date());
        alert.setEol(pair.getFirst().getEol());
        // Starts as active; only a deleted later backup flips this below.
        alert.setDeprecated(Boolean.FALSE);
        alert.setSeverity(NotificationSeverity.WARNING);
        alert.setAcknowledged(NotificationsAcknowledged.OPEN);
        alert.setStartTime(pair.getSecond().getStartTime());
        // A deleted later backup still yields an alert, but it is marked deprecated with an
        // archive comment, and execute leaves deprecated alerts out of the count it logs.
        if (pair.getSecond().getDeleteTime() != null) {
            alert.setComment("ARCHIVE: Backup " + pair.getSecond().getSaveset() + " was deleted at " + pair.getSecond().getDeleteTime());
            alert.setDeprecated(Boolean.TRUE);
        }
        return alert;
    }

    /**
     * Maps the request's FDI type to one-letter action-type codes used as the event filter; ALL
     * yields all four codes in the order F, D, I, C. Null or unrecognised input yields an empty
     * list, which makes execute return with no alerts. Matching is case-sensitive, so lowercase
     * input counts as unknown.
     */
    private List<String> determineActionTypes(String fdiType) {
        List<String> actionTypes = new ArrayList<>();
        if (fdiType == null) {
            getLogger().info("info","Fdi type not set");
            return actionTypes;
        }

        switch (fdiType) {
            case "FULL":
                actionTypes.add("F");
                break;
            case "DIFF":
                actionTypes.add("D");
                break;
            case "INCR":
                actionTypes.add("I");
                break;
            case "COPY":
                actionTypes.add("C");
                break;
            case "ALL":
                actionTypes.add("F");
                actionTypes.add("D");
                actionTypes.add("I");
                actionTypes.add("C");
                break;
            default:
                getLogger().info("info", "Unknown result fdi type: " + fdiType);
                break;
        }
        return actionTypes;
    }


    /**
     * Reads threshold1 of the backup_size_alert alert type as a multiplier. Falls back to 3.0 when
     * the type or its threshold is absent, or when the lookup throws any exception.
     */
    private double getThresholdMultiplier() {
        try {
            AlertTypes alertType = getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert");
            return (alertType != null && alertType.getThreshold1() != null) ?
                    alertType.getThreshold1() : DEFAULT_SD_MULTIPLIER;
        } catch (Exception e) {
            getLogger().warn("Failed to retrieve threshold multiplier", e);
            return DEFAULT_SD_MULTIPLIER;
        }
    }

    /**
     * Midnight, in the system time zone, 60 days before today; the lower bound for loading backup
     * events.
     */
    private Date determineDataCollectionStartDate() {
        LocalDate startDate = LocalDate.now().minusDays(DEFAULT_DATA_COLLECTION_DAYS);
        Date dataCollectionStartDate = Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
        getLogger().info("debug", "Using data collection start date: " + dataCollectionStartDate);
        return dataCollectionStartDate;
    }

    /**
     * Picks the time after which backups may raise alerts, in this order: the caller's start time,
     * else the creation time of the newest alert, else midnight 30 days ago. The second case means
     * a run normally judges only backups newer than the last stored alert.
     */
    private Date determineAnalysisStartDate(Date startTime) throws ServiceException {
        if (startTime != null) {
            getLogger().info("debug", "Using provided start time: " + startTime);
            return startTime;
        }

        // No type or other restriction is set, so the newest alert this query returns decides the
        // date, whatever its type.
        AlertsFilter latestAlertsFilter = new AlertsFilter();
        latestAlertsFilter.orderBy = "creation_time DESC";
        latestAlertsFilter.maxResults = 1;
        List<Alerts> latestAlerts = getDaos().getService(AlertsServiceServer.class).find(latestAlertsFilter);

        if (latestAlerts != null && !latestAlerts.isEmpty()) {
            Date latestAlertDate = latestAlerts.get(0).getCreationTime();
            getLogger().info("debug", "Using latest alert date: " + latestAlertDate);
            return latestAlertDate;
        }

        LocalDate startDate = LocalDate.now().minusDays(DEFAULT_ANALYSIS_DAYS);
        Date analysisStartDate = Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
        getLogger().info("debug", "No existing alerts. Using default start date: " + analysisStartDate);
        return analysisStartDate;
    }


    /**
     * Pairs each event with the one directly after it in list order when the predicate holds, so
     * pairs form only between neighbours, and an event can be the second of one pair and the first
     * of the next. Lists of zero or one event give no pairs; for events A, B, C where the
     * predicate holds only for B and C, the result is the single pair (B, C).
     */
    private List<PairImpl.Pair<SesamEvents, SesamEvents>> createBackupPairs(
            List<SesamEvents> events,
            BiPredicate<SesamEvents, SesamEvents> pairCondition) {

        List<PairImpl.Pair<SesamEvents, SesamEvents>> pairs = new ArrayList<>();
        for (int i = 0; i < events.size() - 1; i++) {
            SesamEvents current = events.get(i);
            SesamEvents next = events.get(i + 1);

            if (pairCondition.test(current, next)) {
                pairs.add(new PairImpl.Pair<>(current, next));
            }
        }
        return pairs;
    }

    /**
     * Judges the DIFF backups of one client-and-task group, which execute passes in start-time
     * order. Dispersion is grouped by task plus the full backup the DIFF is based on, so DIFFs
     * built on different fulls never share a baseline or form a pair. Returns false only when no
     * event survives the null filter, and true otherwise, even if no alert was added.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private boolean processDiffBackups(List<SesamEvents> sortedBackupEvents,
            List<Alerts> alertList,
            AnalyzerAnalysisMethod analysisMethod,
            Date alertStartDate) {
        // Events missing size, base, base full or total size are dropped before any statistic, so
        // they neither affect dispersion nor take part in pairs.
        List<SesamEvents> filteredEvents = sortedBackupEvents.stream()
                .filter(event -> event.getSize() != null &&
                        event.getBasedOn() != null &&
                        event.getBasedOnFull() != null &&
                        event.getTotalSize() != null)
                .toList();

        if (filteredEvents.isEmpty()) {
            getLogger().info("info", "DIFF backup list is empty after filtering");
            return false;
        }

        getLogger().info("debug", "Processing " + filteredEvents.size() + " DIFF backups using " + analysisMethod);

        // The key is task and base full joined by a comma; the lookup in the loop below rebuilds
        // the same string from the later backup of each pair.
        Map<String, List<Double>> groupedByTaskAndFull = filteredEvents.stream()
                .collect(Collectors.groupingBy(
                        event -> event.getTask() + "," + event.getBasedOnFull(),
                        Collectors.mapping(
                                SesamEvents::getTotalSize,
                                Collectors.toList()
                        )
                ));


        // The value type depends on the method: IQR and MAD results are read as double arrays and
        // the standard-deviation result as a Double, so the casts in the loop must match the
        // branch chosen here.
        Map<String, ?> dispersionPerTask;
        if (analysisMethod == AnalyzerAnalysisMethod.INTERQUARTILE_RANGE) {
            dispersionPerTask = CalculateInterQuantileRangeImpl.calculateInterQuantileRangeForGroups(groupedByTaskAndFull, x -> (List<Double>) x.stream().toList());
        } else if (analysisMethod == AnalyzerAnalysisMethod.MEDIAN_ABSOLUTE_DEVIATION) {
            dispersionPerTask = MedianAbsoluteDeviationImpl.calculateMedianAbsoluteDeviationForGroups(groupedByTaskAndFull, x -> (List<Double>) x.stream().toList());
        } else {
            dispersionPerTask = CalculateStandardDeviationImpl.calculateStandardDeviationsForGroups(groupedByTaskAndFull, x -> (List<Double>) x.stream().toList());
        }


        // Only backups started strictly after the alert start date can be paired, while the
        // dispersion above still includes the older ones from the collection window.
        List<SesamEvents> alertCandidateEvents = filteredEvents.stream()
                .filter(event -> event.getStartTime().after(alertStartDate))
                .toList();

        getLogger().info("debug", "Filtered down to " + alertCandidateEvents.size() +
                " backups after alert start date: " + alertStartDate);

        // Candidates already lie after the alert start date, so the date check in this predicate
        // repeats that condition; the base-full check keeps each pair within one full-backup
        // chain.
        List<PairImpl.Pair<SesamEvents, SesamEvents>> backupPairs = this.createBackupPairs(alertCandidateEvents,
                (current, next) -> current.getTask().equals(next.getTask()) &&
                        Objects.equals(current.getBasedOnFull(), next.getBasedOnFull()) &&
                        next.getStartTime().after(alertStartDate)
        );

        for (PairImpl.Pair<SesamEvents, SesamEvents> pair : backupPairs) {
            if (pair.getFirst().getSize() != null && pair.getSecond().getTotalSize() != null) {

                if (analysisMethod == AnalyzerAnalysisMethod.INTERQUARTILE_RANGE) {
                    // The existing comments below read index 0 and 1 as Q1 and Q3 and index 2 as
                    // the IQR. With 100, 200 and 100, the bounds are -50 and 350, so a size of 400
                    // alerts.
                    double[] bounds = (double[]) dispersionPerTask.get(pair.getSecond().getTask() + "," + pair.getSecond().getBasedOnFull());
                    if (bounds == null) continue;

                    double currentSize = pair.getSecond().getTotalSize();
                    double lowerBound = bounds[0] - DEFAULT_IQR_MULTIPLIER * bounds[2]; // Q1 - k * IQR
                    double upperBound = bounds[1] + DEFAULT_IQR_MULTIPLIER * bounds[2]; // Q3 + k * IQR
                    // A zero-width range is excluded here and left to the relative-change test
                    // below, since with no spread any deviation would fall outside it.
                    if ((currentSize < lowerBound || currentSize > upperBound) && upperBound - lowerBound > 0) {
                        try {
                            Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                            newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                            newAlert.setMethod(analysisMethod.name());
                            alertList.add(newAlert);                  // Step 3: Add to list

                            getLogger().info("debug", "Created alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }
                    } else if (upperBound - lowerBound ==
                            0 && (Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                            ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0)) > DEFAULT_THRESHOLD) {
                        // Reached when the range has zero width and the relative change exceeds 10
                        // percent: 100 to 120 gives 20 / 110, about 0.18, which alerts; 100 to 105
                        // gives about 0.049, which does not.
                        try {
                            Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                            newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                            // Records that the zero-spread fallback, not the IQR test, raised this
                            // alert.
                            newAlert.setMethod("PREV_BACKUP_SIZE_DIFFERENCE");
                            alertList.add(newAlert);                  // Step 3: Add to list

                            getLogger().info("debug", "Created alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }

                    }

                } else if (analysisMethod == AnalyzerAnalysisMethod.MEDIAN_ABSOLUTE_DEVIATION) {
                    // For MAD, index 0 is the centre that log10 of the size is compared with, and
                    // index 1 is the spread the difference is divided by.
                    double[] mad_values = (double[]) dispersionPerTask.get(pair.getSecond().getTask() + "," + pair.getSecond().getBasedOnFull());
                    if (mad_values == null) continue;

                    double median = mad_values[0];
                    double madValue = mad_values[1];

                    // Groups whose centre value is zero are skipped without any alert.
                    if (median == 0) continue;

                    if (madValue != 0) {
                        // Example: a size of 1,000,000 gives log10 6; with centre 5 and spread
                        // 0.05 the score is 0.645 * 1 / 0.05 = 12.9, above the DIFF limit of 10.
                        double z_score_custom = DEFAULT_Z_SCORE_SCALING * (Math.log10(pair.getSecond().getTotalSize()) - median) / madValue;

                        // Even a high score raises no alert when the two consecutive sizes differ
                        // by less than 5 percent of their mean.
                        if (Math.abs(z_score_custom) > DEFAULT_DIFF_MAD_MULTIPLIER && madValue > 0 && !(Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                                ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0) < 0.05)) {
                            try {
                                Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                                newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                                newAlert.setMethod(analysisMethod.name());
                                alertList.add(newAlert);                  // Step 3: Add to list

                                getLogger().info("debug", "Created alert for DIFF backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset());
                            } catch (ServiceException e) {
                                getLogger().warn("warn", "Failed to create alert for DIFF backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset(), e);
                            }
                        }
                    } else {
                        // A zero spread leaves the score undefined, so fall back to the 10 percent
                        // relative-change test between the two backups.
                        if (Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                                ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0) > DEFAULT_THRESHOLD) {
                            try {
                                Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                                newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                                newAlert.setMethod("PREV_BACKUP_SIZE_DIFFERENCE");
                                alertList.add(newAlert);                  // Step 3: Add to list

                                getLogger().info("debug", "Created alert for DIFF backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset());
                            } catch (ServiceException e) {
                                getLogger().warn("warn", "Failed to create alert for DIFF backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset(), e);
                            }
                        }
                    }
                } else {
                    // Any method other than IQR and MAD lands here. The absolute change between
                    // the two sizes is compared with three deviations; e.g. a deviation of 10 and
                    // sizes 100 and 140 give 40 > 30, which alerts. Alerts from this branch carry
                    // neither sample size nor method.
                    String taskKey = pair.getSecond().getTask() + "," + pair.getSecond().getBasedOnFull();
                    Double dispersionValue = (Double) dispersionPerTask.get(taskKey);
                    if (dispersionValue == null) continue;

                    double sizeDifference = Math.abs(
                            pair.getFirst().getTotalSize() -
                                    pair.getSecond().getTotalSize());
                    double threshold = dispersionValue * DEFAULT_SD_MULTIPLIER;

                    if (sizeDifference > threshold) {
                        try {
                            alertList.add(createAlert(pair));
                            getLogger().info("debug", "Created alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for DIFF backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Judges the FULL backups of one client-and-task group in the same way as processDiffBackups.
     * Here dispersion is grouped by task alone, and any two neighbouring backups of the same task
     * are paired. Only size and total size must be present, and the method returns false only when
     * no event survives that filter.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private boolean processFullBackups(
            List<SesamEvents> sortedBackupEvents,
            List<Alerts> alertList,
            AnalyzerAnalysisMethod analysisMethod,
            Date alertStartDate) {
        List<SesamEvents> filteredEvents = sortedBackupEvents.stream()
                .filter(event -> event.getSize() != null && event.getTotalSize() != null)
                .toList();

        if (filteredEvents.isEmpty()) {
            getLogger().info("info", "FULL backup list is empty after filtering");
            return false;
        }

        getLogger().info("debug", "Processing " + filteredEvents.size() + " FULL backups using " + analysisMethod);

        // Only total sizes enter the statistic; the key is the task, so it matches
        // pair.getSecond().getTask() in the loop.
        Map<String, List<Double>> groupedByTask = filteredEvents.stream()
                .collect(Collectors.groupingBy(
                        SesamEvents::getTask,
                        Collectors.mapping(
                                event -> event.getTotalSize(),
                                Collectors.toList()
                        )
                ));

        Map<String, ?> dispersionPerTask;
        if (analysisMethod == AnalyzerAnalysisMethod.INTERQUARTILE_RANGE) {
            dispersionPerTask = CalculateInterQuantileRangeImpl.calculateInterQuantileRangeForGroups(groupedByTask, x -> x);
        } else if (analysisMethod == AnalyzerAnalysisMethod.MEDIAN_ABSOLUTE_DEVIATION) {
            dispersionPerTask = MedianAbsoluteDeviationImpl.calculateMedianAbsoluteDeviationForGroups(groupedByTask, x -> x);
        } else {
            dispersionPerTask = CalculateStandardDeviationImpl.calculateStandardDeviationsForGroups(groupedByTask, x -> x);
        }

        // As for DIFF, the baseline spans the whole collection window, but pairs start only after
        // the alert start date.
        List<SesamEvents> alertCandidateEvents = filteredEvents.stream()
                .filter(event -> event.getStartTime().after(alertStartDate))
                .toList();

        getLogger().info("debug", "Filtered down to " + alertCandidateEvents.size() +
                " backups after alert start date: " + alertStartDate);

        List<PairImpl.Pair<SesamEvents, SesamEvents>> backupPairs = this.createBackupPairs(alertCandidateEvents,
                (current, next) -> current.getTask().equals(next.getTask()) &&
                        next.getStartTime().after(alertStartDate)
        );

        for (PairImpl.Pair<SesamEvents, SesamEvents> pair : backupPairs) {
            if (pair.getFirst().getTotalSize() != null && pair.getSecond().getTotalSize() != null) {

                if (analysisMethod == AnalyzerAnalysisMethod.INTERQUARTILE_RANGE) {
                    double[] bounds = (double[]) dispersionPerTask.get(pair.getSecond().getTask());
                    if (bounds == null) continue;

                    double currentSize = pair.getSecond().getTotalSize();
                    // Same quartile layout as in processDiffBackups: index 0 and 1 are the
                    // quartiles and index 2 is their distance.
                    double lowerBound = bounds[0] - DEFAULT_IQR_MULTIPLIER * bounds[2];
                    double upperBound = bounds[1] + DEFAULT_IQR_MULTIPLIER * bounds[2];

                    if (currentSize < lowerBound || currentSize > upperBound && upperBound - lowerBound > 0) {
                        try {
                            Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                            newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                            newAlert.setMethod(analysisMethod.name());
                            alertList.add(newAlert);                  // Step 3: Add to list

                            getLogger().info("debug", "Created alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }
                    } else if (upperBound - lowerBound ==
                            0 && (Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                            ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0)) > DEFAULT_THRESHOLD) {
                        // Zero-spread fallback using the 10 percent relative-change test; these
                        // alerts get neither sample size nor method.
                        try {
                            alertList.add(createAlert(pair));
                            getLogger().info("debug", "Created alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }
                    }

                } else if (analysisMethod == AnalyzerAnalysisMethod.MEDIAN_ABSOLUTE_DEVIATION) {
                    // Unlike the DIFF path, a zero centre value is not skipped here.
                    double[] mad_values = (double[]) dispersionPerTask.get(pair.getSecond().getTask());
                    if (mad_values == null) continue;

                    double median = mad_values[0];
                    double madValue = mad_values[1];

                    if (madValue != 0) {
                        double z_score_custom = DEFAULT_Z_SCORE_SCALING * (Math.log10(pair.getSecond().getTotalSize()) - median) / madValue;

                        // The FULL limit is 2, so a score of 3 already alerts, as does 12.9 from
                        // the DIFF example; the same 5 percent minimum change applies.
                        if (Math.abs(z_score_custom) > DEFAULT_FULL_MAD_MULTIPLIER && madValue > 0 && !(Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                                ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0) < 0.05)) {
                            try {
                                Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                                newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                                newAlert.setMethod(analysisMethod.name());
                                alertList.add(newAlert);                  // Step 3: Add to list

                                getLogger().info("debug", "Created alert for FULL backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset());
                            } catch (ServiceException e) {
                                getLogger().warn("warn", "Failed to create alert for FULL backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset(), e);
                            }
                        }
                    } else {
                        // Zero spread falls back to the relative-change test; e.g. 200 and 250
                        // give 50 / 225, about 0.22, above 0.1.
                        if (Math.abs(pair.getSecond().getTotalSize() - pair.getFirst().getTotalSize()) /
                                ((pair.getSecond().getTotalSize() + pair.getFirst().getTotalSize()) / 2.0) > DEFAULT_THRESHOLD) {
                            try {
                                Alerts newAlert = createAlert(pair);  // Step 1: Create alert
                                newAlert.setSampleSize(filteredEvents.size()); // Step 2: Set size
                                newAlert.setMethod("PREV_BACKUP_SIZE_DIFFERENCE");
                                alertList.add(newAlert);                  // Step 3: Add to list

                                getLogger().info("debug", "Created alert for FULL backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset());
                            } catch (ServiceException e) {
                                getLogger().warn("warn", "Failed to create alert for FULL backup pair: " +
                                        pair.getFirst().getSaveset() + " -> " +
                                        pair.getSecond().getSaveset(), e);
                            }
                        }
                    }
                } else {
                    // Standard-deviation branch with the same three-deviation rule as for DIFF;
                    // the alert carries no sample size or method.
                    Double dispersionValue = (Double) dispersionPerTask.get(pair.getSecond().getTask());
                    if (dispersionValue == null) continue;

                    double sizeDifference = Math.abs(pair.getFirst().getTotalSize() - pair.getSecond().getTotalSize());
                    double threshold = dispersionValue * DEFAULT_SD_MULTIPLIER;

                    if (sizeDifference > threshold) {
                        try {
                            alertList.add(createAlert(pair));
                            getLogger().info("debug", "Created alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset());
                        } catch (ServiceException e) {
                            getLogger().warn("warn", "Failed to create alert for FULL backup pair: " +
                                    pair.getFirst().getSaveset() + " -> " +
                                    pair.getSecond().getSaveset(), e);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs the size analysis for the request. A null request is rejected, and an empty action-type
     * list returns at once without querying events. The analysis start date is fixed once, before
     * the loop, so every action type and group shares it.
     */
    @Override
    public List<Alerts> execute(final StartAnalyzerDto dto) throws ServiceException {
        if (dto == null) {
            throw new IllegalArgumentException("StartAnalyzerDto must not be null");
        }


        List<Alerts> alertList = new ArrayList<>();
        List<String> actionTypes = determineActionTypes(dto.getResultFdiType());
        if (actionTypes.isEmpty())
            return EMPTY_ALERT_LIST;

        // Resolved before any event query, so the newest alert it sees was stored before this run;
        // alerts made in this run are only collected in alertList.
        Date analysisStartDate = determineAnalysisStartDate(dto.getStartTime());
        Date dataCollectionDate = determineDataCollectionStartDate();

        AnalyzerAnalysisMethod analysisMethod = determineAnalysisMethod(dto);
        getLogger().info("info","Using statistic method: " + analysisMethod);

        for (String actionType : actionTypes) {
            // Incremental backups are never size-analysed, even when ALL was requested.
            if (Objects.equals(actionType, "I")) {
                getLogger().info("info", "Skipped size analysis for Incremental backups");
                continue;
            }

            // Loads backup events of this action type with state 0 and subtask flag 0 that started
            // between the collection date and now.
            SesamEventsFilter filter = new SesamEventsFilter();
            filter.setActionTypes(actionType);
            filter.setStates("0");
            filter.setStartTime(dataCollectionDate,new Date());
            filter.setActions("backup");
            filter.setSubtaskFlags("0");

            List<SesamEvents> backupEvents = getDaos().getService(SesamEventsServiceServer.class).find(filter);

            // This sorted list only decides whether anything was found; the grouping below works
            // on the unsorted query result and sorts each group itself.
            List<SesamEvents> sortedBackupEvents = backupEvents.stream()
                    .sorted(Comparator.comparing(SesamEvents::getTask).thenComparing(SesamEvents::getStartTime))
                    .toList();

            if (sortedBackupEvents.isEmpty()) {
                getLogger().info("info", actionType + " backup list is empty");
                continue;
            }

            // Group by client and task to ensure events are properly grouped
            Map<String, List<SesamEvents>> eventsPerClientAndTask = backupEvents.stream()
                    .collect(Collectors.groupingBy(
                            event -> event.getClient() + "::" + event.getTask()
                    ));

            // Each client and task is analysed separately, so dispersion and pairs never mix
            // clients; with the '::' separator, the key A::t1 stands for client A and task t1.
            for (Map.Entry<String, List<SesamEvents>> entry : eventsPerClientAndTask.entrySet()) {
                // Sorting by start time makes neighbouring entries consecutive backups, which
                // createBackupPairs relies on.
                List<SesamEvents> clientTaskEvents = entry.getValue().stream()
                        .sorted(Comparator.comparing(SesamEvents::getStartTime))
                        .toList();

                boolean processed = false;

                // Every group appends to the one alertList; a false result only logs that the
                // group had no usable events.
                if (Objects.equals(actionType, "D")) {
                    processed = processDiffBackups(clientTaskEvents, alertList, analysisMethod, analysisStartDate);
                } else if (Objects.equals(actionType, "F")) {
                    processed = processFullBackups(clientTaskEvents, alertList, analysisMethod, analysisStartDate);
                } else if (Objects.equals(actionType, "I")) {
                    processed = processDiffBackups(clientTaskEvents, alertList, analysisMethod, analysisStartDate);
                }

                if (!processed) {
                    getLogger().info("info", "No valid backups found for action type: " + actionType);
                }
            }
        }
        // The logged count excludes deprecated alerts raised for deleted backups, while the
        // returned list still holds them.
        getLogger().info("info", "Size Analysis completed for backup type: " + dto.getResultFdiType()
                + ", created " + alertList.stream().filter(alert -> !alert.getDeprecated()).count() + " alerts");
        // An empty result comes back as the shared immutable list rather than the fresh one.
        return alertList.isEmpty() ? EMPTY_ALERT_LIST : alertList;
    }

    /**
     * True only for a non-null start time strictly after the collection date and strictly before
     * the current moment, the same time range the event query uses.
     */
    private static boolean isStartedInCollectionPeriod(Date dataCollectionDate, SesamEvents event) {
        return event.getStartTime() != null && event.getStartTime().after(dataCollectionDate)
                && event.getStartTime().before(new Date());
    }

    /**
     * This and the two checks below compare with Objects.equals against the subtask-flag, action
     * and state values the event query filters on, so a null field yields false rather than an
     * exception.
     */
    private static boolean hasSubtaskFlagZero(SesamEvents event) {
        return Objects.equals(event.getSubtaskFlag(), "0");
    }

    private static boolean isBackupAction(SesamEvents event) {
        return Objects.equals(event.getAction(), "backup");
    }

    private static boolean isStateZero(SesamEvents event) {
        return Objects.equals(event.getState(), "0");
    }

    /**
     * True when the event's action type equals the given code; a null code matches only events
     * whose action type is also null.
     */
    private static boolean hasActionType(String actionType, SesamEvents event) {
        return Objects.equals(event.getActionType(), actionType);

    }
}
