/*
 * Offers a help command that is hidden and disabled whenever a group node is selected. On
 * activation it opens the help page for the owning panel's class in the external browser. The
 * owner panel given at construction supplies the parent frame, the cursor and the class used to
 * look up the help URL.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Specific implementation of action for help.
 *
 */
public class HelpAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public HelpAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.help";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Help"));
		setIcon(ImageRegistry.getInstance().getImageIcon("help"));
		setMnemonic(KeyEvent.VK_H);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// check if any selected nodes are GroupNode
		boolean visible = true;
		boolean enabled = true;
		for (IEntity<?> entity : entities) {
			// One group node anywhere in the selection is enough to hide the action. An empty
			// selection leaves it visible and enabled.
			if (entity instanceof GroupNode) {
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
		assert owner_ != null;
		// The wait cursor stays up while the browser component is created, and the default cursor
		// is set back after that call returns.
		owner_.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The help URL is looked up from the owner panel's concrete class, not from the selected
		// entities. The connection and message arguments are passed as null.
		DockablePanelFactory.createComponentExternalBrowser(owner_.getParentFrame(), null, ProgramExecuter.getHelpTagUrl(owner_.getClass()), null, (String[])null);
		owner_.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
