/*
 * Shows and enables an expand-all command only while every selected entity is a root node, and on
 * activation asks a tree-table owner panel to expand its paths. onSelectionChanged sets the
 * action's state, and both it and actionPerformed rely on the owner panel given at construction.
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

/**
 * Specific implementation of action for expanding all nodes in a tree or treetable.
 *
 */
public class ExpandAllAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public ExpandAllAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.expand.all";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.ExpandAll"));
		setIcon(ImageRegistry.getInstance().getImageIcon("expand_all"));
		setMnemonic(KeyEvent.VK_X);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// check if all selected nodes are RootNode
		boolean visible = true;
		boolean enabled = true;
		for (IEntity<?> entity : entities) {
			// A null entry also fails this instanceof test and hides the action. An empty
			// selection skips the loop and leaves the action visible and enabled.
			if (!(entity instanceof RootNode)) {
				visible = false;
				enabled = false;
				break;
			}
		}
		// set visible and enabled
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final DockableCenterPanel<?, ?> owner_ = getOwner();
		// Owners of other panel types ignore the action. The second argument is true only when the
		// runtime class's simple name equals ExpandAllAction, so a subclass with another simple
		// name passes false.
		if (owner_ instanceof TreeTableDockableCenterPanel) {
			((TreeTableDockableCenterPanel) owner_).expandTreePath(true, ExpandAllAction.class.getSimpleName().equals(getClass().getSimpleName()));
		}
	}

}
