/*
 * Shows media pool properties for selected rows that are either media pools or media. For a
 * medium, its pool is looked up by pool name through the connection of that row.
 * onSelectionChanged hides the action when any row is neither kind. It disables the action when a
 * medium has a blank pool name or its pool lookup returns null. actionPerformed repeats the lookup
 * row by row and hands each pool found to doShowMediaPoolProperties together with the row and its
 * connection.
 */
package de.dorrora.sesam.gui.client.actions.mediapools;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.common.PropertiesAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.StringUtils;

public class MediaPoolPropertiesAction extends PropertiesAction {

	/** Serial Version UID */
	private static final long serialVersionUID = -149260921747191956L;

	/**
	 * Create a new instance of MediaPoolPropertiesAction.java
	 *
	 * @param owner
	 */
	public MediaPoolPropertiesAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.properties.media.pool";
	}

	@Override
	protected void initialize() {

		// Set the labels
		setLabel(I18n.get("Label.PropertiesMediaPool")); //$NON-NLS-1$
		// Set the small icon
		setIcon(ImageRegistry.getInstance().getImageIcon("detail"));

		setMnemonic(KeyEvent.VK_M);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {

		// Both flags start true, so an empty selection leaves the action visible and enabled; the
		// loop can only clear them.
		boolean visible = true;
		boolean enabled = true;

		for (Object o : selected) {

			IEntity<?> entity = getEntityForObject(o);
			// A single row that is neither a pool nor a medium hides and disables the action, and
			// the break skips the remaining rows.
			if (!(entity instanceof MediaPools) && !(entity instanceof Media)) {
				visible = false;
				enabled = false;
				break;
			}

			if (entity instanceof Media) {
				LocalDBConns connection = getConnectionForObject(o);
				assert (connection != null);

				Media media = (Media) entity;
				// A blank pool name skips the lookup and counts as no pool, e.g. a medium whose
				// pool name is "  " keeps the action visible but disabled.
				MediaPools pool = StringUtils.isNotBlank(media.getPoolName())
						? connection.getAccess().getMediaPool(media.getPoolName())
						: null;

				if (pool == null) {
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

		Object[] selected = getSelectedObjects();

		// Each row is shown separately, so selecting a pool and two of its media shows that same
		// pool three times.
		if (selected != null && selected.length > 0) {
			for (Object o : selected) {
				LocalDBConns connection = getConnectionForObject(o);
				assert (connection != null);

				IEntity<?> entity = getEntityForObject(o);

				if (entity instanceof MediaPools) {
					doShowMediaPoolProperties(owner, ((MediaPools) entity), o, connection);
				} else {
					if (entity instanceof Media) {
						Media media = (Media) entity;

						MediaPools pool = connection.getAccess().getMediaPool(media.getPoolName());

						// Media whose pool lookup returns null are skipped without any message.
						if (pool != null) {
							doShowMediaPoolProperties(owner, pool, o, connection);
						}
					}
				}
			}
		}
	}

}
