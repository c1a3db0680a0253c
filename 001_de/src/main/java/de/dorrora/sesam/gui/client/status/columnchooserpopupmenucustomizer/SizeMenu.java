/*
 * Builds a unit submenu for one table column whose six mutually exclusive check items (Auto, Byte,
 * KB, MB, GB, TB) pick how size values in that column are shown. Each item is created lazily by
 * its getter, which also adds it to the shared button group, so each item exists once however
 * often the getters run. The constructor attaches one listener to all six items. Depending on the
 * menu type, that listener maps the chosen item to either a block-range or a byte-range converter
 * context. It hands the context to setConverter, which puts it on the column of the table model
 * and fires a data change. selectBlockMenuItem and getSelectedSize translate between the selection
 * and upper-case unit names such as "KB" or "AUTO".
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.BrowserModel;
import de.dorrora.sesam.gui.client.datastore.DataStoreMediaTableModel;
import de.dorrora.sesam.gui.client.media.MediaTableModel;
import de.dorrora.sesam.gui.client.savesets.BlockRangeConverter;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.restore.RestoreTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.table.AbstractTableModel;

public class SizeMenu {

    /**
     * Menu types taken by the constructor: 0 makes the items set block-range converter contexts, 1
     * makes them set byte-range contexts.
     */
    public static final int BLOCK_MENU_TYP = 0;
    public static final int BYTE_MENU_TYP = 1;

    private JMenu columnBlockMenu;
    private  JCheckBoxMenuItem cbmiBlockFormatAutoRange;
    private  JCheckBoxMenuItem cbmiBlockFormatInGB;
    private  JCheckBoxMenuItem cbmiBlockFormatInMB;
    private  JCheckBoxMenuItem cbmiBlockFormatInTB;
    private  JCheckBoxMenuItem cbmiBlockFormatInKB;
    private  JCheckBoxMenuItem cbmiBlockFormatInByte;
    /**
     * Shared by all six items, so selecting one clears the previous one; that clearing also
     * reaches the listener as a DESELECTED event.
     */
    private final ButtonGroup blockGroup = new ButtonGroup();

    /**
     * Model and column that setConverter updates; a column below 0 makes every selection leave the
     * model untouched.
     */
    private final AbstractTableModel _model;
    private int column;

    /**
     * At most one of these two listeners is created, chosen by the menu type in the constructor.
     */
    private SymItemByte lSymItemByte = null;
    private SymItemBlock lSymItemBlock = null;

    private String _name;

    public SizeMenu(AbstractTableModel model, int column, int menuTyp) {
        _model = model;
        this.column = column;

       switch (menuTyp) {
	case BLOCK_MENU_TYP:
	    lSymItemBlock = new SymItemBlock();
	    registerListener(lSymItemBlock);
	    break;
	case BYTE_MENU_TYP:
	    lSymItemByte = new SymItemByte();
	    registerListener(lSymItemByte);
	    break;
	// Any other menu type attaches no listener, so the items still select and deselect but never
	// change a converter.
	default:
	    break;
	}
    }

    /**
     * Calling each getter here also creates the item and adds it to the button group, so all six
     * exist before the menu is first built.
     */
    private void registerListener(ItemListener itemListener) {
	getMenuItemBlockAutoRange().addItemListener(itemListener);
	getMenuItemBlockInKB().addItemListener(itemListener);
	getMenuItemBlockInByte().addItemListener(itemListener);
	getMenuItemBlockInMB().addItemListener(itemListener);
	getMenuItemBlockInGB().addItemListener(itemListener);
	getMenuItemBlockInTB().addItemListener(itemListener);
    }

    /**
     * Lazy getter; the null check keeps the item from joining the button group twice, and the
     * other five getters follow the same pattern with a different label.
     */
    private JCheckBoxMenuItem getMenuItemBlockAutoRange() {
	if (cbmiBlockFormatAutoRange == null) {
	    cbmiBlockFormatAutoRange = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatAutoRange);
	    cbmiBlockFormatAutoRange.setText("Auto");
	    cbmiBlockFormatAutoRange.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatAutoRange;
    }

    private JCheckBoxMenuItem getMenuItemBlockInKB() {
	if (cbmiBlockFormatInKB == null) {
	    cbmiBlockFormatInKB = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatInKB);
	    cbmiBlockFormatInKB.setText("KB");
	    cbmiBlockFormatInKB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatInKB;
    }

    private JCheckBoxMenuItem getMenuItemBlockInByte() {
	if (cbmiBlockFormatInByte == null) {
	    cbmiBlockFormatInByte = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatInByte);
	    cbmiBlockFormatInByte.setText("Byte");
	    cbmiBlockFormatInByte.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatInByte;
    }

    private JCheckBoxMenuItem getMenuItemBlockInMB() {
	if (cbmiBlockFormatInMB == null) {
	    cbmiBlockFormatInMB = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatInMB);
	    cbmiBlockFormatInMB.setText("MB");
	    cbmiBlockFormatInMB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatInMB;
    }

    private JCheckBoxMenuItem getMenuItemBlockInGB() {
	if (cbmiBlockFormatInGB == null) {
	    cbmiBlockFormatInGB = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatInGB);
	    cbmiBlockFormatInGB.setText("GB");
	    cbmiBlockFormatInGB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatInGB;
    }

    private JCheckBoxMenuItem getMenuItemBlockInTB() {
	if (cbmiBlockFormatInTB == null) {
	    cbmiBlockFormatInTB = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiBlockFormatInTB);
	    cbmiBlockFormatInTB.setText("TB");
	    cbmiBlockFormatInTB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));
	}
	return cbmiBlockFormatInTB;
    }

    /**
     * Builds the submenu once, Auto first, then a separator, then the units from Byte up to TB;
     * later calls return the same menu instance.
     */
    public JMenu getBlockSizeMenu() {
	if (columnBlockMenu == null) {
	    columnBlockMenu = new JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
	    columnBlockMenu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	    columnBlockMenu.add(getMenuItemBlockAutoRange());
	    columnBlockMenu.add(new JSeparator());
	    columnBlockMenu.add(getMenuItemBlockInByte());
	    columnBlockMenu.add(getMenuItemBlockInKB());
	    columnBlockMenu.add(getMenuItemBlockInMB());
	    columnBlockMenu.add(getMenuItemBlockInGB());
	    columnBlockMenu.add(getMenuItemBlockInTB());
	}
	return columnBlockMenu;
    }

    /**
     * Matching ignores case, so "kb" selects the KB item; null selects Auto, and an unrecognized
     * name leaves the current selection as it is. Because setSelected fires an item event when the
     * state changes, choosing an item here also runs the listener and updates the converter of the
     * model.
     */
    public void selectBlockMenuItem(String sizeTyp) {
	if (sizeTyp==null) {
	    getMenuItemBlockAutoRange().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("AUTO")) {
	    getMenuItemBlockAutoRange().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("BYTE")) {
	    getMenuItemBlockInByte().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("KB")) {
	    getMenuItemBlockInKB().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("MB")) {
	    getMenuItemBlockInMB().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("GB")) {
	    getMenuItemBlockInGB().setSelected(true);
	}
	else if (sizeTyp.toUpperCase().equals("TB")) {
	    getMenuItemBlockInTB().setSelected(true);
	}
    }

    /**
     * Checks the fixed units before Auto and returns the same names that selectBlockMenuItem
     * accepts, so feeding a result back selects the same item.
     */
    public String getSelectedSize() {
	if (getMenuItemBlockInByte().isSelected()) {
	    return "BYTE";
	}
	else if (getMenuItemBlockInKB().isSelected()) {
	    return "KB";
	}
	else if (getMenuItemBlockInMB().isSelected()) {
	    return "MB";
	}
	else if (getMenuItemBlockInGB().isSelected()) {
	    return "GB";
	}
	else if (getMenuItemBlockInTB().isSelected()) {
	    return "TB";
	}
	else if (getMenuItemBlockAutoRange().isSelected()) {
	    return "AUTO";
	}
	// Reached when no item is selected yet, so an empty selection reads as Auto.
	return "AUTO";
    }

    class SymItemBlock implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent e) {
	   // The button group also sends a DESELECTED event for the item losing its selection;
	   // returning here keeps only the context of the newly selected item.
	   if (e.getStateChange() != ItemEvent.SELECTED) {
		return;
	    }

	   Object object = e.getSource();
	    ConverterContext context = null;
	    // Identity comparison works because each getter returns the same instance every time; the
	    // source is always one of the six items, since only registerListener adds this listener.
	    if (object == SizeMenu.this.getMenuItemBlockAutoRange()) {
		context = BlockRangeConverter.CONTEXT_AUTO_RANGE;
	    } else if (object == SizeMenu.this.getMenuItemBlockInByte()) {
		context = BlockRangeConverter.CONTEXT_BYTES;
	    } else if (object == SizeMenu.this.getMenuItemBlockInKB()) {
		context = BlockRangeConverter.CONTEXT_KB;
	    } else if (object == SizeMenu.this.getMenuItemBlockInMB()) {
		context = BlockRangeConverter.CONTEXT_MB;
	    } else if (object == SizeMenu.this.getMenuItemBlockInGB()) {
		context = BlockRangeConverter.CONTEXT_GB;
	    } else if (object == SizeMenu.this.getMenuItemBlockInTB()) {
		context = BlockRangeConverter.CONTEXT_TB;
	    }
	    setConverter(context);

	}

    }

    /**
     * Same mapping as the block listener, but to byte-range contexts.
     */
    class SymItemByte implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent e) {
	    Object object = e.getSource();
	    if (e.getStateChange() == ItemEvent.SELECTED) {

		ConverterContext context = null;
		if (object == SizeMenu.this.getMenuItemBlockAutoRange()) {
		    context = ByteRangeConverter.CONTEXT_AUTO_RANGE;
		} else if (object == SizeMenu.this.getMenuItemBlockInByte()) {
		    context = ByteRangeConverter.CONTEXT_BYTES;
		} else if (object == SizeMenu.this.getMenuItemBlockInKB()) {
		    context = ByteRangeConverter.CONTEXT_KB;
		} else if (object == SizeMenu.this.getMenuItemBlockInMB()) {
		    context = ByteRangeConverter.CONTEXT_MB;
		} else if (object == SizeMenu.this.getMenuItemBlockInGB()) {
		    context = ByteRangeConverter.CONTEXT_GB;
		} else if (object == SizeMenu.this.getMenuItemBlockInTB()) {
		    context = ByteRangeConverter.CONTEXT_TB;
		}
		setConverter(context);

	    }

	}

    }

    private void setConverter(ConverterContext context) {
	// Only columns at index 0 or above are updated; for example -1 skips both the converter and
	// the data-changed event.
	if (column > -1) {
	    // The converter setter is reached through a cast to each concrete model type; the first
	    // matching type wins, and a model of none of these types gets no converter but still gets
	    // the event below.
	    if (_model instanceof TaskTreeTableModel) {
		((TaskTreeTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof RestoreTreeTableModel) {
		((RestoreTreeTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof MediaTreeTableModel) {
		((MediaTreeTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof BrowserModel) {
		((BrowserModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof DataStoreMediaTableModel) {
		((DataStoreMediaTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof MediaTableModel) {
		((MediaTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof SaveSetTreeTableModel) {
		((SaveSetTreeTableModel) _model).setConverterAt(column, context);
	    } else if (_model instanceof TaskTableModel) {
		((TaskTableModel) _model).setConverterAt(column, context);
	    }
	    // Tells the table that all its data changed so it redraws the cells with the new
	    // converter.
	    _model.fireTableDataChanged();
	}

    }

}
