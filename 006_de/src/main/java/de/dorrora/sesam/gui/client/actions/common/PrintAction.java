/*
 * Offers a print command for the owner panel that is hidden and disabled while any group node is
 * selected. Printing passes the panel itself, its name and, when a server connection exists, that
 * server's name to the print utility.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.print.PrintUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.Strings;

/**
 * Specific implementation of action for printing.
 *
 */
public class PrintAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public PrintAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.print";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Label.Print"));
		setIcon(ImageRegistry.getInstance().getImageIcon("print"));
		// The mnemonic follows the localized label: D when the label contains a d in either case,
		// otherwise T. For example, the label "Print" has no d and gets T.
		setMnemonic(Strings.CI.contains(getLabel(), "d") ? KeyEvent.VK_D : KeyEvent.VK_T);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// check if any selected nodes are GroupNode
		boolean visible = true;
		boolean enabled = true;
		for (IEntity<?> entity : entities) {
			// One group node in the selection is enough to hide the action. An empty selection
			// keeps it visible and enabled.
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
		// Without a server connection, null is passed as the server name, so the connection is
		// never dereferenced.
		PrintUtils.print(owner_, owner_.getName(), owner_.getServerConnection() != null ? owner_.getServerConnection().getServerName() : null);
	}

}
