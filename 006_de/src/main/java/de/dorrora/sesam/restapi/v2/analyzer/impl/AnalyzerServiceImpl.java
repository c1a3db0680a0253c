/*
 * Runs analyzer passes that turn backup data into alerts. It marks stored alerts as deprecated
 * once their saveset has been removed, and it can persist both new alerts and a record of the run.
 * The entry point start works in order. If persistence is on, it first persists a start event. It
 * then scans the analyzer package for AnalyzerMethod implementations and runs
 * checkAndUpdateDeprecatedAlerts. Next it dispatches on the requested method name and collects the
 * returned alerts. Finally it stores the new alerts and updates the start event with a stop time.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl;

import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.v2.alerts.AlertsServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.AnalyzerServiceServer;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerResultDto;
import de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods.AnalyzerMethod;
import de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods.AnalyzerSizeAlertImpl;
import de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods.AnalyzerStorageOverflowAlertImpl;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.sesamevents.SesamEventsServiceServer;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.reflections.Reflections;
import org.springframework.stereotype.Service;

@Service
public class AnalyzerServiceImpl extends AbstractRestServiceImpl implements AnalyzerServiceServer {

    private final SesamEventsServiceServer sesamEventsServiceServer;

    /**
     * Spring supplies the events service through this constructor.
     */
    public AnalyzerServiceImpl(final SesamEventsServiceServer sesamEventsServiceServer) {
        this.sesamEventsServiceServer = sesamEventsServiceServer;
    }

    /**
     * Builds a fresh analyzer instance on each call, so no state carries over between runs; start
     * merges the returned list into its own result.
     */
    public List<Alerts> startSizeAlertAnalysis(StartAnalyzerDto dto) throws ServiceException {
        AnalyzerSizeAlertImpl sizeAlerts = new AnalyzerSizeAlertImpl();
        return sizeAlerts.execute(dto);
    }

    public List<Alerts> startStorageOverflowAlertAnalysis(StartAnalyzerDto dto) throws ServiceException {
        AnalyzerStorageOverflowAlertImpl storageOverflowAlerts = new AnalyzerStorageOverflowAlertImpl();
        return storageOverflowAlerts.execute(dto);
    }

    /**
     * Loads every alert that is not deprecated. For each one with a non-empty saveset, it queries
     * the events for that saveset with action "remove". A null or empty saveset skips the lookup,
     * so such alerts are never changed here.
     */
    public void checkAndUpdateDeprecatedAlerts() throws ServiceException {

        AlertsFilter alertsFilter = new AlertsFilter();
        alertsFilter.setDeprecated(false);
        List<Alerts> nonDeprecatedAlerts = getDaos().getService(AlertsServiceServer.class).find(alertsFilter);

        int updatedAlertsCount = 0;

        for (Alerts alert : nonDeprecatedAlerts) {
            String saveset = alert.getSaveset();
            if (saveset != null && !saveset.isEmpty()) {
                SesamEventsFilter sesamEventsFilter = new SesamEventsFilter();
                sesamEventsFilter.setObjects(saveset);
                sesamEventsFilter.setActions("remove");

                List<SesamEvents> sesamEvents = getDaos().getService(SesamEventsServiceServer.class).find(sesamEventsFilter);

                // Only the first returned event is checked; if it has no delete time, the alert is
                // left unchanged whatever later events hold.
                if (sesamEvents != null && !sesamEvents.isEmpty() && sesamEvents.get(0).getDeleteTime() != null) {
                    alert.setDeprecated(true);

                    alert.setComment("ARCHIVE: Backup " + sesamEvents.get(0).getSaveset() + " was deleted at " + sesamEvents.get(0).getDeleteTime());

                    getDaos().getService(AlertsServiceServer.class).update(alert);

                    getLogger().info("info", "Alert with ID " + alert.getId() + " marked as deprecated because its saveset " + saveset + " has been deleted");

                    updatedAlertsCount++;
                }
            }
        }

        // The summary is logged only when at least one alert changed.
        if (updatedAlertsCount > 0) {
            getLogger().info("info", updatedAlertsCount + " alerts were marked as deprecated due to deleted savesets");
        }
    }

    @Override
    public StartAnalyzerResultDto start(final StartAnalyzerDto dto) throws ServiceException, InvocationTargetException, IllegalAccessException {
        StartAnalyzerResultDto response = null;
        // The assert only fires when assertions are enabled; otherwise a null dto fails at the
        // first getter.
        assert dto != null;

        SesamEvents startAnalyzerEvent = new SesamEvents();

        // Boolean.TRUE.equals treats a null persistent flag the same as false.
        if(Boolean.TRUE.equals(dto.getPersistent())) {
            startAnalyzerEvent.setAction("start_analyzer");
            startAnalyzerEvent.setObjectType("METADATA_ANALYZER");
            startAnalyzerEvent.setUuid(UuidUtils.generate().toString());
            startAnalyzerEvent.setStartTime(new Date());

            getDaos().getService(SesamEventsServiceServer.class).persist(startAnalyzerEvent);
        }

        String packageName = "de.dorrora.sesam.restapi.v2.analyzer.impl.analyzerMethods";
        // Reflections scans this package for every subtype of AnalyzerMethod; the set is used only
        // by the "ALL" branch, and its order is not defined.
        Reflections reflections = new Reflections(packageName);
        Set<Class<? extends AnalyzerMethod>> analyzerClasses = reflections.getSubTypesOf(AnalyzerMethod.class);

        getLogger().info("info", "Found " + analyzerClasses.size() + " analyzer method classes");

        // Runs on every call, whatever the method or the persistent flag, and writes its updates
        // to the store either way.
        checkAndUpdateDeprecatedAlerts();

        List<Alerts> alertList = new ArrayList<>();
        int alertCounter = 0;

        // With a null method name no analyzer runs, but the persistence and logging steps below
        // still execute with an empty list.
        if (dto.getAnalyzerMethod() != null) {
            switch (dto.getAnalyzerMethod()) {
                case "BACKUP_SIZE_ALERT":
                    alertList.addAll(startSizeAlertAnalysis(dto));
                    break;
                case "BACKUP_STORAGE_OVERFLOW_ALERT":
                    alertList.addAll(startStorageOverflowAlertAnalysis(dto));
                    break;
                case "ALL":
                    // Each class is created through its no-argument constructor, and every
                    // declared method named execute is invoked with the dto. A failure in one
                    // class is printed, and the loop goes on with the next class.
                    for (Class<? extends AnalyzerMethod> analyzerClass : analyzerClasses) {
                        Method[] analyzerMethod = analyzerClass.getDeclaredMethods();

                        try {
                            Object instance = analyzerClass.getDeclaredConstructor().newInstance();

                            for (Method method : analyzerMethod) {
                                if (method.getName().equals("execute")) {
                                    Object result = method.invoke(instance, dto);

                                    // Results that are not a List are ignored; a null result also
                                    // fails this test.
                                    if (result instanceof List) {
                                        @SuppressWarnings("unchecked")
                                        List<Alerts> generatedAlerts = (List<Alerts>) result;
                                        alertList.addAll(generatedAlerts);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Error instantiating or invoking method: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    getLogger().info("info", "Unknown analyzer method: " + dto.getAnalyzerMethod());
                    break;
            }
        }

        if(Boolean.TRUE.equals(dto.getPersistent())) {
            List<Alerts> dbAlerts = getDaos().getService(AlertsServiceServer.class).getAll();

            for(Alerts alert : alertList) {
                // A match needs an equal backupId and the candidate itself typed
                // "backup_size_alert". For example, a size alert whose backupId is already stored
                // is skipped, while an overflow alert, even a deprecated one, is persisted.
                boolean alreadyInDb = dbAlerts.stream()
                    .anyMatch(dbAlert ->
                        Objects.equals(alert.getBackupId(), dbAlert.getBackupId()) &&
                        Objects.equals(alert.getType(), "backup_size_alert")
                    );
                // overflow alerts are always stored, others only when new and not deprecated
                if((alreadyInDb || alert.getDeprecated()) && !alert.getType().equals("backup_storage_overflow_alert")) {
                    continue;
                }
                // Only alerts that reach this point count as new for the summary below.
                alertCounter++;
                getLogger().info("info", "New alert for backup: \"" + alert.getBackupId() + "\" with type: " + alert.getType());
                getDaos().getService(AlertsServiceServer.class).persist(alert);
            }
            // The singular wording is used only for exactly one alert.
            if(alertCounter == 1) {
                getLogger().info("info", " 1 new alert was created");
            }
            else {
                getLogger().info("info", alertCounter + " new alerts were created");
            }
        }
        else {
            // The count excludes deprecated alerts, so it can be lower than the size of the
            // returned list.
            getLogger().info("info", "Alert persistence was disabled. "  + alertList.stream().filter(alertEntry -> !alertEntry.getDeprecated()).count()+ " Alerts created during this period were not stored. Enable persistence to retain alerts.");
        }

        // The response holds every collected alert, including ones skipped for persistence or
        // flagged deprecated.
        response = StartAnalyzerResultDto.builder()
            .withAlerts(alertList)
            .build();

        // The same flag check as above guarantees the update targets the event that was persisted
        // at the start.
        if(Boolean.TRUE.equals(dto.getPersistent())) {
            startAnalyzerEvent.setStopTime(new Date());
            getDaos().getService(SesamEventsServiceServer.class).update(startAnalyzerEvent);
        }

        return response;
    }
}
