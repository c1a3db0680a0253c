package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the "time format" submenu for one duration column and applies the chosen format of
 * ExtendedTimeConverter to that column's converter. The code of a format is the name of its
 * converter context; the long format is the default.
 */
public class TimePresentationMenu {

	/* *** language constants *** */

	/** Menu text for the time format. */
	private static final String TIME_FORMAT = I18n.get("TimePresentationMenu.Menuitem.TimeFormat"); //$NON-NLS-1$
	/** Menuitem text for the long form. */
	private static final String TIME_LONG = I18n.get("TimePresentationMenu.Menuitem.Long"); //$NON-NLS-1$
	/** Menuitem text for seconds. */
	private static final String TIME_SECONDS = I18n.get("TimePresentationMenu.Menuitem.Seconds"); //$NON-NLS-1$
	/** Menuitem text for minutes and seconds. */
	private static final String TIME_MINUTES = I18n.get("TimePresentationMenu.Menuitem.MinutesSeconds"); //$NON-NLS-1$
	/** Menuitem text for hours, minutes and seconds. */
	private static final String TIME_HOURS = I18n.get("TimePresentationMenu.Menuitem.HoursMinutesSeconds"); //$NON-NLS-1$
	/** Menuitem text for days, hours, minutes and seconds. */
	private static final String TIME_DAYS = I18n.get("TimePresentationMenu.Menuitem.DaysHoursMinutesSeconds"); //$NON-NLS-1$

	private final String name;

	private final AbstractTableModel tableModel;

	private final int column;

	private JMenu menu;
	private JCheckBoxMenuItem longItem;
	private JCheckBoxMenuItem secondsItem;
	private JCheckBoxMenuItem minutesItem;
	private JCheckBoxMenuItem hoursItem;
	private JCheckBoxMenuItem daysItem;

	/**
	 * One listener is shared by all items; it tells them apart by event source.
	 */
	private final SymItem lSymItem = new SymItem();

	/**
	 * Makes the items mutually exclusive.
	 */
	private final ButtonGroup timeGroup = new ButtonGroup();

	/**
	 * A blank name falls back to the model's column name.
	 */
	public TimePresentationMenu(String name, final int column, final AbstractTableModel tableModel) {
		assert tableModel != null;
		if (StringUtils.isBlank(name)) {
			name = tableModel.getColumnName(column);
		}
		this.name = name;
		this.column = column;
		this.tableModel = tableModel;
	}

	/**
	 * Sets the converter context of the selected time format on the table model column and
	 * refreshes the table data.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			// The DESELECTED event of the previous item is ignored.
			if (event.getStateChange() != ItemEvent.SELECTED)
				return;
			final ConverterContext context = getContext(event.getSource());
			if (column > -1) {
				if (tableModel instanceof IModifyableConverterContext) {
					((IModifyableConverterContext) tableModel).setConverterAt(column, context);
				}
				tableModel.fireTableDataChanged();
			}
		}
	} // private class SymItem

	private ConverterContext getContext(final Object item) {
		if (item == getItemSeconds()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS;
		} else if (item == getItemMinutes()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES;
		} else if (item == getItemHours()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS;
		} else if (item == getItemDays()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS;
		}
		return ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
	}

	/**
	 * Items are created lazily and only once, so each is added to the group and gets the listener
	 * exactly once.
	 */
	private JCheckBoxMenuItem createItem(final String text) {
		final JCheckBoxMenuItem item = UIFactory.createJCheckBoxMenuItem();
		timeGroup.add(item);
		item.setText(text);
		item.addItemListener(lSymItem);
		return item;
	}

	private JCheckBoxMenuItem getItemLong() {
		if (longItem == null) {
			longItem = createItem(TIME_LONG);
		}
		return longItem;
	}

	private JCheckBoxMenuItem getItemSeconds() {
		if (secondsItem == null) {
			secondsItem = createItem(TIME_SECONDS);
		}
		return secondsItem;
	}

	private JCheckBoxMenuItem getItemMinutes() {
		if (minutesItem == null) {
			minutesItem = createItem(TIME_MINUTES);
		}
		return minutesItem;
	}

	private JCheckBoxMenuItem getItemHours() {
		if (hoursItem == null) {
			hoursItem = createItem(TIME_HOURS);
		}
		return hoursItem;
	}

	private JCheckBoxMenuItem getItemDays() {
		if (daysItem == null) {
			daysItem = createItem(TIME_DAYS);
		}
		return daysItem;
	}

	public JMenu getMenu() {
		if (menu == null) {
			menu = UIFactory.createJMenu(TIME_FORMAT);
			menu.add(getItemLong());
			menu.add(getItemSeconds());
			menu.add(getItemMinutes());
			menu.add(getItemHours());
			menu.add(getItemDays());
		}
		return menu;
	}

	/**
	 * Selects the item of the given code. A blank or unknown code selects the long format.
	 */
	public void selectTimeMenuItem(final String code) {
		if (ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS.getName().equals(code)) {
			getItemSeconds().setSelected(true);
		} else if (ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES.getName().equals(code)) {
			getItemMinutes().setSelected(true);
		} else if (ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS.getName().equals(code)) {
			getItemHours().setSelected(true);
		} else if (ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS.getName().equals(code)) {
			getItemDays().setSelected(true);
		} else {
			getItemLong().setSelected(true);
		}
	}

	/**
	 * The code of the selected format; null for the long format, which is the default.
	 */
	public String getSelectedTimeFormat() {
		if (getItemSeconds().isSelected()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS.getName();
		} else if (getItemMinutes().isSelected()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES.getName();
		} else if (getItemHours().isSelected()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS.getName();
		} else if (getItemDays().isSelected()) {
			return ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS.getName();
		}
		return null;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("TimePresentationMenu [name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
}
