/*
 * Collapses the tree of a tree-table panel. The action is offered only when every selected entity
 * is a RootNode. On execution it asks the owning TreeTableDockableCenterPanel to collapse its tree
 * path, and owners of any other panel type are left untouched. CollapseAction extends this class
 * and reuses its initialization and actionPerformed.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.RootNode;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class CollapseAllAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Konstruktor von {@link CollapseAllAction}
	 *
	 * @param owner
	 */
	public CollapseAllAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.collapse.all";
	}

	@Override
	protected void initialize() {
		this.setLabel(I18n.get("Button.CollapseAll"));
		this.setIcon(ImageRegistry.getInstance().getImageIcon("collapse_all"));
		this.setMnemonic(KeyEvent.VK_O);
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		// With no entities the loop does nothing and the action stays visible and enabled.
		for (IEntity<?> entity : entities) {
			if (!(entity instanceof RootNode)) {
				visible = false;
				enabled = false;
				break;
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
			// Unlike the other actions, no wait cursor is set here and the call runs directly on
			// the calling thread. The runtime simple class name decides the second argument, so a
			// CollapseAction instance passes false where a plain CollapseAllAction passes true.
			if (owner instanceof TreeTableDockableCenterPanel) {
				TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> drivesOwner = (TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) getOwner();
				// only the plain collapse-all action collapses the whole subtree
				drivesOwner.expandTreePath(false, CollapseAllAction.class.getSimpleName().equals(this.getClass().getSimpleName()));
			}
	}

}
