/*
 * Renders a table cell holding a MediapoolLocation as a LocationPanel showing its name, path,
 * capacity, comment, load and unload commands and device path.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class RelationTableCellRenderer extends DefaultTableCellRenderer implements
		TableCellRenderer {

	private static final long serialVersionUID = -7909677092244388492L;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The value is cast without a check, so the column must hold MediapoolLocation objects; a
		// new panel is built on every call.
		MediapoolLocation info = (MediapoolLocation) value;
		LocationPanel panel = new LocationPanel();
		panel.getPoolName().setText(info.getName());
		panel.getPath().setText(info.getPath());

		// A capacity that is null or not an integer is shown as 0.
		int capac = 0;
		try {
			capac = Integer.parseInt(info.getCapacity());
		} catch (Exception e) {
			capac = 0;
		}

		panel.getCapacity().setValue(Integer.valueOf(capac));
		panel.getKomment().setText(info.getKomment());
		panel.getLoadCmd().setText(info.getLoadCmd());
		panel.getUnloadCmd().setText(info.getUnloadCmd());
		panel.getDevicePath().setText(info.getDevicePath());

		return panel;
	}

}
