/*
 * Customizes the JIDE column-chooser popup on a SortableTable header: each time the popup opens it
 * swaps in a reset-to-default item and, on the Occupancy column, appends a unit submenu. The unit
 * items are built lazily once and share one ButtonGroup, so only one is checked at a time; each
 * sets a format code on BlockRangeConverter and then fires fireTableDataChanged on the model so
 * cells are redrawn in that unit. setModel must be called before any unit item is clicked, because
 * the listeners use model. selectBlockMenuItem and getSelectedTaskType convert the selection to
 * and from a string.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.table.JTableHeader;

public class MediaColumnChooserPopupMenuCustomizer extends
        TableColumnChooserPopupMenuCustomizer {
 
  private JMenu columnBlockMenu;
  
  private JCheckBoxMenuItem cbmiBlockFormatAutoRange;
  private JCheckBoxMenuItem cbmiBlockFormatInGB;
  private JCheckBoxMenuItem cbmiBlockFormatInMB;
  private JCheckBoxMenuItem cbmiBlockFormatInTB;
  private JCheckBoxMenuItem cbmiBlockFormatInKB;
  private JCheckBoxMenuItem cbmiBlockFormatInByte;
  /**
   * Shared by all six unit items to make them mutually exclusive; each item joins only once, when
   * it is first built.
   */
  private final ButtonGroup blockGroup = new ButtonGroup();
  
  private final SortableTable table;
  private MediaTableModel model;

  public MediaColumnChooserPopupMenuCustomizer(SortableTable table) {
    super();
    this.table = table;
  }
  
  public void setModel(MediaTableModel model) {
	this.model = model;
  }

  /**
   * Runs on every popup; the base class fills the menu first, and the edits below rely on its
   * entries being present.
   */
  public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
    super.customizePopupMenu(tableHeader, popupMenu, column);
    JMenuItem menuItemResetToDefault = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default"));
    menuItemResetToDefault.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The reset must come first: it restores the default column set, and the listed indices
        // are then hidden again, so the default view lacks those five columns.
        TableColumnChooser.resetColumnsToDefault(table);
        TableColumnChooser.hideColumns(table, new int[]{2, 6, 10, 11, 13});
      }
    });
    // replace the second to last entry with the reset item
    int count = popupMenu.getComponentCount();
    // Needs at least two entries; the reset item is appended at the end rather than placed in the
    // freed slot.
    popupMenu.remove(count - 2);
    popupMenu.add(menuItemResetToDefault);
    // Compares the visible header text with the localized label, so this depends on the header
    // using that same string.
    if (table.getColumnName(column).equals(LocalStrings.getString("ComponentMedia.Column_Occupancy")))
    {
      TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
      // The same submenu instance is reused on every popup, so it keeps its checked item between
      // openings.
      popupMenu.add(getBlockMenu());
    }
  }
  
  private JCheckBoxMenuItem getMenuItemBlockAutoRange() {
	if (cbmiBlockFormatAutoRange == null) {
		cbmiBlockFormatAutoRange = new JCheckBoxMenuItem();
		blockGroup.add(cbmiBlockFormatAutoRange);
		cbmiBlockFormatAutoRange.setText("AutoRange");
		cbmiBlockFormatAutoRange.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Acts only when the item ends up selected, whereas the MB, GB, KB, Byte and TB
				// listeners set their format on every click.
				if (cbmiBlockFormatAutoRange.isSelected()) {
					BlockRangeConverter.setFormat(0);
					model.fireTableDataChanged();
				}
			}
		});
	}
	return cbmiBlockFormatAutoRange;
  }
  
  private JCheckBoxMenuItem getMenuItemBlockInMB() {
	if (cbmiBlockFormatInMB == null) {
		cbmiBlockFormatInMB = new JCheckBoxMenuItem();
		blockGroup.add(cbmiBlockFormatInMB);
		cbmiBlockFormatInMB.setText("MB");
		cbmiBlockFormatInMB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				BlockRangeConverter.setFormat(1);
				((JCheckBoxMenuItem)e.getSource()).setSelected(true);
				model.fireTableDataChanged();
			}
		});
	}
	
	return cbmiBlockFormatInMB;
  }
  
  private JCheckBoxMenuItem getMenuItemBlockInGB() {
	if (cbmiBlockFormatInGB == null) {
		cbmiBlockFormatInGB = new JCheckBoxMenuItem();
		blockGroup.add(cbmiBlockFormatInGB);
		cbmiBlockFormatInGB.setText("GB");
		cbmiBlockFormatInGB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				BlockRangeConverter.setFormat(2);
				model.fireTableDataChanged();
			}
		});
	}
	return cbmiBlockFormatInGB;
  }
  
  private JCheckBoxMenuItem getMenuItemBlockInKB() {
	if (cbmiBlockFormatInKB == null) {
		cbmiBlockFormatInKB = new JCheckBoxMenuItem();
		blockGroup.add(cbmiBlockFormatInKB);
		cbmiBlockFormatInKB.setText("KB");
		cbmiBlockFormatInKB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The codes do not follow menu order (Auto 0, MB 1, GB 2, TB 3, KB 4, Byte 5), so
				// any new unit needs a code that BlockRangeConverter handles.
				BlockRangeConverter.setFormat(4);
				model.fireTableDataChanged();
			}
		});
	}
	return cbmiBlockFormatInKB;
  }
  
  private JCheckBoxMenuItem getMenuItemBlockInByte() {
	if (cbmiBlockFormatInByte == null) {
		  cbmiBlockFormatInByte = new JCheckBoxMenuItem();
		  blockGroup.add(cbmiBlockFormatInByte);
		  cbmiBlockFormatInByte.setText("Byte");
		  cbmiBlockFormatInByte.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					BlockRangeConverter.setFormat(5);
					model.fireTableDataChanged();
				}
		  });
	}
	return cbmiBlockFormatInByte;
  }
  
  private JCheckBoxMenuItem getMenuItemBlockInTB() {
	if (cbmiBlockFormatInTB == null) {
		cbmiBlockFormatInTB = new JCheckBoxMenuItem();
		blockGroup.add(cbmiBlockFormatInTB);
		cbmiBlockFormatInTB.setText("TB");
		cbmiBlockFormatInTB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		cbmiBlockFormatInTB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				BlockRangeConverter.setFormat(3);
				model.fireTableDataChanged();
			}
		});
	}
	return cbmiBlockFormatInTB;
  }
  
  private JMenu getBlockMenu() {
	if (columnBlockMenu == null) {
		columnBlockMenu = new JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
		columnBlockMenu.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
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
   * Case-insensitive, so "kb" checks the KB item; null leaves the selection unchanged, and any
   * other text, such as "AUTO" or "", checks AutoRange. setSelected fires no action event, so only
   * the check mark changes here, not BlockRangeConverter's format.
   */
  public void selectBlockMenuItem(String sizeTyp) {
	  if (sizeTyp == null) return;
	if (sizeTyp.toUpperCase().equals("BYTE"))
	{
		getMenuItemBlockInByte().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("KB"))
	{
		getMenuItemBlockInKB().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("MB"))
	{
		getMenuItemBlockInMB().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("GB"))
	{
		getMenuItemBlockInGB().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("TB"))
	{
		getMenuItemBlockInTB().setSelected(true);
	} else {
		getMenuItemBlockAutoRange().setSelected(true);
	}
  }
  
  /**
   * Returns the form that selectBlockMenuItem accepts, so "BYTE" round-trips to the Byte item; it
   * returns "" while nothing in the group is selected, and building the items on demand is a side
   * effect.
   */
  public String getSelectedTaskType() {
	if (getMenuItemBlockInByte().isSelected()){
		return "BYTE";
	} else if (getMenuItemBlockInKB().isSelected()){
		return "KB";
	} else if (getMenuItemBlockInMB().isSelected()){
		return "MB";
	} else if (getMenuItemBlockInGB().isSelected()){
		return "GB";
	} else if (getMenuItemBlockInTB().isSelected()){
		return "TB";
	} else if (getMenuItemBlockAutoRange().isSelected()){
		return "AUTO";
	}
	return "";
  }


}
