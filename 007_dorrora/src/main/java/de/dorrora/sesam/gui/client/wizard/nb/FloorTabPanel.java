package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Base of the restore wizard's expert option tab panels: a panel that carries the title and icon of
 * its tab (the panels pass title and icon to the constructor, RWExpertOptsPanel names each tab
 * with getTitle()).
 */
public class FloorTabPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final String title;

	private final Icon icon;

	public FloorTabPanel(String title, Icon icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}
}
