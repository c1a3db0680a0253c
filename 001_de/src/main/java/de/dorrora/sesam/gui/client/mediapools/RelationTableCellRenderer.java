/*
 * Renders each table cell as a LocationPanel filled from the cell's MediapoolLocation. Name, path,
 * capacity, comment, load and unload commands and device path are copied into the panel's fields.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class RelationTableCellRenderer extends DefaultTableCellRenderer
                                       implements TableCellRenderer {
	/** Serial Version UID */
    private static final long serialVersionUID = -7909677092244388492L;

    /**
	 * Standard overridden method.
	 * Renders the location of the cell in a new LocationPanel.
	 */
	public Component getTableCellRendererComponent(
	         JTable table, 
	         Object value,
	         boolean isSelected, 
	         boolean hasFocus,
	         int row,
	         int column )
	{
        // The value must be a MediapoolLocation, otherwise the cast throws.
        MediapoolLocation info = (MediapoolLocation)value;
		// A new panel is built on every call, so no state carries over between cells.
		LocationPanel panel = new LocationPanel();
        panel.getPoolName().setText(info.getName());
        panel.getPath().setText(info.getPath());
        // Capacity is stored as text. Anything Long.parseLong rejects, such as null or "10 GB", is
        // shown as 0.
        long capac = 0;
        try {
            capac = Long.parseLong(info.getCapacity());
        }
        catch(Exception e) {
            capac = 0;
        }
        panel.getCapacity().setValue(new Long(capac));
        panel.getKomment().setText(info.getComment());
        panel.getLoadCmd().setText(info.getLoadCmd());
        panel.getUnloadCmd().setText(info.getUnloadCmd());
        panel.getDevicePath().setText(info.getDevicePath());
		return panel;
	}

}
