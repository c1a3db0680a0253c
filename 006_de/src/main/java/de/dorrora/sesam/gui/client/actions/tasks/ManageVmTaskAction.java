/*
 * Controls an action for admin users to open a VM task group panel for each selected client.
 * onSelectionChanged shows the action only when the server default allows GUI VM task creation.
 * Nothing selected may sit under a secondary location. Every selected entity must be a VM host:
 * its operating system is ESX or XenServer, or its VM server type is set and is not NONE.
 * actionPerformed asserts that each selected object has a connection and a Clients entity, then
 * creates one panel per object.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ManageVmTaskAction extends AbstractEntityAction {
	private static final long serialVersionUID = -5076547010397692128L;

	public ManageVmTaskAction(final DockableCenterPanel<?,?> owner) {
		super(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.tasks.manage.vm.tasks";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.ManageVmTasks"));
		setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
		setMnemonic(KeyEvent.VK_V);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity[], java.lang.Object[])
	 */
	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		// Both flags start true and are only switched off together, so each later check runs only
		// while the earlier ones passed.
		boolean visible = true;
		boolean enabled = true;

		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			// Objects without a connection skip both checks in this loop and are judged only by
			// the entity loop below.
			for (Object o : selected) {
				LocalDBConns connection = getConnectionForObject(o);
				if (connection != null) {
					// A null default counts as disabled, because only Boolean.TRUE passes the
					// equals check.
					Boolean enable = DefaultsAccess.getDefaultEnableGuiCreateVMTasks(connection);
					if (!Boolean.TRUE.equals(enable)) {
						visible = false;
						enabled = false;
						break;
					}

					// A selected row whose parent tree entity is a Locations of type SECONDARY
					// hides the action.
					IEntity<?> parentEntity = getParentTreeEntityForObject(o);
					if (parentEntity instanceof Locations &&
							LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
						visible = false;
						enabled = false;
						break;
					}
				}
			}
		}

		if (visible && enabled) {
			// Every entity must be a non-secondary Clients that qualifies as a VM host. The
			// continue skips the reset, so reaching the reset means this entity failed.
			for (IEntity<?> entity : entities) {
				if(entity instanceof Clients &&
						(!(entity instanceof Locations) || !LocationType.SECONDARY.equals(((Locations) entity).getLocationType()))) {
					Clients c = (Clients) entity;
					// Example: a client whose operating system type is ESX_SERVER passes. A client
					// with another operating system type and VM server type NONE falls through to
					// the reset.
					if ((c.getOperSystem() != null && (
							OperatingSystemType.ESX_SERVER.equals(c.getOperatingSystemType()) ||
								OperatingSystemType.CITRIX_XENSERVER.equals(c.getOperatingSystemType())
							))
							|| (c.getVmServerType() != null && !VmServerType.NONE.equals(c.getVmServerType()))) {
						continue;
					}

				}
				visible = false;
				enabled = false;
				break;
			}
		}

		// With an empty entities array the loop above changes nothing, so only the role and
		// selection checks decide.
		setVisible(visible);
		setEnabled(enabled);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;

		// The finally block restores the default cursor even if panel creation throws.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				// One VM task group panel is created per selected object; the asserts are only
				// evaluated when assertions are enabled.
				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					assert connection != null;

					IEntity<?> entity = getEntityForObject(o);
					assert entity instanceof Clients;

					DockablePanelFactory.createComponentCreateVMTaskGroup(owner.getParentFrame(), (Clients) entity);
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
