/*
 * Defines the menu action for adding a replication event to a schedule. It fills in the hooks that
 * AbstractNewEventAction declares: the action ID, the label and mnemonic, an icon built from
 * event_raw with a replication overlay, the localized dialog title and the REPLICATION_NEW dialog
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

public class NewReplicationEventAction extends AbstractNewEventAction {

	private static final long serialVersionUID = 8554194880569210434L;

	public NewReplicationEventAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.schedules.new.replication.event";
	}

	@Override
	protected boolean isVisisbleForBackupUser() {
		return false;
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewReplicationEvent"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REPLICATION }));
		setMnemonic(KeyEvent.VK_B);
	}

	@Override
	protected String getScheduleDialogTitle(Schedules schedule) {
		// Callers must pass a schedule, because its name is filled into the localized title.
		assert (schedule != null);
		return I18n.get("TimeTable.Dialog.NewReplicationEventInSchedule", schedule.getName());
	}

	@Override
	protected ScheduleDialogTypes getScheduleDialogType() {
		return ScheduleDialogTypes.REPLICATION_NEW;
	}

}
