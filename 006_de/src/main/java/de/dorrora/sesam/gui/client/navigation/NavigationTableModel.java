package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree table model of the navigation: one column, showing the navigation rows themselves.
 */
public class NavigationTableModel extends TreeTableModel<NavigationRow> {

	private static final long serialVersionUID = -1428826390263052387L;

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(final int column) {
		return "";
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return NavigationRow.class;
	}

	/**
	 * Replaces the top level rows; null leaves the model empty.
	 */
	public void setList(final List<NavigationRow> rows) {
		setOriginalRows(rows != null ? rows : new ArrayList<NavigationRow>());
	}
}
