package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;

/**
 * Entry point from GUI for an immediate start of
 * Task, Restore, Migration, Mediapools events.
 *
 * Issues the necessary commands to start the mentioned tasks via cli command.
 */
public class CLIGuiAccess {
    private static LocalDBConns localDBConns = null;
    private static CLIGuiAccess instance = null;

    private CLIGuiAccess() {}

    public static CLIGuiAccess getInstance(LocalDBConns dbConnection) {
        if (instance == null) {
            instance = new CLIGuiAccess();
            localDBConns = dbConnection;
        }
        return instance;
    }

    /**
     * Generates the necessary command line parameter to start a task event by cli command
     * @param event Task event which should be started
     * @return always true; errors are passed to the exception handler
     */
    public boolean immediateStartOfTaskEvent(TaskEvent event) {
        boolean retVal = true;
        CliTaskEvent cliTaskEvent = new CliTaskEvent(localDBConns);
        try {
            cliTaskEvent.startTaskEvent(event);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Generates the necessary command line parameter to start a restore event by cli command
     * @param event Restore event which should be started
     * @return always true; errors are passed to the exception handler
     */
    public boolean immediateStartOfRestoreEvent(RestoreEvent event) {
        boolean retVal = true;
        CliRestoreEvent cliRestoreEvent = new CliRestoreEvent(localDBConns);
        try {
            cliRestoreEvent.startRestoreEvent(event);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Generates the necessary command line parameter to start a migration event by cli command
     * @param event Migration event which should be started
     * @return always true; errors are passed to the exception handler
     */
    public boolean immediateStartOfMigrationEvent(MigrationEvent event) {
        boolean retVal = true;
        CliMigration cliMigration = new CliMigration(localDBConns);
        try {
            cliMigration.startMigrationEvent(event);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Generates the necessary command line parameter to start a mediapools event by cli command
     * @param event Mediapools event which should be started
     * @return always true; errors are passed to the exception handler
     */
    public boolean immediateStartOfMediaEvent(MediapoolsEvent event) {
        boolean retVal = true;
        CliMediapoolEvent cliMediaPoolsEvent = new CliMediapoolEvent(localDBConns);
        try {
            cliMediaPoolsEvent.startMediaEvent(event);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Generates the necessary command line parameter to start a command event by cli command
     * @param event Command event which should be started
     * @return always true; errors are passed to the exception handler
     */
    public boolean immediateStartOfCommandEvent(CommandEvent event) {
        boolean retVal = true;
        CliCommandEvent cliCommandEvent = new CliCommandEvent(localDBConns);
        try {
            cliCommandEvent.startCommandEvent(event);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

}
