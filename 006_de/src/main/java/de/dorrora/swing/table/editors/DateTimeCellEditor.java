/*
 * Edits date-time table cells with a non-editable JIDE DateComboBox that shows the time and has no
 * "none" button. Before each edit it applies the date format derived from the model's converter
 * context and sets the earliest selectable date.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

public class DateTimeCellEditor extends AbstractComboBoxCellEditor {

	private static final long serialVersionUID = 5834558999652019469L;

	public static final EditorContext DATE_TIME_CONTEXT = new EditorContext("DateTime");

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The converter context comes only from a ContextSensitiveTableModel; otherwise it stays
		// null and getDateFormat receives null.
		ConverterContext converterContext = null;
		if (table != null && table.getModel() instanceof ContextSensitiveTableModel) {
			converterContext = ((ContextSensitiveTableModel) table.getModel()).getConverterContextAt(row, column);
		}
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		if (c instanceof DateComboBox) {
			((DateComboBox) c).setFormat(ExtendedDateConverter.getDateFormat(converterContext));
			if (value instanceof Date) {
				Date v = (Date) value;
				Date d = HumanDate.getStartOfDay(new Date());
				Calendar calendar = Calendar.getInstance();
				// The minimum is the earlier of the current value and the start of today: a value
				// from last week keeps last week selectable, while a value from tomorrow gives
				// today's start.
				calendar.setTime(v.before(d) ? v : d);
				((DateComboBox) c).getDateModel().setMinDate(calendar);
			}
		}
		return c;
	}

	@Override
	public AbstractComboBox createAbstractComboBox() {
		DateComboBox combo = UIFactory.createDateComboBox();
		combo.setTimeDisplayed(true);
		combo.setEditable(false);
		combo.setShowNoneButton(false);
		return combo;
	}

}
