/*
 * Gives each group header row of the drive table a label and an icon describing the loader its
 * drives belong to, and leaves ordinary drive rows unstyled. It takes the first child of a group
 * and reads an HwLoaders from column 5. When no loader object is found it falls back to the
 * group's text. The resolved number then chooses between single drive, virtual loader, datastore
 * drive and real loader.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MultipleDriveConfigGroupModel extends DefaultGroupTableModel {

	/**
	 * Icons are built from the image registry once for each model instance; the virtual loader
	 * variant is tinted with the theme blue and carries a blue media overlay.
	 */
	private final ImageIcon ICON_VIRTUAL_LOADER = ImageRegistry.getInstance().getOverlayImageIcon("loader",
			UIManager.getColor("Sesam.Color.Blue"), new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA_BLUE });

	private final ImageIcon ICON_LOADER = ImageRegistry.getInstance().getOverlayImageIcon("loader",
			new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });

	private final ImageIcon ICON_DRIVE = ImageRegistry.getInstance().getImageIcon("drive");

	private static final long serialVersionUID = -8837622528889996052L;

	public MultipleDriveConfigGroupModel(TableModel tableModel) {
		super(tableModel);
	}

	/**
	 * The loader number is resolved in this order: the loader's id, then 0 if the group text
	 * contains virtual_loader, then the number between "(ID " and ")" in the group text. For "Lib
	 * (ID 12)" this yields 12. Because Long.decode is used, 0x0C also gives 12. Text that does not
	 * parse is ignored and leaves the number null.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle style = new CellStyle();
		// Without group columns no row is treated as a group row, and an empty style is returned.
		if (hasGroupColumns()) {
			Row row = getRowAt(rowIndex);
			boolean topLevel = false;
			if (row instanceof DefaultGroupRow) {
				topLevel = true;
			}
			if (topLevel) {
				// The value at index 2 of the group row is cast to DefaultGroupRow and used as the
				// group whose children and text are examined.
				DefaultGroupRow groupRow = (DefaultGroupRow)row.getValueAt(2);
				Object child = groupRow.getChildrenCount()>0 ? groupRow.getChildAt(0) : null;
				HwLoaders loader = null;
				if (child instanceof Row) {
					Object o = ((Row) child).getValueAt(5);
					if (o instanceof HwLoaders) {
						loader = (HwLoaders) o;
					}
				}
				String name = groupRow.toString();
				Long loaderNum = loader != null ? loader.getId() : null;
				if (loaderNum==null && Strings.CS.contains(name, "virtual_loader")) {
					loaderNum = 0L;
				}
				if (loaderNum == null && StringUtils.isNotBlank(name)) {
					try {
						String id = StringUtils.substringBetween(name, "(ID ", ")");
						if (StringUtils.isNotBlank(id)) {
							loaderNum = Long.decode(id);
						}
					} catch (NumberFormatException e) {

					}
				}
				// Null means no loader was found and the row is shown as a single drive. Any
				// number other than 0 and -1 keeps the group's own text and shows the loader icon.
				if (loaderNum == null) {
					name = I18n.get("Label.SingleDrive");
					style.setIcon(ICON_DRIVE);
				} else if (loaderNum.longValue() == 0) {
					name = I18n.get("Label.VirtualLoader");
					style.setIcon(ICON_VIRTUAL_LOADER);
				} else if (loaderNum.longValue() == -1) {
					name = I18n.get("Label.DatastoreDrive");
					style.setIcon(ICON_DRIVE);
				} else {
					style.setIcon(ICON_LOADER);
				}
				style.setText(name);
			}
		}
		return style;
	}

	/**
	 * Returning true makes the JIDE table consult getCellStyleAt for cell styles.
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

}
