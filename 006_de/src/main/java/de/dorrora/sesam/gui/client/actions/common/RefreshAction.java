/*
 * Reloads the owning panel's tree on request, and stays available unless the selection contains a
 * group node.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.event.ActionEvent;

public class RefreshAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public RefreshAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.refresh";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Refresh"));
		setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
		setMnemonic((int)'R');
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// This checks the entity array directly rather than resolving each selected object; an
		// empty array leaves the action visible and enabled.
		for (IEntity<?> entity : entities) {
			if (entity instanceof GroupNode) {
				visible = false;
				enabled = false;
				break;
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		// The triggering event is handed on to the owner's refillTree, which does the reload.
		owner.refillTree(e);
	}

}
