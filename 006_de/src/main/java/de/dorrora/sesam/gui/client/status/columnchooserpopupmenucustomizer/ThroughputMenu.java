/*
 * Builds a submenu of check items that chooses the throughput unit for one column of a table
 * model: auto-ranging decimal or binary, or a fixed decimal or binary unit per hour or per second.
 * Each item is created lazily by its own getter, which also puts it in one shared ButtonGroup so
 * at most one is selected at a time. The constructor attaches a single SymItem listener to all
 * sixteen items. When one becomes selected, the listener picks the matching TransferRateConverter
 * context and setConverter hands it to the model for the column. selectThroughputMenuItem and
 * getSelectedSize translate between the items and unit keys such as "GB" or "MiBs".
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ThroughputMenu {

	/**
	 * Used only by toString; comes from the constructor argument, or from the model's column
	 * header when that argument is blank.
	 */
	private String name;
	private final AbstractTableModel tableModel;
	private JMenu columnThroughputMenu;
	private JCheckBoxMenuItem throughputFormatAutoRangeDm;
	private JCheckBoxMenuItem throughputFormatAutoRangeBn;
	private JCheckBoxMenuItem throughputFormatInPB;
	private JCheckBoxMenuItem throughputFormatInTB;
	private JCheckBoxMenuItem throughputFormatInGB;
	private JCheckBoxMenuItem throughputFormatInMB;
	private JCheckBoxMenuItem throughputFormatInKB;
	private JCheckBoxMenuItem throughputFormatInMBs;
	private JCheckBoxMenuItem throughputFormatInKBs;
	private JCheckBoxMenuItem throughputFormatInPEBI;
	private JCheckBoxMenuItem throughputFormatInTEBI;
	private JCheckBoxMenuItem throughputFormatInGIBI;
	private JCheckBoxMenuItem throughputFormatInMEBI;
	private JCheckBoxMenuItem throughputFormatInKIBI;
	private JCheckBoxMenuItem throughputFormatInMEBIs;
	private JCheckBoxMenuItem throughputFormatInKIBIs;

	/**
	 * Shared by every item getter, so selecting any item clears the one selected before, across
	 * decimal and binary units alike.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();
	/**
	 * One listener instance serves all items and tells them apart by event source.
	 */
	private SymItem lSymItem = new SymItem();
	/**
	 * Model column whose converter is replaced; a negative value makes setConverter do nothing.
	 */
	private int column;

	public ThroughputMenu(final String _name, final int _column, final AbstractTableModel _tableModel) {
		// Only checked when assertions are enabled; otherwise a null model fails later, on the
		// first call that uses it.
		assert _tableModel != null;
		String name0 = _name;
		// A null, empty or whitespace-only name falls back to the model's header text for the
		// column, so toString always has a label.
		if (StringUtils.isBlank(name0)) {
			name0 = _tableModel.getColumnName(_column);
		}
		this.name = name0;
		this.tableModel = _tableModel;
		this.column = _column;

		// Registering here calls every getter, so all sixteen items exist and are grouped once
		// construction finishes, before any menu is built.
		registerListener(lSymItem);
	}

	/**
	 * Must cover every item; an item left out would still toggle within the group but would never
	 * change the column's converter.
	 */
	private void registerListener(final ItemListener listener) {
		getMenuItemAutoRangeDm().addItemListener(listener);
		getMenuItemAutoRangeBn().addItemListener(listener);
		getMenuItemThroughputInPB().addItemListener(listener);
		getMenuItemThroughputInTB().addItemListener(listener);
		getMenuItemThroughputInGB().addItemListener(listener);
		getMenuItemThroughputInMB().addItemListener(listener);
		getMenuItemThroughputInMBs().addItemListener(listener);
		getMenuItemThroughputInKB().addItemListener(listener);
		getMenuItemThroughputInKBs().addItemListener(listener);
		getMenuItemThroughputInPEBI().addItemListener(listener);
		getMenuItemThroughputInTEBI().addItemListener(listener);
		getMenuItemThroughputInGIBI().addItemListener(listener);
		getMenuItemThroughputInMEBI().addItemListener(listener);
		getMenuItemThroughputInMEBIs().addItemListener(listener);
		getMenuItemThroughputInKIBI().addItemListener(listener);
		getMenuItemThroughputInKIBIs().addItemListener(listener);
	}

	/**
	 * Same lazy pattern as every getter below: create once, add to blockGroup, set the label. The
	 * two auto-range items take localized labels; the fixed units use literal unit text.
	 */
	private JCheckBoxMenuItem getMenuItemAutoRangeDm() {
		if (throughputFormatAutoRangeDm == null) {
			throughputFormatAutoRangeDm = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatAutoRangeDm);
			throughputFormatAutoRangeDm.setText(I18n.get("SizeMenu.Label.AutoDecimal"));
		}
		return throughputFormatAutoRangeDm;
	}

	private JCheckBoxMenuItem getMenuItemAutoRangeBn() {
		if (throughputFormatAutoRangeBn == null) {
			throughputFormatAutoRangeBn = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatAutoRangeBn);
			throughputFormatAutoRangeBn.setText(I18n.get("SizeMenu.Label.AutoBinary"));
		}
		return throughputFormatAutoRangeBn;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInPB() {
		if (throughputFormatInPB == null) {
			throughputFormatInPB = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInPB);
			throughputFormatInPB.setText("PB/h");
		}
		return throughputFormatInPB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInTB() {
		if (throughputFormatInTB == null) {
			throughputFormatInTB = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInTB);
			throughputFormatInTB.setText("TB/h");
		}
		return throughputFormatInTB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInGB() {
		if (throughputFormatInGB == null) {
			throughputFormatInGB = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInGB);
			throughputFormatInGB.setText("GB/h");
		}
		return throughputFormatInGB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInMB() {
		if (throughputFormatInMB == null) {
			throughputFormatInMB = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInMB);
			throughputFormatInMB.setText("MB/h");
		}
		return throughputFormatInMB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInMBs() {
		if (throughputFormatInMBs == null) {
			throughputFormatInMBs = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInMBs);
			throughputFormatInMBs.setText("MB/s");
		}
		return throughputFormatInMBs;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInKB() {
		if (throughputFormatInKB == null) {
			throughputFormatInKB = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInKB);
			throughputFormatInKB.setText("KB/h");
		}
		return throughputFormatInKB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInKBs() {
		if (throughputFormatInKBs == null) {
			throughputFormatInKBs = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInKBs);
			throughputFormatInKBs.setText("KB/s");
		}
		return throughputFormatInKBs;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInPEBI() {
		if (throughputFormatInPEBI == null) {
			throughputFormatInPEBI = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInPEBI);
			throughputFormatInPEBI.setText("PiB/h");
		}
		return throughputFormatInPEBI;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInTEBI() {
		if (throughputFormatInTEBI == null) {
			throughputFormatInTEBI = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInTEBI);
			throughputFormatInTEBI.setText("TiB/h");
		}
		return throughputFormatInTEBI;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInGIBI() {
		if (throughputFormatInGIBI == null) {
			throughputFormatInGIBI = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInGIBI);
			throughputFormatInGIBI.setText("GiB/h");
		}
		return throughputFormatInGIBI;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInMEBI() {
		if (throughputFormatInMEBI == null) {
			throughputFormatInMEBI = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInMEBI);
			throughputFormatInMEBI.setText("MiB/h");
		}
		return throughputFormatInMEBI;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInMEBIs() {
		if (throughputFormatInMEBIs == null) {
			throughputFormatInMEBIs = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInMEBIs);
			throughputFormatInMEBIs.setText("MiB/s");
		}
		return throughputFormatInMEBIs;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInKIBI() {
		if (throughputFormatInKIBI == null) {
			throughputFormatInKIBI = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInKIBI);
			throughputFormatInKIBI.setText("KiB/h");
		}
		return throughputFormatInKIBI;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInKIBIs() {
		if (throughputFormatInKIBIs == null) {
			throughputFormatInKIBIs = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(throughputFormatInKIBIs);
			throughputFormatInKIBIs.setText("KiB/s");
		}
		return throughputFormatInKIBIs;
	}

	/**
	 * Create the throughputSize menu
	 */
	public JMenu getThroughputSizeMenu() {
		// The menu is built on first call and then reused, so later calls return the same instance
		// with the same items.
		if (columnThroughputMenu == null) {
			columnThroughputMenu = UIFactory.createJMenu(I18n.get("SizeMenu.Menuitem.Unit"));

			JPopupMenu jPopupMenu = columnThroughputMenu.getPopupMenu();
			// With a nonzero row count, GridLayout ignores the column argument and derives columns
			// from the item count. Sixteen items over 8 rows give 2 columns, so each row holds a
			// decimal/binary pair: auto decimal | auto binary, PB/h | PiB/h, and so on down to
			// KB/s | KiB/s.
			jPopupMenu.setLayout(new GridLayout(8, 8));

			// A Swing component has only one parent, and adding it again moves it to the end.
			// After all passes, each item therefore appears exactly once, in the order of the
			// inner block.
			for (int c = 0; c < 7; c++) {
				for (int r = 0; r < 2; r++) {
					columnThroughputMenu.add(getMenuItemAutoRangeDm());
					columnThroughputMenu.add(getMenuItemAutoRangeBn());
					columnThroughputMenu.add(getMenuItemThroughputInPB());
					columnThroughputMenu.add(getMenuItemThroughputInPEBI());
					columnThroughputMenu.add(getMenuItemThroughputInTB());
					columnThroughputMenu.add(getMenuItemThroughputInTEBI());
					columnThroughputMenu.add(getMenuItemThroughputInGB());
					columnThroughputMenu.add(getMenuItemThroughputInGIBI());
					columnThroughputMenu.add(getMenuItemThroughputInMB());
					columnThroughputMenu.add(getMenuItemThroughputInMEBI());
					columnThroughputMenu.add(getMenuItemThroughputInKB());
					columnThroughputMenu.add(getMenuItemThroughputInKIBI());
					columnThroughputMenu.add(getMenuItemThroughputInMBs());
					columnThroughputMenu.add(getMenuItemThroughputInMEBIs());
					columnThroughputMenu.add(getMenuItemThroughputInKBs());
					columnThroughputMenu.add(getMenuItemThroughputInKIBIs());
				}
			}
		}
		return columnThroughputMenu;
	}

	/**
	 * Matching ignores case, so "mibs" selects the MiB/s item. Null selects auto decimal. A string
	 * that matches no key changes nothing, so the previous selection stays.
	 */
	public void selectThroughputMenuItem(final String sizeTyp) {
		if (sizeTyp == null) {
			// Because the items are in the ButtonGroup, setSelected(true) here also deselects the
			// old item. It fires SymItem, which updates the column converter as a side effect.
			getMenuItemAutoRangeDm().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "DECIMAL")) {
			getMenuItemAutoRangeDm().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "BINARY")) {
			getMenuItemAutoRangeBn().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "PB")) {
			getMenuItemThroughputInPB().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "TB")) {
			getMenuItemThroughputInTB().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "GB")) {
			getMenuItemThroughputInGB().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "MB")) {
			getMenuItemThroughputInMB().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "MBs")) {
			getMenuItemThroughputInMBs().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "KB")) {
			getMenuItemThroughputInKB().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "KBs")) {
			getMenuItemThroughputInKBs().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "PiB")) {
			getMenuItemThroughputInPEBI().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "TiB")) {
			getMenuItemThroughputInTEBI().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "GiB")) {
			getMenuItemThroughputInGIBI().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "MiBs")) {
			getMenuItemThroughputInMEBIs().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "MiB")) {
			getMenuItemThroughputInMEBI().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "KiB")) {
			getMenuItemThroughputInKIBI().setSelected(true);
		} else if (Strings.CI.equals(sizeTyp, "KiBs")) {
			getMenuItemThroughputInKIBIs().setSelected(true);
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first selected item. Since the group allows
	 * at most one selection, the order only matters for the result when nothing is selected: then
	 * sizeFormat stays null.
	 */
	public String getSelectedSize() {
		String sizeFormat = null;
		// Compared with the chosen key below. The null argument is passed through to
		// DefaultsAccess unchanged.
		String defaultSizeFormat = DefaultsAccess.getDefaultDataSize(null);

		if (getMenuItemThroughputInPB().isSelected()) {
			sizeFormat = "PB";
		} else if (getMenuItemThroughputInTB().isSelected()) {
			sizeFormat = "TB";
		} else if (getMenuItemThroughputInGB().isSelected()) {
			sizeFormat = "GB";
		} else if (getMenuItemThroughputInMB().isSelected()) {
			sizeFormat = "MB";
		} else if (getMenuItemThroughputInMBs().isSelected()) {
			sizeFormat = "MBs";
		} else if (getMenuItemThroughputInKB().isSelected()) {
			sizeFormat = "KB";
		} else if (getMenuItemThroughputInKBs().isSelected()) {
			sizeFormat = "KBs";
		} else if (getMenuItemThroughputInPEBI().isSelected()) {
			sizeFormat = "PiB";
		} else if (getMenuItemThroughputInTEBI().isSelected()) {
			sizeFormat = "TiB";
		} else if (getMenuItemThroughputInGIBI().isSelected()) {
			sizeFormat = "GiB";
		} else if (getMenuItemThroughputInMEBI().isSelected()) {
			sizeFormat = "MiB";
		} else if (getMenuItemThroughputInMEBIs().isSelected()) {
			sizeFormat = "MiBs";
		} else if (getMenuItemThroughputInKIBI().isSelected()) {
			sizeFormat = "KiB";
		} else if (getMenuItemThroughputInKIBIs().isSelected()) {
			sizeFormat = "KiBs";
		} else if (getMenuItemAutoRangeDm().isSelected()) {
			sizeFormat = "DECIMAL";
		} else if (getMenuItemAutoRangeBn().isSelected()) {
			sizeFormat = "BINARY";
		}
		// Case-sensitive comparison. If the default is "GB" and GB/h is selected, the result is
		// null; with MB/s selected, it is "MBs". A null return therefore means either that the
		// choice equals the default or that nothing is selected.
		if (Strings.CS.equals(sizeFormat, defaultSizeFormat)) {
			sizeFormat = null;
		}
		return sizeFormat;
	}

	/**
	 * Handles item events from all menu items registered in the constructor.
	 */
	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			// Only SELECTED events are handled. The DESELECTED event the group fires for the
			// previously chosen item is ignored, so each change updates the converter once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object object = e.getSource();
				ConverterContext context = null;
				// Sources are compared by identity. The auto items use == and the others use
				// equals, which for Swing menu items is also identity.
				if (object == getMenuItemAutoRangeDm()) {
					context = TransferRateConverter.CONTEXT_AUTO;
				} else if (object == getMenuItemAutoRangeBn()) {
					context = TransferRateConverter.CONTEXT_AUTO_BN;
				} else if (getMenuItemThroughputInPB().equals(object)) {
					context = TransferRateConverter.CONTEXT_PB_H;
				} else if (getMenuItemThroughputInTB().equals(object)) {
					context = TransferRateConverter.CONTEXT_TB_H;
				} else if (getMenuItemThroughputInGB().equals(object)) {
					context = TransferRateConverter.CONTEXT_GB_H;
				} else if (getMenuItemThroughputInMB().equals(object)) {
					context = TransferRateConverter.CONTEXT_MB_H;
				} else if (getMenuItemThroughputInMBs().equals(object)) {
					context = TransferRateConverter.CONTEXT_MB_S;
				} else if (getMenuItemThroughputInKB().equals(object)) {
					context = TransferRateConverter.CONTEXT_KB_H;
				} else if (getMenuItemThroughputInKBs().equals(object)) {
					context = TransferRateConverter.CONTEXT_KB_S;
				} else if (getMenuItemThroughputInPEBI().equals(object)) {
					context = TransferRateConverter.CONTEXT_PIB_H;
				} else if (getMenuItemThroughputInTEBI().equals(object)) {
					context = TransferRateConverter.CONTEXT_TIB_H;
				} else if (getMenuItemThroughputInGIBI().equals(object)) {
					context = TransferRateConverter.CONTEXT_GIB_H;
				} else if (getMenuItemThroughputInMEBI().equals(object)) {
					context = TransferRateConverter.CONTEXT_MIB_H;
				} else if (getMenuItemThroughputInMEBIs().equals(object)) {
					context = TransferRateConverter.CONTEXT_MIB_S;
				} else if (getMenuItemThroughputInKIBI().equals(object)) {
					context = TransferRateConverter.CONTEXT_KIB_H;
				} else if (getMenuItemThroughputInKIBIs().equals(object)) {
					context = TransferRateConverter.CONTEXT_KIB_S;
				}
				// If the source is none of the known items, context is still null here and is
				// passed on as null.
				setConverter(context);
			}
		}
	}

	/**
	 * Replaces the converter for the stored column, then refreshes the table so cells are
	 * re-rendered in the new unit.
	 */
	private void setConverter(final ConverterContext context) {
		if (column > -1) {
			// For a model without this interface the converter is left unchanged, but the
			// data-changed event below is still fired.
			if (tableModel instanceof IModifyableConverterContext) {
				((IModifyableConverterContext) tableModel).setConverterAt(column, context);
			}
			// fireTableDataChanged notifies all listeners that every row may have changed. This
			// makes views redraw the column with the new converter.
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Shows only the name; the selection and the column are not included.
	 */
	@Override
	public String toString() {
		return "ThroughputMenu [name=" + name + "]";
	}
}
