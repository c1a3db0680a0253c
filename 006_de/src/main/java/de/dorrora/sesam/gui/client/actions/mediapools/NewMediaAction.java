package de.dorrora.sesam.gui.client.actions.mediapools;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.Strings;

/**
 * Opens the new medium dialog, preselecting the pool of the selected rows. Only admin users see
 * it.
 */
public class NewMediaAction extends AbstractEntityAction {

	/** Serial Version UID */
	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Create a new instance of NewMediaAction.java
	 *
	 * @param owner
	 */
	public NewMediaAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.mediapools.new.media";
	}

	@Override
	protected void initialize() {

		// Set the labels
		setLabel(I18n.get("Button.NewMedia")); //$NON-NLS-1$

		setIcon(ImageRegistry.getInstance().getImageIcon("media"));

		setMnemonic(KeyEvent.VK_I);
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
			IEntity<?> entity;
			for (int i = 0; i < selected.length; i++) {
				o = selected[i];
				entity = getEntityForObject(o);

				// Rows flagged as having a datastore parent hide the action, whatever entity they
				// show.
				if (o instanceof AbstractTreeTableRow) {
					AbstractTreeTableRowData<?> data = ((AbstractTreeTableRow) o).getRowData();
					if (data != null && Boolean.TRUE.equals(data.getCustomProperty("Property.Has.Datastore.Parent"))) {
						visible = false;
						enabled = false;
						break;
					}
				}

				// the media group node, pools, media and pool events are accepted
				if ((entity instanceof GroupNode && Strings.CS.equals(((GroupNode) entity).getDisplayLabel(), I18n.get("Label.Media")))//$NON-NLS-1$
						|| (entity instanceof MediaPools)
						|| (entity instanceof Media)
						|| (entity instanceof MediapoolsEvents)) {

					// all is fine
				} else {
					visible = false;
					enabled = false;
					break;
				}
			}
		}

		// now check if all selected rows belong to the same pool (if the above
		// check has been passed)
		if (visible && enabled) {

			MediaPools pool = null;

			Object o;
			MediaPools p;
			LocalDBConns c;
			for (int i = 0; i < selected.length; i++) {
				o = selected[i];
				p = getMediapoolForObject(o);

				// A row without a pool does not start the comparison; the next row's pool becomes
				// the reference. Mixed pools keep the action visible but disabled.
				if (pool == null) {
					pool = p;
				} else {
					// different pool?
					if (!pool.equals(p)) {
						enabled = false;
						break;
					}
				}

				// the action is hidden if a selected row belongs to a datastore
				// media pool

				c = getConnectionForObject(o);
				assert (c != null);

				// Boolean.TRUE.equals treats a null answer as "not datastore media".
				if (Boolean.TRUE.equals(c.getAccess().isDataStoreMedia(p))) {
					visible = false;
					enabled = false;
					break;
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

			// retrieve connection
			LocalDBConns connection = null;
			MediaPools pool = null;

			Object[] selected = getSelectedObjects();

			if (selected != null && selected.length > 0) {
				for (Object o : selected) {

					// for the media group node use its parent row, so the
					// owning media pool can be determined

					IEntity<?> entity = getEntityForObject(o);
					// A media group node has no pool of its own, so its parent row is used to find
					// the owning pool.
					if (entity instanceof GroupNode && Strings.CS.equals(((GroupNode) entity).getDisplayLabel(), I18n.get("Label.Media"))//$NON-NLS-1$
							&& o instanceof DefaultExpandableRow) {
						Expandable ex = ((DefaultExpandableRow) o).getParent();
						if (ex != null) {
							o = ex;
						}
					}

					// The pool comes from the first row that yields one. The loop stops at the
					// first row with a connection, so later rows never change the pool.
					if (pool == null) {
						pool = getMediapoolForObject(o);
					}

					connection = getConnectionForObject(o);

					if (connection != null) {
						break;
					}
				}
			}

			// default to owner's connection
			if (connection == null) {
				// Used when no selected row carries a connection, for example on an empty
				// selection.
				connection = owner.getServerConnection();
			}

			assert (connection != null);

			MediaNew mediaNewDlg = new MediaNew(owner.getParentFrame(), pool, connection);
			mediaNewDlg.setVisible(true);

		} finally {
			// make sure the owner's cursor is reset in any case
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}
}
