/*
 * Adds a migration event to a schedule, opening the schedule dialog in MIGRATION_NEW mode with a
 * title naming the schedule. Backup users never see it. The base rules hide it when the schedule
 * already holds a newday or media pool event.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import java.awt.event.KeyEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

public class NewMigrationEventAction extends AbstractNewEventAction {

    private static final long serialVersionUID = 3038456480766687686L;

    public NewMigrationEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.schedules.new.migration.event";
    }

    @Override
    protected boolean isVisisbleForBackupUser() {
        return false;
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewMigrationEvent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", //$NON-NLS-1$
                new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION }));
        setMnemonic(KeyEvent.VK_B);
    }

    @Override
    protected String getScheduleDialogTitle(final Schedules schedule) {
        assert schedule != null;
        // Called by the base class with the schedule resolved from the selection; its name fills
        // the localized title.
        return I18n.get("TimeTable.Dialog.NewMigrationEventInSchedule", schedule.getName());
    }

    @Override
    protected ScheduleDialogTypes getScheduleDialogType() {
        return ScheduleDialogTypes.MIGRATION_NEW;
    }

}
