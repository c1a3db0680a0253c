/*
 * Adds a newday event to a schedule, opening the schedule dialog in NEWDAY_NEW mode, and is hidden
 * from backup users. The base rules already allow it only on schedules with no children. On top of
 * that, its own selection check walks each selected row up to its schedule and hides the action
 * when that schedule already holds a newday event.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import com.jidesoft.grid.Expandable;

import java.awt.event.KeyEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

public class NewNewdayEventAction extends AbstractNewEventAction {

    private static final long serialVersionUID = 3732511471579630113L;

    public NewNewdayEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.schedules.new.newday.event";
    }

    @Override
    protected boolean isVisisbleForBackupUser() {
        return false;
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewNewdayEvent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", //$NON-NLS-1$
                new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.NEWDAY }));
        setMnemonic(KeyEvent.VK_B);
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final java.lang.Object[] selected) {
        super.onSelectionChanged(entities, selected);
        boolean visible = isVisible();
        boolean enabled = isEnabled();

        // Runs only when the base rules left the action visible. enabled keeps the base result
        // unless a newday event is found.
        if (visible) {
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                Schedules schedule = entity instanceof Schedules ? (Schedules) entity : null;
                // As in the base class, event rows are walked up through their Expandable parents,
                // so containsNewdayEvent inspects the schedule row's children. Rows with no
                // schedule above them are skipped here rather than hiding the action.
                while (schedule == null && o instanceof Expandable) {
                    o = ((Expandable) o).getParent();
                    entity = getEntityForObject(o);
                    schedule = entity instanceof Schedules ? (Schedules) entity : null;
                }
                if (schedule != null) {
                    if (containsNewdayEvent(o)) {
                        visible = false;
                        enabled = false;
                        break;
                    }
                }
            }
        }

        setVisible(visible);
        setEnabled(enabled);
    }

    @Override
    protected String getScheduleDialogTitle(final Schedules schedule) {
        assert schedule != null;
        return I18n.get("TimeTable.Dialog.NewNewdayEventInSchedule", schedule.getName());
    }

    @Override
    protected ScheduleDialogTypes getScheduleDialogType() {
        return ScheduleDialogTypes.NEWDAY_NEW;
    }

}
