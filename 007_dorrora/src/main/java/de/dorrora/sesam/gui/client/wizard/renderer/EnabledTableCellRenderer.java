package de.dorrora.sesam.gui.client.wizard.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of the enabled column of the index search hits ("1" enabled, "0" disabled), used by
 * search.ResultsTablePage and ExtendedSearchDialog.
 */
public class EnabledTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
}
