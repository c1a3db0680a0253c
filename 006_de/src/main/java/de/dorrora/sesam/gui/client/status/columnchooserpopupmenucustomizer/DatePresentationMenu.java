/*
 * Builds a date-format submenu for one table column and applies the chosen format to the table
 * model. Each check box item is created lazily by its getter, which joins it to one ButtonGroup
 * and registers the shared SymItem listener; getMenu places the items, leaving out the
 * time-bearing ones when showTimeFormats is false. Selecting an item, by the user or through
 * selectDateMenuItem, makes SymItem set a matching converter context on the column and refresh the
 * table. getSelectedDateFormat turns the selection back into a code, returning null when it
 * matches the application default.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DatePresentationMenu {

	/* *** language constants *** */

	/** Menuitem text for the date format. */
	private static final String DATE_FORMAT = I18n
			.get("DatePresentationMenu.Menuitem.DateFormat"); //$NON-NLS-1$
	/** Menuitem text for the local date. */
	private static final String LOCALIZED_DATE = I18n
			.get("DatePresentationMenu.Menuitem.LocalizedDate"); //$NON-NLS-1$
	/** Menuitem text for the local date with weekday. */
	private static final String LOCALIZED_DATE_WITH_WEEKDAY = I18n
			.get("DatePresentationMenu.Menuitem.LocalizedDateWithWeekday"); //$NON-NLS-1$
	/** Menuitem text for the local date with time. */
	private static final String LOCALIZED_DATE_WITH_TIME = I18n
			.get("DatePresentationMenu.Menuitem.LocalizedDateWithTime"); //$NON-NLS-1$
	/** Menuitem text for the local time. */
	private static final String LOCALIZED_TIME = I18n
			.get("DatePresentationMenu.Menuitem.LocalizedTime"); //$NON-NLS-1$
	/** Menuitem text for the iso date. */
	private static final String ISO_DATE = I18n
			.get("DatePresentationMenu.Menuitem.IsoFormat"); //$NON-NLS-1$
	/** Menuitem text for the iso date with weekday. */
	private static final String ISO_DATE_WITH_WEEKDAY = I18n
			.get("DatePresentationMenu.Menuitem.IsoDateWithWeekday"); //$NON-NLS-1$
	/** Menuitem text for the iso date with time. */
	private static final String ISO_DATE_WITH_TIME = I18n
			.get("DatePresentationMenu.Menuitem.IsoDateWithTime"); //$NON-NLS-1$
	/** Menuitem text for the iso time. */
	private static final String ISO_TIME = I18n
			.get("DatePresentationMenu.Menuitem.IsoTimeFormat"); //$NON-NLS-1$

	/**
	 * Column caption; selectDateMenuItem compares it with the localized "Column.SesamDate" text to
	 * choose the date-only fallback, and toString prints it.
	 */
	private String name;

	private final AbstractTableModel tableModel;

	/**
	 * Built once in getMenu; later calls return the same menu, so showTimeFormats only matters
	 * before the first call.
	 */
	private JMenu menu;
	private JCheckBoxMenuItem localizedDateOnlyItem;
	private JCheckBoxMenuItem localizedDateWithTimeItem;
	private JCheckBoxMenuItem localizedDateWithWeekdayItem;
	private JCheckBoxMenuItem localizedTimeItem;
	private JCheckBoxMenuItem isoDateOnlyItem;
	private JCheckBoxMenuItem isoDateWithTimeItem;
	private JCheckBoxMenuItem isoDateWithWeekdayItem;
	private JCheckBoxMenuItem isoTimeItem;

	/**
	 * One listener instance shared by all eight items; it tells them apart by event source.
	 */
	private final SymItem lSymItem = new SymItem();

	/**
	 * Holds all eight items so at most one is selected; selecting one deselects the previous item,
	 * which also fires an event that SymItem ignores.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();

	/**
	 * Model column index; a negative value disables both the converter change and the refresh in
	 * SymItem.
	 */
	private int column;

	/**
	 * Fallback code set through setDefaultDateFormat and read only by selectDateMenuItem when it
	 * receives a blank code.
	 */
	private String defaultDateFormat;

	private boolean showTimeFormats = true;

	public DatePresentationMenu(String name, final int column,
			final AbstractTableModel tableModel) {
		assert tableModel != null;
		// A blank caption is replaced by the model's column name, e.g. null or "  " with column 2
		// becomes getColumnName(2).
		if (StringUtils.isBlank(name)) {
			name = tableModel.getColumnName(column);
		}
		this.name = name;
		this.column = column;
		this.tableModel = tableModel;
	}

	public DatePresentationMenu(final String name, final int column,
			final AbstractTableModel treeTableModel, final boolean showTimeFormats) {
		this(name, column, treeTableModel);
		// Set after delegation; this works because the menu is only built later, in getMenu.
		this.showTimeFormats = showTimeFormats;
	}

	/**
	 * Sets the converter context of the selected date format on the table
	 * model column and refreshes the table data.
	 *
	 *
	 */
	private class SymItem implements ItemListener {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void itemStateChanged(final ItemEvent event) {
			// Skips the DESELECTED event the ButtonGroup fires for the previously chosen item, so
			// each change applies only the new format.
			if (event.getStateChange() != ItemEvent.SELECTED)
				return;
			final Object source = event.getSource();
			ConverterContext context = null;
			// Items are matched by identity; an unknown source leaves context null, which is still
			// passed on to setConverterAt.
			if (source == getItemLocalizedDateOnly()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE;
			} else if (source == getItemLocalizedDateWithWeekday()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY;
			} else if (source == getItemLocalizedDateWithTime()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
			} else if (source == getItemLocalizedTime()) {
				context = ExtendedDateConverter.CONTEXT_LOCALIZED_TIME;
			} else if (source == getItemIsoDateOnly()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE;
			} else if (source == getItemIsoDateWithWeekday()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_WEEKDAY;
			} else if (source == getItemIsoDateWithTime()) {
				context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
			} else if (source == getItemIsoTime()) {
				context = ExtendedDateConverter.CONTEXT_ISO_TIME;
			}
			if (column > -1) {
				// Models without IModifyableConverterContext keep their converters but are still
				// refreshed.
				if (tableModel instanceof IModifyableConverterContext) {
					((IModifyableConverterContext) tableModel)
					.setConverterAt(column, context);
				}
				tableModel.fireTableDataChanged();
			}
		}
	} // private class SymItem

	/**
	 * Lazy getter: the first call creates the item, joins it to blockGroup and attaches lSymItem;
	 * the other seven getters follow the same pattern. Because selectDateMenuItem and
	 * getSelectedDateFormat call the getters too, items can exist in the group even when getMenu
	 * left them out.
	 */
	private JCheckBoxMenuItem getItemLocalizedDateOnly() {
		if (localizedDateOnlyItem == null) {
			localizedDateOnlyItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(localizedDateOnlyItem);
			localizedDateOnlyItem.setText(LOCALIZED_DATE);
			localizedDateOnlyItem.addItemListener(lSymItem);
		}
		return localizedDateOnlyItem;
	}

	private JCheckBoxMenuItem getItemLocalizedDateWithWeekday() {
		if (localizedDateWithWeekdayItem == null) {
			localizedDateWithWeekdayItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(localizedDateWithWeekdayItem);
			localizedDateWithWeekdayItem.setText(LOCALIZED_DATE_WITH_WEEKDAY);
			localizedDateWithWeekdayItem.addItemListener(lSymItem);
		}
		return localizedDateWithWeekdayItem;
	}

	private JCheckBoxMenuItem getItemLocalizedDateWithTime() {
		if (localizedDateWithTimeItem == null) {
			localizedDateWithTimeItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(localizedDateWithTimeItem);
			localizedDateWithTimeItem.setText(LOCALIZED_DATE_WITH_TIME);
			localizedDateWithTimeItem.addItemListener(lSymItem);
		}
		return localizedDateWithTimeItem;
	}

	private JCheckBoxMenuItem getItemLocalizedTime() {
		if (localizedTimeItem == null) {
			localizedTimeItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(localizedTimeItem);
			localizedTimeItem.setText(LOCALIZED_TIME);
			localizedTimeItem.addItemListener(lSymItem);
		}
		return localizedTimeItem;

	}

	private JCheckBoxMenuItem getItemIsoDateOnly() {
		if (isoDateOnlyItem == null) {
			isoDateOnlyItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(isoDateOnlyItem);
			isoDateOnlyItem.setText(ISO_DATE);
			isoDateOnlyItem.addItemListener(lSymItem);
		}
		return isoDateOnlyItem;

	}

	private JCheckBoxMenuItem getItemIsoDateWithWeekday() {
		if (isoDateWithWeekdayItem == null) {
			isoDateWithWeekdayItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(isoDateWithWeekdayItem);
			isoDateWithWeekdayItem.setText(ISO_DATE_WITH_WEEKDAY);
			isoDateWithWeekdayItem.addItemListener(lSymItem);
		}
		return isoDateWithWeekdayItem;

	}

	private JCheckBoxMenuItem getItemIsoDateWithTime() {
		if (isoDateWithTimeItem == null) {
			isoDateWithTimeItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(isoDateWithTimeItem);
			isoDateWithTimeItem.setText(ISO_DATE_WITH_TIME);
			isoDateWithTimeItem.addItemListener(lSymItem);
		}
		return isoDateWithTimeItem;

	}

	private JCheckBoxMenuItem getItemIsoTime() {
		if (isoTimeItem == null) {
			isoTimeItem = UIFactory.createJCheckBoxMenuItem();
			blockGroup.add(isoTimeItem);
			isoTimeItem.setText(ISO_TIME);
			isoTimeItem.addItemListener(lSymItem);
		}
		return isoTimeItem;

	}

	/**
	 * Adds each family in the order date, date with time, date with weekday, time, first localized
	 * then ISO; the with-time and time-only items are skipped when showTimeFormats is false,
	 * leaving four entries.
	 */
	public JMenu getMenu() {
		if (menu == null) {
			menu = UIFactory.createJMenu(DATE_FORMAT);
			menu.add(getItemLocalizedDateOnly());
			if (showTimeFormats) {
				menu.add(getItemLocalizedDateWithTime());
			}
			menu.add(getItemLocalizedDateWithWeekday());
			if (showTimeFormats) {
				menu.add(getItemLocalizedTime());
			}
			menu.add(getItemIsoDateOnly());
			if (showTimeFormats) {
				menu.add(getItemIsoDateWithTime());
			}
			menu.add(getItemIsoDateWithWeekday());
			if (showTimeFormats) {
				menu.add(getItemIsoTime());
			}
		}
		return menu;
	}

	/**
	 * Must be called before selectDateMenuItem for the default to take part in resolving a blank
	 * code.
	 */
	public final void setDefaultDateFormat(final String dateFormat) {
		defaultDateFormat = dateFormat;
	}

	/**
	 * Selects the item for a DateFormats name; setSelected fires the item listener, so the
	 * matching converter is also applied to the column and the table refreshed.
	 */
	public void selectDateMenuItem(String code) {
		if (StringUtils.isBlank(code)) {
			// Columns captioned with the localized "Column.SesamDate" text always resolve a blank
			// code to a date-only format: a default starting with 'L' gives LD, one starting with
			// 'I' gives ISO, e.g. "ISOT" becomes ISO.
			if (Strings.CS.equals(name, I18n.get("Column.SesamDate"))) { //$NON-NLS-1$
				if (StringUtils.isNotBlank(defaultDateFormat)) {
					if (defaultDateFormat.charAt(0) == 'L') {
						code = DateFormats.LD.name();
					} else if (defaultDateFormat.charAt(0) == 'I') {
						code = DateFormats.ISO.name();
					}
				}
				// Only a null code is caught here; a blank non-null code such as "" passes through
				// and reaches the final else, which selects the same localized date-only item.
				if (code == null) {
					code = DateFormats.LD.name();
				}
			} else {
				// Other columns take the whole default code unchanged, or LDT when no default is
				// set.
				code = StringUtils.isNotBlank(defaultDateFormat) ? defaultDateFormat
						: DateFormats.LDT.name();
			}
		}
		if (DateFormats.LD.name().equals(code)) {
			getItemLocalizedDateOnly().setSelected(true);
		} else if (DateFormats.LDT.name().equals(code)) {
			getItemLocalizedDateWithTime().setSelected(true);
		} else if (DateFormats.LDW.name().equals(code)) {
			getItemLocalizedDateWithWeekday().setSelected(true);
		} else if (DateFormats.LT.name().equals(code)) {
			getItemLocalizedTime().setSelected(true);
		} else if (DateFormats.ISO.name().equals(code)) {
			getItemIsoDateOnly().setSelected(true);
		} else if (DateFormats.ISOT.name().equals(code)) {
			getItemIsoDateWithTime().setSelected(true);
		} else if (DateFormats.ISOW.name().equals(code)) {
			getItemIsoDateWithWeekday().setSelected(true);
		} else if (DateFormats.ISOTIME.name().equals(code)) {
			getItemIsoTime().setSelected(true);
		} else {
			// Any unrecognised code, including an unknown default, selects localized date only.
			getItemLocalizedDateOnly().setSelected(true);
		}
	}

	/**
	 * Maps the selected item back to its DateFormats name. The local default read from
	 * DefaultsAccess hides the field set by setDefaultDateFormat, so that field plays no part
	 * here.
	 */
	public String getSelectedDateFormat() {
		String dateFormat = null;
		final String defaultDateFormat = DefaultsAccess
				.getDefaultDateFormat(null);
		// The localized date-only item has no branch, so selecting it leaves dateFormat null, the
		// same as no selection.
		if (getItemLocalizedDateWithTime().isSelected()) {
			dateFormat = DateFormats.LDT.name();
		} else if (getItemLocalizedDateWithWeekday().isSelected()) {
			dateFormat = DateFormats.LDW.name();
		} else if (getItemLocalizedTime().isSelected()) {
			dateFormat = DateFormats.LT.name();
		} else if (getItemIsoDateOnly().isSelected()) {
			dateFormat = DateFormats.ISO.name();
		} else if (getItemIsoDateWithTime().isSelected()) {
			dateFormat = DateFormats.ISOT.name();
		} else if (getItemIsoDateWithWeekday().isSelected()) {
			dateFormat = DateFormats.ISOW.name();
		} else if (getItemIsoTime().isSelected()) {
			dateFormat = DateFormats.ISOTIME.name();
		}
		// A selection equal to the application default is reported as null, e.g. default "LDT"
		// with that item selected returns null, while the ISO item returns "ISO".
		if (Strings.CS.equals(dateFormat, defaultDateFormat)) {
			dateFormat = null;
		}
		return dateFormat;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("DatePresentationMenu [name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
}
