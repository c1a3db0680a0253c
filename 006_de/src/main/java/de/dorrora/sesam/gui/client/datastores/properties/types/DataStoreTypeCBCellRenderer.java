/*
 * Renders each list or combo-box entry by reconfiguring one shared opaque JLabel: it sets the
 * selection colors, derives display text from the value's toString, and picks a 16-pixel icon from
 * that display text.
 */
package de.dorrora.sesam.gui.client.datastores.properties.types;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DataStoreTypeCBCellRenderer extends JLabel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = 8634448117216849421L;

	public DataStoreTypeCBCellRenderer() {
		super();
		// The label must be opaque, or the background colors set per cell are not painted.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		Icon icon = null;
		if (value == null) {
			setText("");
		} else {
			String type = value.toString();
			// Renaming happens before the icon lookup, so getIconForType sees the display text and
			// not the raw value.
			if (Strings.CS.equals(type, "Path"))
				type = I18n.get("Label.Path");
			else if (Strings.CS.equals(type, "SEP Si3 NG Deduplication Store"))
				type = "SEP Si3 Deduplication Store";
			setText(type);
			icon = getIconForType(type);
		}
		// The icon is set even when it is null, which clears the icon left over from the previous
		// cell, because the same label is reused.
		setIcon(icon);
		return this;
	}

	private Icon getIconForType(String type) {
		if (StringUtils.isBlank(type))
			return null;
		// Any non-blank type that matches none of the checks below gets the path icon.
		String iconName = "path";
		if (Strings.CS.equals(type, "SEP EasyArchive"))
			iconName = "SEPLogo";
		else if (Strings.CS.startsWith(type, "SEP Si3"))
			iconName = "SEPLogo";
		else if (Strings.CS.startsWith(type, "NetApp Snap Store"))
			iconName = "netapp";
		else if (Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store"))
			iconName = "hpe_ds";
		return ImageRegistry.getInstance().getImageIcon(iconName, 16);
	}

}
