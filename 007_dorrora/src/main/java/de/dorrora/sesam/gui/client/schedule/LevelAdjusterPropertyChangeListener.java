/*
 * Shows an information dialog when a priority spinner reports the new value "00". One listener
 * instance watches the spinners of the task, media and command event panels, so the ScheduleDialog
 * must have built those panels before the listener is constructed. Each event is matched by source
 * identity against the spinner each panel returns now. All three sources go to the same check.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Listener for the priority spinners of the event panels
 */
public class LevelAdjusterPropertyChangeListener implements PropertyChangeListener {
    /**
     * The dialog whose panels are watched. It also becomes the parent of the warning dialog.
     */
    private ScheduleDialog scheduleDialog = null;
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * @param scheduleDialog type ScheduleDialog
     */
    public LevelAdjusterPropertyChangeListener(final ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
        // customInit registers this one instance without a property name, which subscribes it to
        // every bound property of each spinner, so propertyChange also runs for changes other than
        // the value.
        customInit();
    }

    /**
     * performs custom initialization of members of this class
     */
    private void customInit() {
        // taskEventPanel listener
        getTaskEventPanel().getTaskLevelAdjuster().addPropertyChangeListener(this);
        // mediaEventPanel listener
        getMediaEventPanel().getMediaLevelAdjuster().addPropertyChangeListener(this);
        // cmdEventPanel listener
        getCmdEventPanel().getCmdLevelAdjuster().addPropertyChangeListener(this);
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final Object object = event.getSource();
        // All three branches call the same check; an event from any other source is ignored.
        if (object == getTaskEventPanel().getTaskLevelAdjuster()) {
            levelAdjuster_propertyChange(event);
        } else if (object == getMediaEventPanel().getMediaLevelAdjuster()) {
            levelAdjuster_propertyChange(event);
        } else if (object == getCmdEventPanel().getCmdLevelAdjuster()) {
            levelAdjuster_propertyChange(event);
        }
    }

    /**
     * Shows a warning message if the priority is set to "00".
     */
    private void levelAdjuster_propertyChange(final PropertyChangeEvent event) {
        // A null new value returns before the equals call below, which would otherwise throw.
        if (event.getNewValue() == null) {
            return;
        }
        final Object val = event.getNewValue();
        final String s = "00";
        // Only an equal String matches: a new value "00" opens the dialog, while "01" or a value
        // of another type shows nothing.
        if (val.equals(s)) {
            JXOptionPane.showMessageDialog(scheduleDialog, LocalStrings.getString("ScheduleDialog.prio_zero_warning"),
                    LocalStrings.getString("ScheduleDialog.prio_zero_title"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private TaskEventPanel getTaskEventPanel() {
        return scheduleDialog.getTaskEventPanel();
    }

    private MediaEventPanel getMediaEventPanel() {
        return scheduleDialog.getMediaEventPanel();
    }

    private CmdEventPanel getCmdEventPanel() {
        return scheduleDialog.getCmdEventPanel();
    }
}
