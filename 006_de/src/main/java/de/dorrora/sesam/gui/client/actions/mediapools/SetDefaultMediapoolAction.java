/*
 * Makes a selected media pool the default pool of its server connection after the user confirms.
 * onSelectionChanged limits the action to admin users and hides it unless every selected row is a
 * media pool. It disables the action when any selected pool already is its connection's default.
 * actionPerformed re-reads the current default for each row. If the pool already is the default,
 * it shows an information message and stops; otherwise it asks yes or no and, on yes, stores the
 * pool name through DefaultsAccess.setMediaPoolAsDefault.
 */
package de.dorrora.sesam.gui.client.actions.mediapools;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class SetDefaultMediapoolAction extends AbstractEntityAction {

	private static final long serialVersionUID = 2804771035263772736L;

	/**
	 * Create a new instance of SetDefaultMediapoolAction.java
	 *
	 * @param owner
	 */
	public SetDefaultMediapoolAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.mediapools.set.default.mediapool";
	}

	@Override
	protected void initialize() {

		// Set the labels
		setLabel(I18n.get("Button.SetDefaultMediapool")); //$NON-NLS-1$

		// Set the small icon
		setIcon(ImageRegistry.getInstance().getImageIcon("check"));

		setMnemonic(KeyEvent.VK_F);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {

		boolean visible = true;
		boolean enabled = true;

		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		// check other requirements
		if (visible && enabled) {

			Object o;
			LocalDBConns connection;
			IEntity<?> entity;

			// A pool that already is the default only clears enabled without breaking, so a later
			// non-pool row can still hide the action.
			for (int i = 0; i < selected.length; i++) {
				o = selected[i];
				connection = getConnectionForObject(o);
				entity = getEntityForObject(o);

				if (!(entity instanceof MediaPools)) {
					visible = false;
					enabled = false;
					break;
				}

				// The default is read from each row's own connection, so pools from different
				// servers are each compared against their own server's default.
				String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(connection);

				// Strings.CS.equals is case-sensitive and null-safe, e.g. pool "Daily" against
				// default "daily" keeps the action enabled.
				if (Strings.CS.equals(((MediaPools) entity).getName(),
						defaultMediaPool)) {
					enabled = false;
				}

			}
		}

		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		DockableCenterPanel<?, ?> owner = getOwner();
		assert (owner != null);

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {

			Object[] selected = getSelectedObjects();

			if (selected != null && selected.length > 0) {

				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					assert (connection != null);

					IEntity<?> entity = getEntityForObject(o);
					// The cast relies on onSelectionChanged admitting only pools; with assertions
					// off, a non-pool row fails here with ClassCastException.
					assert (entity instanceof MediaPools);
					MediaPools pool = (MediaPools) entity;

					String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(connection);

					// Check if chosen pool is not already the default pool
					if (Strings.CS.equals(pool.getName(),
							defaultMediaPool)) {
						// The return ends the whole loop, so rows after a pool that is already the
						// default are not handled, even if earlier rows were already changed.
						JXOptionPane.showMessageDialog(
								owner,
								I18n.get("SetDefaultMediapoolAction.Text.SameValue", defaultMediaPool), I18n.get("Common.Title.Information"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// The first message argument is 0 when no default is set and 1 otherwise,
					// followed by the quoted current default (a null default becomes "'null'") and
					// the new name. The "No" label is preselected.
					int answer = JOptionPane.showOptionDialog(
							owner,
							I18n.get("SetDefaultMediapoolAction.Text.NewValue", StringUtils.isBlank(defaultMediaPool) ? 0 : 1, "'" + defaultMediaPool + "'", pool.getName()), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION,//$NON-NLS-1$
							JOptionPane.QUESTION_MESSAGE, null, JXOptionPane.YES_NO_LABELS.toArray(),
							JXOptionPane.NO_LABEL);

					// showOptionDialog returns the index of the chosen label; any other answer,
					// including closing the dialog (-1), leaves the default unchanged.
					if (answer == JOptionPane.YES_OPTION) {
						DefaultsAccess.setMediaPoolAsDefault(connection, pool.getName());
					}
				}
			}

		} finally {
			// This also runs after the early return for an existing default.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}
}
