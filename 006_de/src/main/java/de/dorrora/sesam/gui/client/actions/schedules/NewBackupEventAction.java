/*
 * Adds a backup event to the schedule that AbstractNewEventAction resolves from the selection. It
 * opens the schedule dialog in TASK_NEW mode, with a title naming that schedule. It keeps the base
 * default for isVisisbleForBackupUser, so backup users see it alongside admin users.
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

public class NewBackupEventAction extends AbstractNewEventAction {

    private static final long serialVersionUID = 8853803865569796318L;

    public NewBackupEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.schedules.new.backup.event";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewBackupEvent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", //$NON-NLS-1$
                new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK }));
        setMnemonic(KeyEvent.VK_B);
    }

    @Override
    protected String getScheduleDialogTitle(final Schedules schedule) {
        // Called by the base class with the schedule it resolved; the schedule's name fills the
        // localized title template.
        assert schedule != null;
        return I18n.get("TimeTable.Dialog.NewBackupEventInSchedule", schedule.getName());
    }

    @Override
    protected ScheduleDialogTypes getScheduleDialogType() {
        return ScheduleDialogTypes.TASK_NEW;
    }

}
