/*
 * Command bar for the grouped drive table with a collapse button followed by an expand button.
 * Here the buttons only get a localized label and an icon. Their getters create them lazily and
 * return the same instances, so callers can attach the actions.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import javax.swing.JButton;

public class MultipleDriveTableToolbar extends CommandBar {

	private static final long serialVersionUID = 5042932619182354358L;

	private JButton btnExpand;
	private JButton btnCollapse;

	public MultipleDriveTableToolbar() {
		add(getBtnCollapse());
		addSeparator();
		add(getBtnExpand());
	}

	public JButton getBtnExpand() {
		if (btnExpand == null) {
			btnExpand = UIFactory.createJButton(I18n.get("Label.Expand"));
			btnExpand.setIcon(ImageRegistry.getInstance().getImageIcon("expand"));
		}
		return btnExpand;
	}

	public JButton getBtnCollapse() {
		if (btnCollapse == null) {
			btnCollapse = UIFactory.createJButton(I18n.get("Label.Collapse"));
			btnCollapse.setIcon(ImageRegistry.getInstance().getImageIcon("collapse"));
		}
		return btnCollapse;
	}

}
