/*
 * Builds fixed lists of backup events for the size analysis tests, each list modelling one pattern
 * of stored data volumes. Every public factory creates a new ArrayList and new SesamEvents objects
 * on each call, fills them through setters and returns them in start-time order, so callers may
 * change the result without affecting later calls. All timestamps go through the private parseDate
 * helper, which turns a text timestamp into a java.sql.Timestamp or null. The first three
 * scenarios are fully fixed, while the fourth depends on the current day and on Math.random, so
 * its dates and the second client's sizes change from run to run.
 */
package de.dorrora.sesam.restapi.v2.analyzer.impl.utils.isolatedTestData;

import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.SesamEvents;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has only static factories and one static helper and no fields, so nothing is shared between
 * calls and no instance is ever needed. Action, action type, state and subtask flag have the same
 * values in every event of every scenario; the scenarios differ mainly in their totalSize values.
 */
public class SizeAnalysisIsolatedTestData {

    /**
     * Creates backup event data for SizeAnalysis Test Case 1: Normale tägliche Backups
     * über 8 Tage
     *
     * @return List of SesamEvents for testing
     */
    public static List<SesamEvents> createTest1BackupEvents() {
        // Eight runs on consecutive days, one per day, each a new object appended in chronological
        // order, so list position and start time agree.
        List<SesamEvents> events = new ArrayList<>();

        // Event 1 - 2025-10-01 07:30:11
        SesamEvents event1 = new SesamEvents("959b0632-0280-44fe-8567-6825210b757a");
        // objectUuid, sessionId, pool and mtime are set only in this method; the later scenarios
        // leave them unset.
        event1.setObjectType("TASK-BACKUP");
        // Object and saveset hold the same identifier in every event of this file.
        event1.setObject("SF20251111073010617@7MVqToAwR81");
        event1.setObjectUuid("e0272640-bec7-11f0-8a0c-7ba5a764fd48");
        event1.setAction("backup");
        event1.setActionType("F");
        // The session id is the literal "single" for the first and third runs and an SG-prefixed
        // group id for the others, so both forms appear in the data.
        event1.setSessionId("single");
        // Start and stop times go through parseDate, and a malformed literal there yields null
        // instead of an exception, so these strings must keep the yyyy-MM-dd HH:mm:ss shape. This
        // run lasts 76 seconds, from 07:30:11 to 07:31:27.
        event1.setStartTime(parseDate("2025-10-01 07:30:11"));
        event1.setStopTime(parseDate("2025-10-01 07:31:27"));
        // State "0" appears on every event in this file, always with a success comment, so no
        // scenario contains a failed run.
        event1.setState("0");
        event1.setSepcomment("Backup completed successfully");
        // Size stays at 18944 in every event of the first three scenarios, so only totalSize
        // varies between their runs.
        event1.setSize(18944L);
        event1.setTotalSize(4.519050752E9); // 4.21 GB
        event1.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event1.setSubtaskFlag("0");
        event1.setPool("si3-pool");
        event1.setSaveset("SF20251111073010617@7MVqToAwR81");
        // mtime is one second after the start for the first two runs and equal to the stop time
        // from the third run on.
        event1.setMtime(parseDate("2025-10-01 07:30:12"));
        events.add(event1);

        // Event 2 - 2025-10-02 13:23:13
        SesamEvents event2 = new SesamEvents("97d61b9c-79b4-41ab-81e8-80bce0d2f720");
        event2.setObjectType("TASK-BACKUP");
        event2.setObject("SF20251109132313870@A950oaf9OxA");
        event2.setObjectUuid("dce6837a-bd66-11f0-a4a6-8f2f9e13e99d");
        event2.setAction("backup");
        event2.setActionType("F");
        event2.setSessionId("SG20251109132305225@Ra2fE1I103o");
        // Runs in this scenario start at varying times of day, unlike the fixed 23:00 schedule of
        // the second and third scenarios.
        event2.setStartTime(parseDate("2025-10-02 13:23:13"));
        event2.setStopTime(parseDate("2025-10-02 13:41:35"));
        event2.setState("0");
        event2.setSepcomment("Backup completed successfully");
        event2.setSize(18944L);
        // Totals here range from 3.506508288E9 to 4.519050752E9, a ratio of about 1.29, so no run
        // comes near ten times another.
        event2.setTotalSize(3.518043648E9); // 3.28 GB
        event2.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event2.setSubtaskFlag("0");
        event2.setPool("si3-pool");
        event2.setSaveset("SF20251109132313870@A950oaf9OxA");
        event2.setMtime(parseDate("2025-10-02 13:23:14"));
        events.add(event2);

        // Event 3 - 2025-10-03 10:36:54
        SesamEvents event3 = new SesamEvents("a25bcc0e-c54e-4109-8265-3b936035ead2");
        event3.setObjectType("TASK-BACKUP");
        event3.setObject("SF20251107103651603@zE00Pvmfyn6");
        event3.setObjectUuid("4c22b228-bbbd-11f0-ade6-a3fb1e6730e5");
        event3.setAction("backup");
        event3.setActionType("F");
        event3.setSessionId("single");
        event3.setStartTime(parseDate("2025-10-03 10:36:54"));
        event3.setStopTime(parseDate("2025-10-03 10:39:05"));
        event3.setState("0");
        event3.setSepcomment("Backup completed successfully");
        event3.setSize(18944L);
        event3.setTotalSize(3.518043648E9); // 3.28 GB
        event3.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event3.setSubtaskFlag("0");
        event3.setPool("si3-pool");
        event3.setSaveset("SF20251107103651603@zE00Pvmfyn6");
        event3.setMtime(parseDate("2025-10-03 10:39:05"));
        events.add(event3);

        // Event 4 - 2025-10-04 13:23:19
        SesamEvents event4 = new SesamEvents("c9e6d7e7-8868-49e8-8f53-3229c378533d");
        event4.setObjectType("TASK-BACKUP");
        event4.setObject("SF20251102132319798@t0MOPkYa7Ym");
        event4.setObjectUuid("b788f1b0-b7e6-11f0-8d44-0be9f111e662");
        event4.setAction("backup");
        event4.setActionType("F");
        event4.setSessionId("SG20251102132302500@9icA1SPnuJO");
        event4.setStartTime(parseDate("2025-10-04 13:23:19"));
        event4.setStopTime(parseDate("2025-10-04 13:46:30"));
        event4.setState("0");
        event4.setSepcomment("Backup completed successfully");
        event4.setSize(18944L);
        // This is the smallest total of the eight runs and the first run's total is the largest,
        // so the spread stays at about 1.01E9 bytes (4.519050752E9 - 3.506508288E9 =
        // 1.012542464E9).
        event4.setTotalSize(3.506508288E9); // 3.27 GB
        event4.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event4.setSubtaskFlag("0");
        event4.setPool("si3-pool");
        event4.setSaveset("SF20251102132319798@t0MOPkYa7Ym");
        event4.setMtime(parseDate("2025-10-04 13:46:30"));
        events.add(event4);

        // Event 5 - 2025-10-05 13:23:27
        SesamEvents event5 = new SesamEvents("9981da89-ad15-485e-8884-fbd8b7a400d3");
        event5.setObjectType("TASK-BACKUP");
        event5.setObject("SF20251026132327794@rsq4dxygBBp");
        event5.setObjectUuid("936872f4-b266-11f0-936a-4fb6a2c4b437");
        event5.setAction("backup");
        event5.setActionType("F");
        event5.setSessionId("SG20251026132305248@gdKDyuxJTdm");
        event5.setStartTime(parseDate("2025-10-05 13:23:27"));
        event5.setStopTime(parseDate("2025-10-05 13:55:45"));
        event5.setState("0");
        event5.setSepcomment("Backup completed successfully");
        event5.setSize(18944L);
        // From this run on, every total is 4.503714304E9, so the last four runs have identical
        // sizes.
        event5.setTotalSize(4.503714304E9); // 4.19 GB
        event5.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event5.setSubtaskFlag("0");
        event5.setPool("si3-pool");
        event5.setSaveset("SF20251026132327794@rsq4dxygBBp");
        event5.setMtime(parseDate("2025-10-05 13:55:45"));
        events.add(event5);

        // Event 6 - 2025-10-06 13:23:24
        SesamEvents event6 = new SesamEvents("bf769b56-eca4-494a-8555-8304d37e0f11");
        event6.setObjectType("TASK-BACKUP");
        event6.setObject("SF20251019132324363@0lNP2rp28we");
        event6.setObjectUuid("06b428ea-acde-11f0-b8b6-6bd73a3b0359");
        event6.setAction("backup");
        event6.setActionType("F");
        event6.setSessionId("SG20251019132304493@mDqYzx5uXxX");
        event6.setStartTime(parseDate("2025-10-06 13:23:24"));
        event6.setStopTime(parseDate("2025-10-06 13:55:50"));
        event6.setState("0");
        event6.setSepcomment("Backup completed successfully");
        event6.setSize(18944L);
        event6.setTotalSize(4.503714304E9); // 4.19 GB
        event6.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event6.setSubtaskFlag("0");
        event6.setPool("si3-pool");
        event6.setSaveset("SF20251019132324363@0lNP2rp28we");
        event6.setMtime(parseDate("2025-10-06 13:55:50"));
        events.add(event6);

        // Event 7 - 2025-10-07 13:23:34
        SesamEvents event7 = new SesamEvents("100f588c-f217-42fc-8176-d8985cb8ebd1");
        event7.setObjectType("TASK-BACKUP");
        event7.setObject("SF20251012132334584@ZgxsZMoPkuI");
        event7.setObjectUuid("e3e8c31e-a75d-11f0-bd45-2bf2067cd613");
        event7.setAction("backup");
        event7.setActionType("F");
        event7.setSessionId("SG20251012132303718@VhjE84bRSzk");
        event7.setStartTime(parseDate("2025-10-07 13:23:34"));
        event7.setStopTime(parseDate("2025-10-07 13:55:24"));
        event7.setState("0");
        event7.setSepcomment("Backup completed successfully");
        event7.setSize(18944L);
        event7.setTotalSize(4.503714304E9); // 4.19 GB
        // Only runs 7 and 8 carry a source description and a client, so the list mixes events with
        // and without these fields.
        event7.setSource("vsphere+cbt://sep-qa-lab/ui-vadp-test-bootable,src=sep-qa-lab/ui-vadp-test-bootable,hostSystem=hypervisor-host.lab.example,vcenter=mgmt-host.lab.example,app_version=7.0.3,api_version=7.0.3.0,datacenter=sep-qa-lab,cluster=qa,datastore=SSD3,vm=ui-vadp-test-bootable,vapp=ui-vadp-tests,uuid.bios=420775be-06af-c769-c467-5d9c1ac8c5b1,vc.uuid=50079f67-3c0c-8623-8237-2b6b57a23b65,vmx=[SSD3] ui-vadp-test-bootable/ui-vadp-test-bootable.vmx,network-1=lab.example,hostnames=ui-vadp-test-bootable,guestos=SUSE openSUSE (64-bit)");
        // The client value matches the vcenter entry inside the source string set above.
        event7.setClient("mgmt-host.lab.example");
        event7.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event7.setSubtaskFlag("0");
        event7.setPool("si3-pool");
        event7.setSaveset("SF20251012132334584@ZgxsZMoPkuI");
        event7.setMtime(parseDate("2025-10-07 13:55:24"));
        events.add(event7);

        // Event 8 - 2025-10-08 13:23:34
        SesamEvents event8 = new SesamEvents("73f27039-82d0-4d3c-888b-535fb019d1c7");
        event8.setObjectType("TASK-BACKUP");
        event8.setObject("SF20251005132334979@UC1txKUqVeW");
        event8.setObjectUuid("bb3f6f38-a1dd-11f0-b9ec-c3634e9b1acc");
        event8.setAction("backup");
        event8.setActionType("F");
        event8.setSessionId("SG20251005132300913@amVe51j3qTZ");
        event8.setStartTime(parseDate("2025-10-08 13:23:34"));
        event8.setStopTime(parseDate("2025-10-08 13:56:02"));
        event8.setState("0");
        event8.setSepcomment("Backup completed successfully");
        event8.setSize(18944L);
        event8.setTotalSize(4.503714304E9); // 4.19 GB
        event8.setSource("vsphere+cbt://sep-qa-lab/ui-vadp-test-bootable,src=sep-qa-lab/ui-vadp-test-bootable,hostSystem=hypervisor-host.lab.example,vcenter=mgmt-host.lab.example,app_version=7.0.3,api_version=7.0.3.0,datacenter=sep-qa-lab,cluster=qa,datastore=SSD3,vm=ui-vadp-test-bootable,vapp=ui-vadp-tests,uuid.bios=420775be-06af-c769-c467-5d9c1ac8c5b1,vc.uuid=50079f67-3c0c-8623-8237-2b6b57a23b65,vmx=[SSD3] ui-vadp-test-bootable/ui-vadp-test-bootable.vmx,network-1=lab.example,hostnames=ui-vadp-test-bootable,guestos=SUSE openSUSE (64-bit)");
        event8.setClient("mgmt-host.lab.example");
        event8.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event8.setSubtaskFlag("0");
        event8.setPool("si3-pool");
        event8.setSaveset("SF20251005132334979@UC1txKUqVeW");
        event8.setMtime(parseDate("2025-10-08 13:56:02"));
        events.add(event8);

        // Returns the eight events. This method keeps no other reference to the list.
        return events;
    }

    /**
     * Creates backup event data for SizeAnalysis Test Case 2: Tägliche Backups
     * mit 12 Läufen, Events 5-7 mit zehnfacher Größe des Datensatzes
     *
     * @return List of SesamEvents for testing
     */
    public static List<SesamEvents> createTest2BackupEvents() {
        // Twelve runs with the same ids, objects and savesets as the third scenario. The two lists
        // differ only in the totalSize of the fifth run.
        List<SesamEvents> events = new ArrayList<>();

        // Event 1 - 2025-11-11 23:00:03
        SesamEvents event1 = new SesamEvents("959b0632-0280-44fe-8567-6825210b757a");
        // Compared with the first scenario, objectUuid, sessionId, pool, mtime, source and client
        // stay unset here.
        event1.setObjectType("TASK-BACKUP");
        event1.setObject("SF20251111073010617@7MVqToAwR81");
        event1.setAction("backup");
        event1.setActionType("F");
        // Start times advance one day per run at about 23:00, except that two days are skipped
        // between the fourth and fifth runs. The runs are therefore not strictly daily, though
        // list order still follows start time.
        event1.setStartTime(parseDate("2025-11-11 23:00:03"));
        event1.setStopTime(parseDate("2025-11-11 23:00:39"));
        event1.setState("0");
        event1.setSepcomment("Backup completed successfully");
        event1.setSize(18944L);
        // Baseline total of 1.503238554E9, used by runs 1 to 4 and 8 to 12.
        event1.setTotalSize(1.503238554E9);
        event1.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event1.setSubtaskFlag("0");
        event1.setSaveset("SF20251111073010617@7MVqToAwR81");
        events.add(event1);

        // Event 2 - 2025-11-12 23:00:02
        SesamEvents event2 = new SesamEvents("97d61b9c-79b4-41ab-81e8-80bce0d2f720");
        event2.setObjectType("TASK-BACKUP");
        event2.setObject("SF20251109132313870@A950oaf9OxA");
        event2.setAction("backup");
        event2.setActionType("F");
        event2.setStartTime(parseDate("2025-11-12 23:00:02"));
        event2.setStopTime(parseDate("2025-11-12 23:01:11"));
        event2.setState("0");
        event2.setSepcomment("Backup completed successfully");
        event2.setSize(18944L);
        event2.setTotalSize(1.503238554E9);
        event2.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event2.setSubtaskFlag("0");
        event2.setSaveset("SF20251109132313870@A950oaf9OxA");
        events.add(event2);

        // Event 3 - 2025-11-13 23:00:01
        SesamEvents event3 = new SesamEvents("a25bcc0e-c54e-4109-8265-3b936035ead2");
        event3.setObjectType("TASK-BACKUP");
        event3.setObject("SF20251107103651603@zE00Pvmfyn6");
        event3.setAction("backup");
        event3.setActionType("F");
        event3.setStartTime(parseDate("2025-11-13 23:00:01"));
        event3.setStopTime(parseDate("2025-11-13 23:01:17"));
        event3.setState("0");
        event3.setSepcomment("Backup completed successfully");
        event3.setSize(18944L);
        event3.setTotalSize(1.503238554E9);
        event3.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event3.setSubtaskFlag("0");
        event3.setSaveset("SF20251107103651603@zE00Pvmfyn6");
        events.add(event3);

        // Event 4 - 2025-11-14 23:00:05
        SesamEvents event4 = new SesamEvents("c9e6d7e7-8868-49e8-8f53-3229c378533d");
        event4.setObjectType("TASK-BACKUP");
        event4.setObject("SF20251102132319798@t0MOPkYa7Ym");
        event4.setAction("backup");
        event4.setActionType("F");
        event4.setStartTime(parseDate("2025-11-14 23:00:05"));
        event4.setStopTime(parseDate("2025-11-14 23:01:35"));
        event4.setState("0");
        event4.setSepcomment("Backup completed successfully");
        event4.setSize(18944L);
        event4.setTotalSize(1.503238554E9);
        event4.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event4.setSubtaskFlag("0");
        event4.setSaveset("SF20251102132319798@t0MOPkYa7Ym");
        events.add(event4);

        // Event 5 - 2025-11-17 23:00:01
        SesamEvents event5 = new SesamEvents("9981da89-ad15-485e-8884-fbd8b7a400d3");
        event5.setObjectType("TASK-BACKUP");
        event5.setObject("SF20251026132327794@rsq4dxygBBp");
        event5.setAction("backup");
        event5.setActionType("F");
        event5.setStartTime(parseDate("2025-11-17 23:00:01"));
        event5.setStopTime(parseDate("2025-11-17 23:01:09"));
        event5.setState("0");
        event5.setSepcomment("Backup completed successfully");
        event5.setSize(18944L);
        // First of three raised runs. 1.5032385536E10 divided by the baseline 1.503238554E9 gives
        // about 10.0, which is the tenfold jump the Javadoc describes.
        event5.setTotalSize(1.5032385536E10);
        event5.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event5.setSubtaskFlag("0");
        event5.setSaveset("SF20251026132327794@rsq4dxygBBp");
        events.add(event5);

        // Event 6 - 2025-11-18 23:00:01
        SesamEvents event6 = new SesamEvents("bf769b56-eca4-494a-8555-8304d37e0f11");
        event6.setObjectType("TASK-BACKUP");
        event6.setObject("SF20251019132324363@0lNP2rp28we");
        event6.setAction("backup");
        event6.setActionType("F");
        event6.setStartTime(parseDate("2025-11-18 23:00:01"));
        event6.setStopTime(parseDate("2025-11-18 23:01:53"));
        event6.setState("0");
        event6.setSepcomment("Backup completed successfully");
        event6.setSize(18944L);
        // The raised total repeats, so the outlier spans consecutive runs rather than a single
        // spike.
        event6.setTotalSize(1.5032385536E10);
        event6.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event6.setSubtaskFlag("0");
        event6.setSaveset("SF20251019132324363@0lNP2rp28we");
        events.add(event6);

        // Event 7 - 2025-11-19 23:00:03
        SesamEvents event7 = new SesamEvents("100f588c-f217-42fc-8176-d8985cb8ebd1");
        event7.setObjectType("TASK-BACKUP");
        event7.setObject("SF20251012132334584@ZgxsZMoPkuI");
        event7.setAction("backup");
        event7.setActionType("F");
        event7.setStartTime(parseDate("2025-11-19 23:00:03"));
        event7.setStopTime(parseDate("2025-11-19 23:03:20"));
        event7.setState("0");
        event7.setSepcomment("Backup completed successfully");
        event7.setSize(18944L);
        // Last raised run. Its duration of 197 seconds is the longest in this scenario; the other
        // runs take between 36 and 112 seconds.
        event7.setTotalSize(1.5032385536E10);
        event7.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event7.setSubtaskFlag("0");
        event7.setSaveset("SF20251012132334584@ZgxsZMoPkuI");

        events.add(event7);

        // Event 8 - 2025-11-20 23:00:04
        SesamEvents event8 = new SesamEvents("73f27039-82d0-4d3c-888b-535fb019d1c7");
        event8.setObjectType("TASK-BACKUP");
        event8.setObject("SF20251005132334979@UC1txKUqVeW");
        event8.setAction("backup");
        event8.setActionType("F");
        event8.setStartTime(parseDate("2025-11-20 23:00:04"));
        event8.setStopTime(parseDate("2025-11-20 23:00:53"));
        event8.setState("0");
        event8.setSepcomment("Backup completed successfully");
        event8.setSize(18944L);
        // The total drops back to the baseline, so the raised block has four normal runs before it
        // and five after it.
        event8.setTotalSize(1.503238554E9);
        event8.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event8.setSubtaskFlag("0");

        event8.setSaveset("SF20251005132334979@UC1txKUqVeW");

        events.add(event8);

        // Runs 9 to 12 have no header comment and share an object prefix that differs only in its
        // suffix. Each lasts exactly 51 seconds, from 23:00:03 to 23:00:54.
        SesamEvents event9 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d1c8");
        event9.setObjectType("TASK-BACKUP");
        event9.setObject("SF20250928132334979@UC1txKUa5t9");
        event9.setAction("backup");
        event9.setActionType("F");
        event9.setStartTime(parseDate("2025-11-21 23:00:03"));
        event9.setStopTime(parseDate("2025-11-21 23:00:54"));
        event9.setState("0");
        event9.setSepcomment("Backup completed successfully");
        event9.setSize(18944L);
        event9.setTotalSize(1.503238554E9);
        event9.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event9.setSubtaskFlag("0");

        event9.setSaveset("SF20250928132334979@UC1txKUa5t9");

        events.add(event9);

        SesamEvents event10 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d11");
        event10.setObjectType("TASK-BACKUP");
        event10.setObject("SF20250928132334979@UC1txKUa510");
        event10.setAction("backup");
        event10.setActionType("F");
        event10.setStartTime(parseDate("2025-11-22 23:00:03"));
        event10.setStopTime(parseDate("2025-11-22 23:00:54"));
        event10.setState("0");
        event10.setSepcomment("Backup completed successfully");
        event10.setSize(18944L);
        event10.setTotalSize(1.503238554E9);
        event10.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event10.setSubtaskFlag("0");

        event10.setSaveset("SF20250928132334979@UC1txKUa510");

        events.add(event10);

        SesamEvents event11 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d91");
        event11.setObjectType("TASK-BACKUP");
        event11.setObject("SF20250928132334979@UC1txKUa511");
        event11.setAction("backup");
        event11.setActionType("F");
        event11.setStartTime(parseDate("2025-11-23 23:00:03"));
        event11.setStopTime(parseDate("2025-11-23 23:00:54"));
        event11.setState("0");
        event11.setSepcomment("Backup completed successfully");
        event11.setSize(18944L);
        event11.setTotalSize(1.503238554E9);
        event11.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event11.setSubtaskFlag("0");

        event11.setSaveset("SF20250928132334979@UC1txKUa511");

        events.add(event11);

        SesamEvents event12 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb011212");
        event12.setObjectType("TASK-BACKUP");
        event12.setObject("SF20250928132334979@UC1txKUa512");
        event12.setAction("backup");
        event12.setActionType("F");
        event12.setStartTime(parseDate("2025-11-24 23:00:03"));
        event12.setStopTime(parseDate("2025-11-24 23:00:54"));
        event12.setState("0");
        event12.setSepcomment("Backup completed successfully");
        event12.setSize(18944L);
        event12.setTotalSize(1.503238554E9);
        event12.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event12.setSubtaskFlag("0");

        event12.setSaveset("SF20250928132334979@UC1txKUa512");

        events.add(event12);

        // Returns twelve events in start-time order.
        return events;
    }

    /**
     * Creates backup event data for SizeAnalysis Test Case 3: Tägliche Backups
     * mit 12 Läufen, Events 6-7 mit zehnfacher Größe des Datensatzes
     *
     * @return List of SesamEvents for testing
     */
    public static List<SesamEvents> createTest3BackupEvents() {
        // Same twelve runs as the second scenario except the fifth, whose total stays at the
        // baseline. Only runs 6 and 7 are raised here, so the outlier block shrinks from three
        // runs to two.
        List<SesamEvents> events = new ArrayList<>();

        // Event 1 - 2025-11-11 23:00:03
        SesamEvents event1 = new SesamEvents("959b0632-0280-44fe-8567-6825210b757a");
        event1.setObjectType("TASK-BACKUP");
        event1.setObject("SF20251111073010617@7MVqToAwR81");
        event1.setAction("backup");
        event1.setActionType("F");
        event1.setStartTime(parseDate("2025-11-11 23:00:03"));
        event1.setStopTime(parseDate("2025-11-11 23:00:39"));
        event1.setState("0");
        event1.setSepcomment("Backup completed successfully");
        event1.setSize(18944L);
        event1.setTotalSize(1.503238554E9);
        event1.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event1.setSubtaskFlag("0");
        event1.setSaveset("SF20251111073010617@7MVqToAwR81");
        events.add(event1);

        // Event 2 - 2025-11-12 23:00:02
        SesamEvents event2 = new SesamEvents("97d61b9c-79b4-41ab-81e8-80bce0d2f720");
        event2.setObjectType("TASK-BACKUP");
        event2.setObject("SF20251109132313870@A950oaf9OxA");
        event2.setAction("backup");
        event2.setActionType("F");
        event2.setStartTime(parseDate("2025-11-12 23:00:02"));
        event2.setStopTime(parseDate("2025-11-12 23:01:11"));
        event2.setState("0");
        event2.setSepcomment("Backup completed successfully");
        event2.setSize(18944L);
        event2.setTotalSize(1.503238554E9);
        event2.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event2.setSubtaskFlag("0");
        event2.setSaveset("SF20251109132313870@A950oaf9OxA");
        events.add(event2);

        // Event 3 - 2025-11-13 23:00:01
        SesamEvents event3 = new SesamEvents("a25bcc0e-c54e-4109-8265-3b936035ead2");
        event3.setObjectType("TASK-BACKUP");
        event3.setObject("SF20251107103651603@zE00Pvmfyn6");
        event3.setAction("backup");
        event3.setActionType("F");
        event3.setStartTime(parseDate("2025-11-13 23:00:01"));
        event3.setStopTime(parseDate("2025-11-13 23:01:17"));
        event3.setState("0");
        event3.setSepcomment("Backup completed successfully");
        event3.setSize(18944L);
        event3.setTotalSize(1.503238554E9);
        event3.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event3.setSubtaskFlag("0");
        event3.setSaveset("SF20251107103651603@zE00Pvmfyn6");
        events.add(event3);

        // Event 4 - 2025-11-14 23:00:05
        SesamEvents event4 = new SesamEvents("c9e6d7e7-8868-49e8-8f53-3229c378533d");
        event4.setObjectType("TASK-BACKUP");
        event4.setObject("SF20251102132319798@t0MOPkYa7Ym");
        event4.setAction("backup");
        event4.setActionType("F");
        event4.setStartTime(parseDate("2025-11-14 23:00:05"));
        event4.setStopTime(parseDate("2025-11-14 23:01:35"));
        event4.setState("0");
        event4.setSepcomment("Backup completed successfully");
        event4.setSize(18944L);
        event4.setTotalSize(1.503238554E9);
        event4.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event4.setSubtaskFlag("0");
        event4.setSaveset("SF20251102132319798@t0MOPkYa7Ym");
        events.add(event4);

        // Event 5 - 2025-11-17 23:00:01
        SesamEvents event5 = new SesamEvents("9981da89-ad15-485e-8884-fbd8b7a400d3");
        event5.setObjectType("TASK-BACKUP");
        event5.setObject("SF20251026132327794@rsq4dxygBBp");
        event5.setAction("backup");
        event5.setActionType("F");
        event5.setStartTime(parseDate("2025-11-17 23:00:01"));
        event5.setStopTime(parseDate("2025-11-17 23:01:09"));
        event5.setState("0");
        event5.setSepcomment("Backup completed successfully");
        event5.setSize(18944L);
        // This baseline total is the single difference from the second scenario's list.
        event5.setTotalSize(1.503238554E9);
        event5.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event5.setSubtaskFlag("0");
        event5.setSaveset("SF20251026132327794@rsq4dxygBBp");
        events.add(event5);

        // Event 6 - 2025-11-18 23:00:01
        SesamEvents event6 = new SesamEvents("bf769b56-eca4-494a-8555-8304d37e0f11");
        event6.setObjectType("TASK-BACKUP");
        event6.setObject("SF20251019132324363@0lNP2rp28we");
        event6.setAction("backup");
        event6.setActionType("F");
        event6.setStartTime(parseDate("2025-11-18 23:00:01"));
        event6.setStopTime(parseDate("2025-11-18 23:01:53"));
        event6.setState("0");
        event6.setSepcomment("Backup completed successfully");
        event6.setSize(18944L);
        // First raised run of this scenario, using the same 1.5032385536E10 total as the second
        // scenario.
        event6.setTotalSize(1.5032385536E10);
        event6.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event6.setSubtaskFlag("0");
        event6.setSaveset("SF20251019132324363@0lNP2rp28we");
        events.add(event6);

        // Event 7 - 2025-11-19 23:00:03
        SesamEvents event7 = new SesamEvents("100f588c-f217-42fc-8176-d8985cb8ebd1");
        event7.setObjectType("TASK-BACKUP");
        event7.setObject("SF20251012132334584@ZgxsZMoPkuI");
        event7.setAction("backup");
        event7.setActionType("F");
        event7.setStartTime(parseDate("2025-11-19 23:00:03"));
        event7.setStopTime(parseDate("2025-11-19 23:03:20"));
        event7.setState("0");
        event7.setSepcomment("Backup completed successfully");
        event7.setSize(18944L);
        // Second and last raised run; the next run returns to the baseline.
        event7.setTotalSize(1.5032385536E10);
        event7.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event7.setSubtaskFlag("0");
        event7.setSaveset("SF20251012132334584@ZgxsZMoPkuI");

        events.add(event7);

        // Event 8 - 2025-11-20 23:00:04
        SesamEvents event8 = new SesamEvents("73f27039-82d0-4d3c-888b-535fb019d1c7");
        event8.setObjectType("TASK-BACKUP");
        event8.setObject("SF20251005132334979@UC1txKUqVeW");
        event8.setAction("backup");
        event8.setActionType("F");
        event8.setStartTime(parseDate("2025-11-20 23:00:04"));
        event8.setStopTime(parseDate("2025-11-20 23:00:53"));
        event8.setState("0");
        event8.setSepcomment("Backup completed successfully");
        event8.setSize(18944L);
        event8.setTotalSize(1.503238554E9);
        event8.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event8.setSubtaskFlag("0");

        event8.setSaveset("SF20251005132334979@UC1txKUqVeW");

        events.add(event8);

        SesamEvents event9 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d1c8");
        event9.setObjectType("TASK-BACKUP");
        event9.setObject("SF20250928132334979@UC1txKUa5t9");
        event9.setAction("backup");
        event9.setActionType("F");
        event9.setStartTime(parseDate("2025-11-21 23:00:03"));
        event9.setStopTime(parseDate("2025-11-21 23:00:54"));
        event9.setState("0");
        event9.setSepcomment("Backup completed successfully");
        event9.setSize(18944L);
        event9.setTotalSize(1.503238554E9);
        event9.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event9.setSubtaskFlag("0");

        event9.setSaveset("SF20250928132334979@UC1txKUa5t9");

        events.add(event9);

        SesamEvents event10 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d11");
        event10.setObjectType("TASK-BACKUP");
        event10.setObject("SF20250928132334979@UC1txKUa510");
        event10.setAction("backup");
        event10.setActionType("F");
        event10.setStartTime(parseDate("2025-11-22 23:00:03"));
        event10.setStopTime(parseDate("2025-11-22 23:00:54"));
        event10.setState("0");
        event10.setSepcomment("Backup completed successfully");
        event10.setSize(18944L);
        event10.setTotalSize(1.503238554E9);
        event10.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event10.setSubtaskFlag("0");

        event10.setSaveset("SF20250928132334979@UC1txKUa510");

        events.add(event10);

        SesamEvents event11 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb019d91");
        event11.setObjectType("TASK-BACKUP");
        event11.setObject("SF20250928132334979@UC1txKUa511");
        event11.setAction("backup");
        event11.setActionType("F");
        event11.setStartTime(parseDate("2025-11-23 23:00:03"));
        event11.setStopTime(parseDate("2025-11-23 23:00:54"));
        event11.setState("0");
        event11.setSepcomment("Backup completed successfully");
        event11.setSize(18944L);
        event11.setTotalSize(1.503238554E9);
        event11.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event11.setSubtaskFlag("0");

        event11.setSaveset("SF20250928132334979@UC1txKUa511");

        events.add(event11);

        SesamEvents event12 = new SesamEvents("83f27039-82d0-4d3c-888b-535fb011212");
        event12.setObjectType("TASK-BACKUP");
        event12.setObject("SF20250928132334979@UC1txKUa512");
        event12.setAction("backup");
        event12.setActionType("F");
        event12.setStartTime(parseDate("2025-11-24 23:00:03"));
        event12.setStopTime(parseDate("2025-11-24 23:00:54"));
        event12.setState("0");
        event12.setSepcomment("Backup completed successfully");
        event12.setSize(18944L);
        event12.setTotalSize(1.503238554E9);
        event12.setTask("vcenter7fix_sep-qa-lab_ui-vadp-test-bootable");
        event12.setSubtaskFlag("0");

        event12.setSaveset("SF20250928132334979@UC1txKUa512");

        events.add(event12);

        // Returns the twelve events, built anew on each call.
        return events;
    }

    /**
     * Helper method to parse date strings
     */
    private static Date parseDate(String dateString) {
        // Timestamp.valueOf parses the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] in the
        // JVM's default time zone. Its java.sql.Timestamp result is a Date subclass, so it goes
        // straight into the Date setters.
        try {
            return Timestamp.valueOf(dateString);
        } catch (Exception e) {
            // Fallback wenn das Format nicht stimmt
            System.err.println("Error parsing date: " + dateString);
            // Any parse failure is caught, logged to standard error and turned into null, so a bad
            // literal gives an event with a missing time rather than an exception. For example, a
            // string with a T between date and time would end here.
            return null;
        }
    }

    /**
     * Creates backup event data for SizeAnalysis Test Case 4: Zwei Clients
     * mit je 12 Backups am heutigen Tag im Abstand von 10 Minuten
     *
     * @return List of SesamEvents for testing
     */
    public static List<SesamEvents> createTest4BackupEvents() {
        // Unlike the fixed scenarios, this one is built from the current day, so the events' dates
        // change between test runs while their times of day stay fixed.
        List<SesamEvents> events = new ArrayList<>();

        // The same literal serves as task name for both clients. The two groups differ only in
        // client, object prefix, size, total size and comment.
        String taskName = "TASK-BACKUP";
        String client1 = "Client1";
        String client2 = "Client2";

        // Read once per call, so all 24 events of one call share the same date.
        LocalDate today = LocalDate.now();
        // Joined with a space, these patterns produce the exact shape Timestamp.valueOf accepts. A
        // different pattern would make parseDate return null.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");

        String dateStr = today.format(dateFormatter);
        // currentTime is shared by both loops and never reset, so the second client's runs
        // continue where the first client's end. Client 1 runs start from 00:00:00 to 01:50:00,
        // and client 2 runs start from 02:00:00 to 03:50:00. After 24 steps of 10 minutes the
        // clock stands at 04:00, so it never wraps past midnight.
        LocalTime currentTime = LocalTime.MIDNIGHT;

        // Größen der 12 Backups für Client 1
        double[] originalSizes = {
            1503238554, 1503238554, 1503238554, 1503238554, // Backups 1-4: stabil
            15032385536L, 15032385536L, 15032385536L,             // Backups 5-7: zehnfach erhöht
            1503238554, 1503238554, 1503238554, 1503238554, 1503238554   // Backups 8-12: stabil
        };

        // 12 Backups für Client 1
        for (int i = 0; i < 12; i++) {
            // Ids come from UuidUtils.generate() at call time instead of being fixed literals as
            // in the other scenarios.
            String id = UuidUtils.generate().toString();

            SesamEvents event = new SesamEvents(id);
            event.setObjectType("TASK-BACKUP");
            // Object and saveset embed the loop index, giving SF_T4_C1_0@Example up to
            // SF_T4_C1_11@Example.
            event.setObject("SF_T4_C1_" + i + "@Example");
            event.setAction("backup");
            event.setActionType("F");
            // Start and stop use the same date string and the current slot, with a fixed 30-second
            // duration. For i = 3 the slot is 30 minutes past midnight, so the run spans 00:30:00
            // to 00:30:30.
            event.setStartTime(parseDate(dateStr + " " + currentTime.format(timeFormatter)));
            event.setStopTime(parseDate(dateStr + " " + currentTime.plusSeconds(30).format(timeFormatter)));
            event.setState("0");
            event.setSepcomment("Backup completed successfully");
            event.setSize(18944L);
            // originalSizes holds the twelve totals by run index: indices 0 to 3 and 7 to 11 use
            // 1503238554, and indices 4 to 6 use 15032385536, the same raised block as the second
            // scenario. The L suffix is required because that literal exceeds the int range, and
            // the int literals widen to double. The loop bound of 12 must not exceed the array
            // length, or indexing fails.
            event.setTotalSize(originalSizes[i]);
            event.setTask(taskName);
            // Every run of this loop gets client 1, while the second and third scenarios set no
            // client at all.
            event.setClient(client1);
            event.setSubtaskFlag("0");
            event.setSaveset("SF_T4_C1_" + i + "@Example");

            events.add(event);
            // Advancing after the event is built keeps the first run at midnight. Moving this step
            // above the setters would shift every slot by 10 minutes.
            currentTime = currentTime.plusMinutes(10);
        }

        // 12 Backups für Client 2 mit sehr kleinen, zufälligen Datensätzen
        for (int i = 0; i < 12; i++) {
            // Second series of twelve runs, starting at 02:00:00 because currentTime carries over
            // from the first loop.
            String id = UuidUtils.generate().toString();

            SesamEvents event = new SesamEvents(id);
            event.setObjectType("TASK-BACKUP");
            event.setObject("SF_T4_C2_" + i + "@Example");
            event.setAction("backup");
            event.setActionType("F");
            event.setStartTime(parseDate(dateStr + " " + currentTime.format(timeFormatter)));
            event.setStopTime(parseDate(dateStr + " " + currentTime.plusSeconds(30).format(timeFormatter)));
            event.setState("0");
            // A different comment and a size of 1024 set these runs apart from client 1's, which
            // use 18944.
            event.setSepcomment("Small data backup");
            event.setSize(1024L);

            // Zufällig zwischen 50.000 und 50.050.000
            double randomSize = 50000.0 + (Math.random() * 50000000.0);
            // Math.random() returns a value in [0, 1), so the total lies in [50000, 50050000). A
            // draw of 0.5 gives 50000 + 25000000 = 25050000. The values are unseeded and change on
            // every call, so checks on this series cannot rely on exact totals.
            event.setTotalSize(randomSize);

            event.setTask(taskName);
            event.setClient(client2);
            event.setSubtaskFlag("0");
            event.setSaveset("SF_T4_C2_" + i + "@Example");

            events.add(event);
            // The shared clock advances here too, and after the last run it stands at 04:00.
            currentTime = currentTime.plusMinutes(10);
        }

        // Returns 24 events, client 1's twelve followed by client 2's twelve, in start-time order.
        return events;
    }


}
