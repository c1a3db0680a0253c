/*
 * Scans recent successful backup events and raises a warning alert whenever two consecutive
 * backups of the same task differ in size by more than a scaled standard deviation of that task's
 * sizes. The public method maps the requested backup type to action codes and reads a multiplier
 * from the backup_size_alert alert type. It picks a start date from the request, from the newest
 * stored alert, or from 60 days back, and then queries events once per action code. Differential
 * backups are grouped by task and base full backup, full and copy backups by task alone, and
 * incremental ones are skipped. Each flagged pair becomes an alert through createAlert, and the
 * alerts are returned to the caller; nothing in this class saves them.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AlertTypesDaoServer;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.CalculateStandardDeviationImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.utils.PairImpl;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.sesamevents.SesamEventsServiceServer;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class AnalyzerSizeAlertImpl extends AbstractRestServiceImpl {

    /**
     * Builds an alert from a pair whose first event is the earlier reference backup and whose
     * second is the later backup that broke the threshold. The later event supplies saveset, task,
     * task UUID and size. The earlier event supplies the reference saveset, the reference size and
     * the EOL.
     */
    private Alerts createAlert(
            final PairImpl.Pair<SesamEvents, SesamEvents> pair
    )
            throws ServiceException {

        Alerts alert = new Alerts();
        // The id comes from remote access, so this call can throw ServiceException; both callers
        // catch and drop it, which loses only that one alert.
        alert.setId(getDaos().getRemoteAccess().getUniqueId());
        alert.setType("backup_size_alert");
        // Backup id and saveset both take the later event's saveset, while the two reference
        // fields take the earlier event's saveset.
        alert.setBackupId(pair.getSecond().getSaveset());
        alert.setReferenceBackupId(pair.getFirst().getSaveset());
        alert.setSaveset(pair.getSecond().getSaveset());
        alert.setReferenceSaveset(pair.getFirst().getSaveset());
        alert.setTask(pair.getSecond().getTask());
        alert.setTaskUuid(pair.getSecond().getTaskUuid());
        // Sizes are widened from the event's integer size to double for the alert's size fields.
        alert.setTotalSize((double) pair.getSecond().getSize());
        alert.setReferenceTotalSize((double) pair.getFirst().getSize());
        alert.setCreationTime(new Date());
        alert.setEol(pair.getFirst().getEol());
        alert.setDeprecated(Boolean.FALSE);
        alert.setSeverity(NotificationSeverity.WARNING);
        alert.setAcknowledged(NotificationsAcknowledged.OPEN);
        return alert;

    }

    /**
     * Collects alerts from every processed action type into one list. A null or unknown result
     * type returns an empty list before any event query. The dto must be non-null; the assert only
     * checks this when assertions are enabled.
     */
    public List<Alerts> AnalyzerSizeAlert(
            final StartAnalyzerDto dto
    )
            throws ServiceException {
        assert dto != null;

        List<Alerts> alertList = new ArrayList<>();
        SesamEventsFilter filter = new SesamEventsFilter();


        List<String> actionTypes = new ArrayList<>();

        // An AtomicInteger is used because the counter is incremented inside lambdas, which can
        // only capture effectively final locals. It counts flagged pairs, including those whose
        // alert creation threw, so it can exceed the number of returned alerts.
        AtomicInteger alertCounterSD = new AtomicInteger();


        if (dto.getResultFdiType() != null) {
            // determine the actionType from the resultFdiType
            switch (dto.getResultFdiType()) {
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
                    getLogger().info("info", "Unknown result fdi type: " + dto.getResultFdiType());
                    return new ArrayList<>();
            }

            // The first multiplier resolves to threshold1 of the backup_size_alert type when
            // present, 0.3 when the type exists without threshold1, and 3 when the type is
            // missing. Example: a standard deviation of 50 with multiplier 3 gives a limit of 50 *
            // 3 * 1.2 = 180.
            double defaultSDMultipier1;

            // get default SD multiplier from alertTypes
            if (getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert") != null) {
                if (getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert").getThreshold1() != null) {
                    defaultSDMultipier1 = getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert").getThreshold1();
                } else {
                    defaultSDMultipier1 = 0.3;
                }
                if (getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert").getThreshold2() != null) {
                    double defaultSDMultipier2 = getDaos().getService(AlertTypesDaoServer.class).get("backup_size_alert").getThreshold2();
                } else {
                    double defaultSDMultipier2 = 3;
                }
            } else {
                defaultSDMultipier1 = 3;
                double defaultSDMultipier2 = 3;
            }


            Date date;


            // The start date has this precedence: the request's start time, then the creation time
            // of the newest stored alert, then local midnight 60 days ago in the system zone. The
            // query window always ends at the moment of each query.
            if (dto.getStartTime() != null) {
                // use the given start time for the events query
                date = dto.getStartTime();
                System.out.println("Alert count: " + getDaos().getService(AlertsServiceServer.class).getAll().size());
                // Retrieve latest creation date from Alerts table
            } else if (getDaos().getService(AlertsServiceServer.class).getAll() != null) {
                List<Alerts> savedAlerts = getDaos().getService(AlertsServiceServer.class).getAll();
                // The newest alert is chosen by creation time, so later runs only look at events
                // since the last alert was made. An empty alert table makes max return empty and
                // falls through to the 60-day default.
                Alerts latestAlert = savedAlerts.stream()
                        .max(Comparator.comparing(Alerts::getCreationTime))
                        .orElse(null);
                System.out.println("Alert count: " + getDaos().getService(AlertsServiceServer.class).getAll().size());
                if (latestAlert != null) {
                    date = latestAlert.getCreationTime();
                    System.out.println("Latest Alert date: " + date);
                } else {
                    // If Alerts table is empty, set date to 60 days ago
                    LocalDate todayMinus14LocalDate = LocalDate.now().minusDays(60L);
                    date = Date.from(todayMinus14LocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
                }
            } else {
                // If Alerts table is empty set date to 60 days ago
                System.out.println("Alert count: 0");
                LocalDate todayMinus14LocalDate = LocalDate.now().minusDays(60L);
                date = Date.from(todayMinus14LocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
            }

            // One filter object is reused across action types; each pass overwrites action type,
            // state, time window and action, so nothing from the previous code carries over.
            for (String actionType : actionTypes) {
                if (Objects.equals(actionType, "I")) {
                    System.out.println("Incremental backups were skipped");
                } else {
                    // fetch successful backup events of this type from the determined date until now
                    filter.setActionTypes(actionType);
                    filter.setStates("0");
                    filter.setStartTime(date, new Date());
                    filter.setActions("backup");

                    List<SesamEvents> backupEvents;

                    backupEvents = getDaos().getService(SesamEventsServiceServer.class).find(filter);


                    // Sorting by task and then start time puts each task's events next to each
                    // other in time order. Both pairing loops depend on this, because they only
                    // compare list neighbours.
                    List<SesamEvents> sortedBackupEvents = backupEvents.stream()
                            // sort first by task then by start time ascending
                            .sorted(Comparator.comparing(SesamEvents::getTask)
                                    .thenComparing(SesamEvents::getStartTime))
                            .toList();

                    if (!sortedBackupEvents.isEmpty()) {
                        // Differential backups are compared only within the same full backup they
                        // are based on. Events without size, basedOn or basedOnFull are dropped
                        // before grouping.
                        if (Objects.equals(actionType, "D")) {   // grouped by Task and BasedOnFull
                            // filter out values that have size of Null
                            List<SesamEvents> filteredEvents = sortedBackupEvents.stream()
                                    .filter(event -> event.getSize() != null &&
                                            event.getBasedOn() != null && event.getBasedOnFull() != null)
                                    .toList();

                            // Skips this action type; action types still left in actionTypes
                            // are processed and collected alerts are kept.
                            if (filteredEvents.isEmpty()) {
                                System.out.println(actionType + " List empty");
                                continue;
                            }

                            // Group events by both task and basedOnFull
                            Map<String, List<Long>> groupedByTaskAndFull = filteredEvents.stream()
                                    .collect(Collectors.groupingBy(
                                            event -> event.getTask() + "," + event.getBasedOnFull(), // Combine task and basedOnFull as key
                                            Collectors.mapping(SesamEvents::getSize, Collectors.toList()) // Map size values
                                    ));

                            // Print grouped results
                            System.out.println("Grouped by Task and BasedOnFull: " + groupedByTaskAndFull);

                            // StandardDeviation Size calculation for DIFF[Backup id/taskname, SD]
                            Map<String, Double> standardDeviationPerTaskAndFull = new HashMap<>();

                            // Only groups with at least two sizes get a standard deviation. A
                            // group with a single differential backup has no map entry.
                            groupedByTaskAndFull.entrySet().stream()
                                    .filter(entry -> entry.getValue().size() > 1) // Ensure at least 2 sizes per task and full for standard deviation calculation
                                    .forEach(entry -> {
                                        List<Long> longList = entry.getValue();
                                        List<Double> doubleList = longList.stream()
                                                .map(Long::doubleValue)
                                                .toList();
                                        double stddev = CalculateStandardDeviationImpl.calculateStandardDeviation(doubleList);
                                        standardDeviationPerTaskAndFull.put(entry.getKey(), stddev);
                                    });

                            // Print standard deviation results
                            for (Map.Entry<String, Double> entry : standardDeviationPerTaskAndFull.entrySet()) {
                                System.out.println(entry.getKey() + ": " + entry.getValue());
                            }

                            // Pair consecutive differential backups of the same task and full
                            List<PairImpl.Pair<SesamEvents, SesamEvents>> backupPairs = new ArrayList<>();
                            // Pairs neighbours in the filtered list, which keeps the sorted order.
                            // A dropped event between two others therefore does not stop those two
                            // from being paired. Example: task A sizes 100, 150, 170 under one
                            // full give the pairs (100,150) and (150,170).
                            for (int i = 0; i < filteredEvents.size() - 1; i++) {
                                SesamEvents current = filteredEvents.get(i);
                                SesamEvents next = filteredEvents.get(i + 1);
                                if (current.getTask().equals(next.getTask()) && Objects.equals(current.getBasedOnFull(), next.getBasedOnFull())) {
                                    backupPairs.add(new PairImpl.Pair<>(current, next));
                                }
                            }

                            // Step 3: Process the pairs
                            backupPairs.forEach(pair -> {

                                // Detect size discrepancies
                                if (pair.getFirst().getSize() != null && pair.getSecond().getSize() != null &&
                                        Math.abs(pair.getFirst().getSize() - pair.getSecond().getSize()) >
                                                standardDeviationPerTaskAndFull.get(pair.getSecond().getTask() + "," + pair.getSecond().getBasedOnFull()) * defaultSDMultipier1 *
                                                        1.2) {
                                    // Alert rule: the absolute size change must exceed SD *
                                    // multiplier * 1.2 for the later event's task and full.
                                    // Example: SD 50 and multiplier 3 give 180, so sizes 1000 then
                                    // 1200 (difference 200) alert, while 1000 then 1150 do not.
                                    alertCounterSD.getAndIncrement();
                                    try {
                                        // Alert creation failures are swallowed here so one failed
                                        // id lookup does not stop the remaining pairs.
                                        alertList.add(createAlert(pair));
                                    } catch (ServiceException ignored) {
                                    }

                                }

                            });
                        } else {

                            // Full and copy backups use only events with a size for the standard
                            // deviation. Grouping is by task alone, so every full or copy backup
                            // of a task forms one series.
                            List<SesamEvents> filteredEvents = sortedBackupEvents.stream()

                                    .filter(event -> event.getSize() != null)
                                    .toList();

                            // Skips this action type; action types still left in actionTypes
                            // are processed and collected alerts are kept.
                            if (filteredEvents.isEmpty()) {
                                System.out.println(actionType + " List empty");
                                continue;
                            }

                            // Grouped by Task for calculating standard deviation
                            Map<String, List<Double>> groupedByTask = filteredEvents.stream()
                                    .collect(Collectors.groupingBy(
                                            SesamEvents::getTask,
                                            Collectors.mapping(event -> event.getSize().doubleValue(), Collectors.toList())
                                    ));

                            // 1.) StandardDeviation Size calculation for FULL/COPY[Backup id/taskname, SD]
                            Map<String, Double> standardDeviationPerTask = new HashMap<>();

                            // A task with only one sized event gets no standard deviation entry.
                            groupedByTask.entrySet().stream()
                                    .filter(entry -> entry.getValue().size() > 1) // Ensure at least 2 values per task for standard deviation calculation
                                    .forEach(entry -> {
                                        double result = CalculateStandardDeviationImpl.calculateStandardDeviation(entry.getValue());
                                        standardDeviationPerTask.put(entry.getKey(), result);
                                    });

                            // 2.) Pair consecutive backups of the same task

                            List<PairImpl.Pair<SesamEvents, SesamEvents>> backupPairs = new ArrayList<>();
                            // Pairs are formed from the unfiltered sorted list, so events without
                            // a size can appear in a pair. The null checks in the comparison below
                            // skip such pairs.
                            for (int i = 0; i < sortedBackupEvents.size() - 1; i++) {
                                SesamEvents current = sortedBackupEvents.get(i);
                                SesamEvents next = sortedBackupEvents.get(i + 1);
                                if (current.getTask().equals(next.getTask())) {
                                    backupPairs.add(new PairImpl.Pair<>(current, next));
                                }
                            }

                            // Print pairs
                            backupPairs.forEach(pair -> {
                                System.out.println("Pair: " + pair.getFirst() + " -> " + pair.getSecond());
                            });

                            // Step 3: Process the pairs
                            backupPairs.forEach(pair -> {

                                // Detect size discrepancies
                                if (pair.getFirst().getSize() != null && pair.getSecond().getSize() != null &&
                                        Math.abs(pair.getFirst().getSize() - pair.getSecond().getSize()) >
                                                standardDeviationPerTask.get(pair.getSecond().getTask()) * defaultSDMultipier1 *
                                                        1.2) {
                                    // Same rule as for differential backups, but the deviation is
                                    // looked up by task name only.
                                    alertCounterSD.getAndIncrement();
                                    try {
                                        alertList.add(createAlert(pair));
                                    } catch (ServiceException ignored) {
                                    }
                                }

                            });
                        }

                    } else {
                        System.out.println(actionType + " List empty");
                    }
                }

            }
            // Step 4: Output the results
            System.out.println("Alerting for Backup Type :" + dto.getResultFdiType());
            System.out.println("Alerts from standard deviation method: " + alertCounterSD);
            // Both branches return a list with the same contents; an empty result is a new list
            // rather than the working one.
            if (alertList.isEmpty()) {
                return new ArrayList<>();
            } else {
                return alertList;
            }

        } else {
            getLogger().info("info", "Fdi type not set: ");
            return new ArrayList<>();
        }

    }
}
