/*
 * Adds a media pool event to a schedule, opening the schedule dialog in MEDIAPOOLS_NEW mode with a
 * title naming the schedule. It is hidden from backup users. The base selection rules show it on a
 * schedule only when every existing child is a media pool event, or when there are no children.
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

public class NewMediaEventAction extends AbstractNewEventAction {

    private static final long serialVersionUID = 8069500822077015566L;

    public NewMediaEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.schedules.new.media.event";
    }

    /**
     * false keeps backup users from seeing the action even when the selection qualifies.
     */
    @Override
    protected boolean isVisisbleForBackupUser() {
        return false;
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewMediaEvent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", //$NON-NLS-1$
                new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA }));
        setMnemonic(KeyEvent.VK_D);
    }

    @Override
    protected String getScheduleDialogTitle(final Schedules schedule) {
        assert schedule != null;
        // The schedule name fills the localized title template.
        return I18n.get("TimeTable.Dialog.NewMediaEventInSchedule", schedule.getName());
    }

    @Override
    protected ScheduleDialogTypes getScheduleDialogType() {
        return ScheduleDialogTypes.MEDIAPOOLS_NEW;
    }

}
