/*
 * Defines the menu action for adding a restore event to a schedule. It fills in the hooks that
 * AbstractNewEventAction declares: the action ID, the label and mnemonic, an icon built from
 * event_raw with a restore-task overlay, the localized dialog title and the RESTORE_NEW dialog
 * type.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.event.KeyEvent;

public class NewRestoreEventAction extends AbstractNewEventAction {

	private static final long serialVersionUID = -4550385206672364276L;

	public NewRestoreEventAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected boolean isVisisbleForBackupUser() {
		return false;
	}

	@Override
	public String getActionID() {
		return "action.schedules.new.restore.event";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewRestoreEvent"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORETASK }));
		setMnemonic(KeyEvent.VK_B);
	}

	@Override
	protected String getScheduleDialogTitle(Schedules schedule) {
		// Callers must pass a schedule, because its name becomes part of the title.
		assert (schedule != null);
		return I18n.get("TimeTable.Dialog.NewRestoreEventInSchedule", schedule.getName());
	}

	@Override
	protected ScheduleDialogTypes getScheduleDialogType() {
		return ScheduleDialogTypes.RESTORE_NEW;
	}

}
