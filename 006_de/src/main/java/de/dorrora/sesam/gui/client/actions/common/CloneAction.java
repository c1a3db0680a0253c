/*
 * Copies selected tasks or migration tasks by opening the matching copy dialog for each one.
 * onSelectionChanged offers the action to admin and backup users only, and only when all selected
 * entities are Tasks or MigrationTasks of one single runtime class. actionPerformed walks the
 * selection and resolves each object's connection and entity. It opens a CloneTaskDialog for a
 * task or a MigrationTaskDialog in "copy" mode for a migration task, one after another, under a
 * wait cursor.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.ArrayUtils;

public class CloneAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Konstruktor von {@link CloneAction}
	 *
	 * @param owner
	 */
	public CloneAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.clone";
	}

	@Override
	protected void initialize() {
		this.setLabel(I18n.get("Button.Copy"));
		this.setIcon(ImageRegistry.getInstance().getImageIcon("copy"));
		this.setMnemonic(KeyEvent.VK_Y);
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		if (!this.isAdminUser() && !this.isBackupUser()) {
			visible = false;
			enabled = false;
		}

		// The first entity's runtime class becomes the reference; e.g. a Tasks followed by a
		// MigrationTasks hides the action, while two Tasks keep it. An empty selection leaves it
		// visible and enabled.
		if (visible && enabled) {
			Class<?> entityType = null;
			for (IEntity<?> entity : entities) {
				if (!(entity instanceof Tasks) && !(entity instanceof MigrationTasks)) {
					visible = false;
					enabled = false;
					break;
				}
				if (entityType == null) {
					entityType = entity.getClass();
				} else if (!entityType.equals(entity.getClass())) {
					visible = false;
					enabled = false;
					break;
				}
			}
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			if (org.apache.commons.lang3.ArrayUtils.isNotEmpty(selected)) {
				// Each selected object gets its own dialog, opened in selection order; objects
				// whose entity is neither kind are skipped.
				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					assert connection != null;

					IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof Tasks) {
						CloneTaskDialog cloneTaskDialog = new CloneTaskDialog(owner.getParentFrame(), ((Tasks) entity).getName(),
								connection);
						// canShow lets the dialog decide whether it can be displayed; if it
						// returns false, nothing is shown for this task and the loop moves on.
						if (cloneTaskDialog.canShow()) {
							cloneTaskDialog.setVisible(true);
						}
					} else if (entity instanceof MigrationTasks) {
						// Falls back to a fixed default replication name when the migration task
						// has none, so the dialog always receives a non-null type name.
						String replicationType = "SEP Migration";
						if(((MigrationTasks) entity).getReplicationType() != null)
						{
							replicationType = ((MigrationTasks) entity).getReplicationType().getName();
						}

						MigrationTaskDialog dlg = new MigrationTaskDialog(owner.getParentFrame(), ((MigrationTasks) entity).getName(), connection, "copy", replicationType);
						dlg.setVisible(true);
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
