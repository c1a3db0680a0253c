/*
 * Adds a command event to a schedule, opening the schedule dialog in COMMAND_NEW mode, and is
 * hidden from backup users. Beyond the base rules, it can also appear on command rows. For those
 * rows the base actionPerformed picks the first schedule of the row's connection.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import java.awt.event.KeyEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import org.apache.commons.collections4.CollectionUtils;

public class NewCommandEventAction extends AbstractNewEventAction {

    private static final long serialVersionUID = 3889837310100005127L;

    public NewCommandEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.schedules.new.command.event";
    }

    /**
     * Returning false makes the base check hide this action from backup users.
     */
    @Override
    protected boolean isVisisbleForBackupUser() {
        return false;
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewCommandEvent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", //$NON-NLS-1$
                new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START }));
        setMnemonic(KeyEvent.VK_A);
    }

    @Override
    protected String getScheduleDialogTitle(final Schedules schedule) {
        assert schedule != null;
        return I18n.get("TimeTable.Dialog.NewCommandEventInSchedule", schedule.getName());
    }

    @Override
    protected ScheduleDialogTypes getScheduleDialogType() {
        return ScheduleDialogTypes.COMMAND_NEW;
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
        super.onSelectionChanged(entities, selected);
        // Reads back what the base class just set, so the extra check runs only when the base
        // rules hid or disabled the action.
        boolean visible = isVisible();
        boolean enabled = isEnabled();

        if (!visible || !enabled) {
            // Each row must be a command entity whose connection lists at least one schedule, the
            // same list actionPerformed takes its target from. The first row that fails leaves the
            // action hidden and disabled. An empty selection keeps the base result.
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                LocalDBConns connection = getConnectionForObject(o);

                visible = entity instanceof Commands
                          && connection != null
                          && CollectionUtils.isNotEmpty(connection.getAccess()
                                                                  .getSchedules());
                enabled = visible;

                if (!visible && !enabled) {
                    break;
                }
            }

            setVisible(visible);
            setEnabled(enabled);
        }
    }

}
