/*
 * Presents a submenu of nine mutually exclusive date presentations for one table column and turns
 * the user's choice into a date converter on that column's table model. The items are created
 * lazily by their getters, all joined to one ButtonGroup and wired to one shared listener, and
 * getMenu assembles the submenu from them. selectDateMenuItem maps a short code to an item, and
 * because selecting an item fires the listener, that same call also pushes the matching
 * ExtendedDateConverter context into the model. getSelectedDateFormat maps the checked item back
 * to its code, so a code can be read out and later restored.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.datastore.DataStoreTableModel;
import de.dorrora.sesam.gui.client.media.MediaTableModel;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.sesam.gui.client.status.restore.RestoreTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.table.AbstractTableModel;

/**
 * A popup menu that contains items for date representations
 */
public class DatePresentationMenu {
	//~ Static fields/initializers -----------------------------------------------------------------

	private String DATE_FORMAT = LocalStrings.getString(
		"TaskColumnChooserPopupMenuCustomizer.Menuitem_date_format");

	/**
	 * Item labels are looked up through LocalStrings once per instance, while the object is built,
	 * so items created later still show the texts fetched at construction.
	 */
	private String LOCALIZED_DATE = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Localized_date");
	private String LOCALIZED_DATE_WITH_WEEKDAY = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Localized_date_with_weekday");
	private String LOCALIZED_DATE_WITH_TIME = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Localized_date_with_time");
	private String BRITISH_DATE = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_British_date");
	private String BRITISH_DATE_WITH_WEEKDAY = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_British_Date_with_weekday");
	private String BRITISH_DATE_WITH_TIME = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_British_Date_with_time");
	private String ISO_DATE = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Iso_format");
	private String ISO_DATE_WITH_WEEKDAY = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Iso_Date_with_weekday");
	private String ISO_DATE_WITH_TIME = LocalStrings
		.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_Iso_Date_with_time");

	/**
	 * Codes exchanged with callers through selectDateMenuItem and getSelectedDateFormat; each one
	 * stands for exactly one item and one converter context, and only the two localized codes are
	 * visible outside the class.
	 */
	public static final String DATE_CODE = "LD";
	public static final String DATE_WITH_TIME_CODE = "LDT";
	private static final String DATE_WITH_WEEKDAY_CODE = "LDW";
	private static final String BRITISH_DATE_CODE = "BD";
	private static final String BRITISH_DATE_WITH_TIME_CODE = "BDT";
	private static final String BRITISH_DATE_WITH_WEEKDAY_CODE = "BDW";
	private static final String ISO_DATE_CODE = "ISO";
	private static final String ISO_DATE_WITH_TIME_CODE = "ISOT";
	private static final String ISO_DATE_WITH_WEEKDAY_CODE = "ISOW";

	//~ Instance fields ----------------------------------------------------------------------------

	private String name;

	/**
	 * Model whose column converter is replaced; its concrete type decides which setConverterAt
	 * SymItem calls.
	 */
	private final AbstractTableModel tableModel;
	private JMenu menu;

	// Items for date as local format
	private JCheckBoxMenuItem localizedDateOnlyItem;
	private JCheckBoxMenuItem localizedDateWithTimeItem;
	private JCheckBoxMenuItem localizedDateWithWeekdayItem;

	// Items for date as british format
	private JCheckBoxMenuItem britishDateOnlyItem;
	private JCheckBoxMenuItem britishDateWithTimeItem;
	private JCheckBoxMenuItem britishDateWithWeekdayItem;

	// Items for date as ISO format
	private JCheckBoxMenuItem isoDateOnlyItem;
	private JCheckBoxMenuItem isoDateWithTimeItem;
	private JCheckBoxMenuItem isoDateWithWeekdayItem;

	/**
	 * Joins every item so that at most one is checked; selecting one unchecks the previous item,
	 * which fires a DESELECTED event that the listener ignores.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();
	/**
	 * One listener instance shared by all nine items; it tells them apart by the event source.
	 */
	private SymItem lSymItem = new SymItem();

	/**
	 * Model column index whose converter is changed; a negative value makes selections update only
	 * the menu, never the model.
	 */
	private int column;
	//~ Constructors -------------------------------------------------------------------------------

	public DatePresentationMenu(String name, int column, AbstractTableModel treeTableModel) {
		// A null name falls back to the model's header for the column, and the name in turn picks
		// the default in selectDateMenuItem.
		if(name == null) {
			name = treeTableModel.getColumnName(column);
		}
		this.name = name;
		this.column = column;
		this.tableModel = treeTableModel;
	}

	//~ Methods ------------------------------------------------------------------------------------

	/**
	 * @return the name
	 */
	public String getName() {
	    return name;
	}

	/**
	 * Lazy getter: the first call creates the item, adds it to the group, labels it and attaches
	 * the listener, and later calls return the same object. The other eight getters follow this
	 * pattern, so a new format needs its own field, getter, code and a branch in each of the three
	 * mapping chains below.
	 */
	private JCheckBoxMenuItem getItemLocalizedDateOnly() {
		if (localizedDateOnlyItem == null) {
			localizedDateOnlyItem = new JCheckBoxMenuItem();
			// Group membership is set up before any selection can happen, so checking this item
			// always unchecks the others.
			blockGroup.add(localizedDateOnlyItem);
			localizedDateOnlyItem.setText(LOCALIZED_DATE);
			localizedDateOnlyItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			localizedDateOnlyItem.addItemListener(lSymItem);
		}
		return localizedDateOnlyItem;
	}

	private JCheckBoxMenuItem getItemLocalizedDateWithWeekday() {
		if (localizedDateWithWeekdayItem == null) {
			localizedDateWithWeekdayItem = new JCheckBoxMenuItem();
			blockGroup.add(localizedDateWithWeekdayItem);
			localizedDateWithWeekdayItem.setText(LOCALIZED_DATE_WITH_WEEKDAY);
			localizedDateWithWeekdayItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			localizedDateWithWeekdayItem.addItemListener(lSymItem);
		}
		return localizedDateWithWeekdayItem;
	}

	private JCheckBoxMenuItem getItemLocalizedDateWithTime() {
		if (localizedDateWithTimeItem == null) {
			localizedDateWithTimeItem = new JCheckBoxMenuItem();
			blockGroup.add(localizedDateWithTimeItem);
			localizedDateWithTimeItem.setText(LOCALIZED_DATE_WITH_TIME);
			localizedDateWithTimeItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			localizedDateWithTimeItem.addItemListener(lSymItem);
		}
		return localizedDateWithTimeItem;
	}

	private JCheckBoxMenuItem getItemBritishDateOnly() {
		if (britishDateOnlyItem == null) {
			britishDateOnlyItem = new JCheckBoxMenuItem();
			blockGroup.add(britishDateOnlyItem);
			britishDateOnlyItem.setText(BRITISH_DATE);
			britishDateOnlyItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			britishDateOnlyItem.addItemListener(lSymItem);
		}
		return britishDateOnlyItem;
	}

	private JCheckBoxMenuItem getItemBritishDateWithWeekday() {
		if (britishDateWithWeekdayItem == null) {
			britishDateWithWeekdayItem = new JCheckBoxMenuItem();
			blockGroup.add(britishDateWithWeekdayItem);
			britishDateWithWeekdayItem.setText(BRITISH_DATE_WITH_WEEKDAY);
			britishDateWithWeekdayItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			britishDateWithWeekdayItem.addItemListener(lSymItem);
		}
		return britishDateWithWeekdayItem;
	}

	private JCheckBoxMenuItem getItemBritishDateWithTime() {
		if (britishDateWithTimeItem == null) {
			britishDateWithTimeItem = new JCheckBoxMenuItem();
			blockGroup.add(britishDateWithTimeItem);
			britishDateWithTimeItem.setText(BRITISH_DATE_WITH_TIME);
			britishDateWithTimeItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			britishDateWithTimeItem.addItemListener(lSymItem);
		}
		return britishDateWithTimeItem;
	}

	private JCheckBoxMenuItem getItemIsoDateOnly() {
		if (isoDateOnlyItem == null) {
			isoDateOnlyItem = new JCheckBoxMenuItem();
			blockGroup.add(isoDateOnlyItem);
			isoDateOnlyItem.setText(ISO_DATE);
			isoDateOnlyItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			isoDateOnlyItem.addItemListener(lSymItem);
		}
		return isoDateOnlyItem;
	}

	private JCheckBoxMenuItem getItemIsoDateWithWeekday() {
		if (isoDateWithWeekdayItem == null) {
			isoDateWithWeekdayItem = new JCheckBoxMenuItem();
			blockGroup.add(isoDateWithWeekdayItem);
			isoDateWithWeekdayItem.setText(ISO_DATE_WITH_WEEKDAY);
			isoDateWithWeekdayItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			isoDateWithWeekdayItem.addItemListener(lSymItem);
		}
		return isoDateWithWeekdayItem;
	}

	private JCheckBoxMenuItem getItemIsoDateWithTime() {
		if (isoDateWithTimeItem == null) {
			isoDateWithTimeItem = new JCheckBoxMenuItem();
			blockGroup.add(isoDateWithTimeItem);
			isoDateWithTimeItem.setText(ISO_DATE_WITH_TIME);
			isoDateWithTimeItem.setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			isoDateWithTimeItem.addItemListener(lSymItem);
		}
		return isoDateWithTimeItem;
	}

	/**
	 * Builds the submenu on the first call and returns the cached instance afterwards. The add
	 * order below (date, date with time, date with weekday for each family) is the order the user
	 * sees.
	 */
	public JMenu getMenu() {
		if (menu == null) {
			menu = new JMenu(DATE_FORMAT);
			menu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menu.add(getItemLocalizedDateOnly());
			menu.add(getItemLocalizedDateWithTime());
			menu.add(getItemLocalizedDateWithWeekday());
			menu.add(getItemBritishDateOnly());
			menu.add(getItemBritishDateWithTime());
			menu.add(getItemBritishDateWithWeekday());
			menu.add(getItemIsoDateOnly());
			menu.add(getItemIsoDateWithTime());
			menu.add(getItemIsoDateWithWeekday());
		}
		return menu;
	}

	/**
	 * Checks the item for the given code. Setting an item selected fires SymItem, so this call
	 * also applies the converter to the column; re-selecting the item that is already checked
	 * fires no event and leaves the model untouched. Items are created on demand, so this can run
	 * before getMenu.
	 */
	public void selectDateMenuItem(String code) {

		// Without a stored code the default depends on the column name: date with time for start
		// and stop times, date only for the Sesam date and any other column. Example: a name equal
		// to the Start_time string yields "LDT".
		if(code == null) {
			if(this.getName().equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) {
				code = DATE_CODE;
			} else if(this.getName().equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) {
				code = DATE_WITH_TIME_CODE;
			} else if(this.getName().equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) {
				code = DATE_WITH_TIME_CODE;
			} else {
				code = DATE_CODE;
			}
		}

		if (DATE_CODE.equals(code)) {
			getItemLocalizedDateOnly().setSelected(true);
		} else if (DATE_WITH_TIME_CODE.equals(code)) {
			getItemLocalizedDateWithTime().setSelected(true);
		} else if (DATE_WITH_WEEKDAY_CODE.equals(code)) {
			getItemLocalizedDateWithWeekday().setSelected(true);
		} else if (BRITISH_DATE_CODE.equals(code)) {
			getItemBritishDateOnly().setSelected(true);
		} else if (BRITISH_DATE_WITH_TIME_CODE.equals(code)) {
			getItemBritishDateWithTime().setSelected(true);
		} else if (BRITISH_DATE_WITH_WEEKDAY_CODE.equals(code)) {
			getItemBritishDateWithWeekday().setSelected(true);
		} else if (ISO_DATE_CODE.equals(code)) {
			getItemIsoDateOnly().setSelected(true);
		} else if (ISO_DATE_WITH_TIME_CODE.equals(code)) {
			getItemIsoDateWithTime().setSelected(true);
		} else if (ISO_DATE_WITH_WEEKDAY_CODE.equals(code)) {
			getItemIsoDateWithWeekday().setSelected(true);
		} else { // Fallback
			// A code matching none of the nine, e.g. "XYZ", ends up with localized date only, the
			// same result as null on a column without a special name.
			getItemLocalizedDateOnly().setSelected(true);
		}
	}

	/**
	 * Reverse of selectDateMenuItem: returns the code of the checked item. Localized date only is
	 * never tested; it and the state where no item is checked yet both reach the final branch and
	 * return "LD".
	 */
	public String getSelectedDateFormat() {
		if (getItemLocalizedDateWithTime().isSelected()) {
			return DATE_WITH_TIME_CODE;
		} else if (getItemLocalizedDateWithWeekday().isSelected()) {
			return DATE_WITH_WEEKDAY_CODE;
		} else if (getItemBritishDateOnly().isSelected()) {
			return BRITISH_DATE_CODE;
		} else if (getItemBritishDateWithTime().isSelected()) {
			return BRITISH_DATE_WITH_TIME_CODE;
		} else if (getItemBritishDateWithWeekday().isSelected()) {
			return BRITISH_DATE_WITH_WEEKDAY_CODE;
		} else if (getItemIsoDateOnly().isSelected()) {
			return ISO_DATE_CODE;
		} else if (getItemIsoDateWithTime().isSelected()) {
			return ISO_DATE_WITH_TIME_CODE;
		} else if (getItemIsoDateWithWeekday().isSelected()) {
			return ISO_DATE_WITH_WEEKDAY_CODE;
		} else {
			return DATE_CODE;
		}
	}

	//~ Inner Classes ------------------------------------------------------------------------------

	class SymItem implements ItemListener {

		/**
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		@Override
		public synchronized void itemStateChanged(ItemEvent e) {
			// Switching within the ButtonGroup fires DESELECTED for the old item and SELECTED for
			// the new one; handling only the latter sets the converter once per switch.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			Object object = e.getSource();
			ConverterContext context = null;
			// Identity comparison against the cached items, which are the same objects the
			// listener was registered on. Example: choosing ISO date with time yields
			// CONTEXT_ISO_DATE_WITH_TIME.
			if (object == getItemLocalizedDateOnly()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE;
			} else if (object == getItemLocalizedDateWithWeekday()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY;
			} else if (object == getItemLocalizedDateWithTime()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
			} else if (object == getItemBritishDateOnly()) {
				context = ExtendedDateConverter.CONTEXT_BRITISH_DATE;
			} else if (object == getItemBritishDateWithWeekday()) {
				context = ExtendedDateConverter.CONTEXT_BRITISH_DATE_WITH_WEEKDAY;
			} else if (object == getItemBritishDateWithTime()) {
				context = ExtendedDateConverter.CONTEXT_BRITISH_DATE_WITH_TIME;
			} else if (object == getItemIsoDateOnly()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE;
			} else if (object == getItemIsoDateWithWeekday()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_WEEKDAY;
			} else if (object == getItemIsoDateWithTime()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
			}
			// A negative column skips the model update entirely, so the choice only changes which
			// item is checked.
			if (column > -1) {
				// setConverterAt is not part of AbstractTableModel, so each supported model type
				// needs its own cast; a model of any other type gets no converter but still
				// receives the refresh below.
				if(tableModel instanceof TaskTreeTableModel) {
					((TaskTreeTableModel) tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof RestoreTreeTableModel) {
					((RestoreTreeTableModel) tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof MigrationTreeTableModel) {
					((MigrationTreeTableModel) tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof MediaTreeTableModel) {
					((MediaTreeTableModel) tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof MediaTableModel) {
					((MediaTableModel)tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof TaskTableModel) {
					((TaskTableModel)tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof DataStoreTableModel) {
					((DataStoreTableModel)tableModel).setConverterAt(column, context);
				} else if(tableModel instanceof SaveSetTreeTableModel) {
					((SaveSetTreeTableModel)tableModel).setConverterAt(column, context);
				}
				// Signals that every cell may have changed, so the table repaints the column in
				// the new date format.
				tableModel.fireTableDataChanged();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Includes only the name, not the column index or the selected code.
		return "DatePresentationMenu [name=" + name + "]";
	}
}
