package de.dorrora.sesam.gui.server.cmd.cli;

/**
 * Identifies the providen object in separate class for unify for all Add, modify, remove, list, help
 */
public final class CliObj {

    /**
     * Only static helpers; no instances are created.
     */
    private CliObj() {
    }

    /**
     * identify string on object client
     */
    protected static boolean isClient(String client) {
        // Matches the whole string ignoring case, in singular or plural form. "Clients" is true
        // and "cli" is false. A null argument throws NullPointerException. Every check below
        // follows the same rule.
        return client.toUpperCase().matches("CLIENT|CLIENTS") ? true : false;
    }
    
    /**
     * identify string on object task
     */
    protected static boolean isTask(String client) {
        return client.toUpperCase().matches("TASK|TASKS") ? true : false;
    }
    
    /**
     * identify string on object taskgroup
     */
    protected static boolean isTaskGroup(String client) {
        return client.toUpperCase().matches("TASKGROUP|TASKGROUPS") ? true : false;
    }
    
    /**
     * identify string on object taskevent
     */
    protected static boolean isTaskEvent(String client) {
        return client.toUpperCase().matches("TASKEVENT|TASKEVENTS") ? true : false;
    }
    
    /**
     * identify string on object taskgrouprelation
     */
    protected static boolean isTaskGroupRelation(String client) {
        return client.toUpperCase().matches("TASKGROUPRELATION|TASKGROUPRELATIONS") ? true : false;
    }
    
    /**
     * identify string on object schedule
     */
    protected static boolean isSchedule(String client) {
        return client.toUpperCase().matches("SCHEDULE|SCHEDULES") ? true : false;
    }
    
    /**
     * identify string on object location
     */
    protected static boolean isLocation(String client) {
        return client.toUpperCase().matches("LOCATION|LOCATIONS") ? true : false;
    }

}
