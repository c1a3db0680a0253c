/*
 * Date-picking combo box whose selectable range can be limited with a minimum and a maximum date.
 * The spinner created by the superclass and the lazily fetched date model are kept in fields so
 * that setMinDate and setMaxDate can apply each bound to both. The date format forces two-digit
 * month and day, and selection changes are ignored while the adjusting flag is set.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.DateModel;
import com.jidesoft.combobox.DateSpinnerComboBox;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class MinMaxDateSpinnerComboBox extends DateSpinnerComboBox {

	private static final long serialVersionUID = -8708189184034464316L;
	private JSpinner spinner;
	private DateModel dateModel;
	private boolean adjusting;

	/**
	 * Sets the format before turning editing off; setFormat itself briefly enables editing and
	 * restores whatever state it found.
	 */
	public MinMaxDateSpinnerComboBox() {
		super();
		setFormat(DateUtils.getDateFormat(DateFormats.LDT.name()));
		setEditable(false);
	}

	@Override
	protected JSpinner createSpinner() {
		// Captured here because setMinDate and setMaxDate cast its model to SpinnerDateModel and
		// need it to be non-null.
		spinner = super.createSpinner();
		return spinner;
	}

	@Override
	public DateModel getDateModel() {
		if (dateModel == null) {
			dateModel = super.getDateModel();
			// Widens single-letter month and day fields of the locale's short date pattern, e.g.
			// "M/d/yy" becomes "MM/dd/yy"; patterns that already contain "MM" or "dd" are left as
			// they are.
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
			if (df instanceof SimpleDateFormat) {
				SimpleDateFormat sdf = (SimpleDateFormat) df;
				String sp = sdf.toPattern();
				if (sp.contains("M") && !sp.contains("MM"))
					sp = sp.replace("M", "MM");
				if (sp.contains("d") && !sp.contains("dd"))
					sp = sp.replace("d", "dd");
				if (!sp.equals(sdf.toPattern()))
					sdf.applyPattern(sp);
				dateModel.setDateFormat(sdf);
			}
		}
		return dateModel;
	}

	@Override
	public void setSelectedItem(final Object o, final boolean fireEvent) {
		// Ignore selection changes while the combo box is marked as adjusting.
		if (!isAdjusting())
			super.setSelectedItem(o, fireEvent);
	}

	@Override
	public void setFormat(final DateFormat format) {
		// super.setFormat is run with the box editable, and the caller's previous editable state
		// is restored afterwards.
		boolean editable = isEditable();
		setEditable(true);
		super.setFormat(format);
		setEditable(editable);
	}

	/**
	 * Callers set this around programmatic updates so that setSelectedItem calls during that time
	 * are dropped.
	 */
	public final void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	public final boolean isAdjusting() {
		return adjusting;
	}

	public void setMinDate(final Calendar calendar) {
		// Requires getDateModel() to have been called first, since dateModel is only assigned
		// there; a null calendar removes the bound from both the model and the spinner.
		dateModel.setMinDate(calendar);
		if (calendar == null)
			((SpinnerDateModel) spinner.getModel()).setStart(null);
		else
			((SpinnerDateModel) spinner.getModel()).setStart(calendar.getTime());
	}

	public void setMaxDate(final Calendar calendar) {
		// Same ordering rule as setMinDate: dateModel and spinner must already be set.
		dateModel.setMaxDate(calendar);
		if (calendar == null)
			((SpinnerDateModel) spinner.getModel()).setEnd(null);
		else
			((SpinnerDateModel) spinner.getModel()).setEnd(calendar.getTime());
	}
}
