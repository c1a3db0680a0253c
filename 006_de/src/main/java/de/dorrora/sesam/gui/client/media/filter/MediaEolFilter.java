/*
 * Builds a filter panel for Media entities based on their EOL date. Five radio buttons share one
 * ButtonGroup, so exactly one mode is active: off, a picked lower or upper date, or an upper date
 * a number of days before or after the current time. getEolDateRange turns the selected mode and
 * its input into a two-slot date range, and checkFiltered tests each media's EOL against it.
 * fill(…, true) caches the server calendar that the day-based modes count from. The widgets are
 * created lazily by their getters, so the layout, the listener setup and persistence can run in
 * any order and still share the same instances.
 */
package de.dorrora.sesam.gui.client.media.filter;

import com.jidesoft.combobox.DateComboBox;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;

public class MediaEolFilter extends AbstractFilter {

	private static final long serialVersionUID = -4086479121509106240L;

	/**
	 * Makes the five radio buttons mutually exclusive; created on first use by getButtonGroup.
	 */
	private ButtonGroup buttonGroup;
	private JRadioButton rbEOLFilterOff;
	private JRadioButton rbProbablyFreeAt;
	private JRadioButton rbLockedUntil;
	private JRadioButton rbProbablyFreeIn;
	private JRadioButton rbFreeSince;
	private DateComboBox pickerProbablyFreeAt;
	private DateComboBox pickerLockedUntil;
	private JSpinner spinnerProbablyFreeIn;
	private JSpinner spinnerFreeSince;
	private JLabel lblFreeInDaysFreeIn;
	private JLabel lblDaysFreeSince;
	/**
	 * Server time captured by fill when clearing; null until then, in which case the day-based
	 * modes count from the local clock.
	 */
	private Calendar serverTimeCalendar;

	public MediaEolFilter(AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		// Columns 0 and 4 and rows 0 and 10 are fixed 5-pixel margins. Column 1 is a 15-pixel
		// indent, so radio buttons spanning columns 1–3 sit left of their inputs, which start at
		// column 2.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		this.rbEOLFilterOff = getRbEOLFilterOff();
		GridBagConstraints gbc_rbEOLFilterOff = new GridBagConstraints();
		gbc_rbEOLFilterOff.gridwidth = 3;
		gbc_rbEOLFilterOff.fill = GridBagConstraints.BOTH;
		gbc_rbEOLFilterOff.insets = new Insets(0, 0, 5, 5);
		gbc_rbEOLFilterOff.gridx = 1;
		gbc_rbEOLFilterOff.gridy = 1;
		panel.add(rbEOLFilterOff, gbc_rbEOLFilterOff);
		// Each radio button must join the shared group, or several modes could be selected at once
		// and getEolDateRange would only honour the first selected one it checks.
		getButtonGroup().add(rbEOLFilterOff);

		this.rbFreeSince = getRbFreeSince();
		GridBagConstraints gbc_rbFreeSince = new GridBagConstraints();
		gbc_rbFreeSince.gridwidth = 3;
		gbc_rbFreeSince.fill = GridBagConstraints.BOTH;
		gbc_rbFreeSince.insets = new Insets(0, 0, 5, 5);
		gbc_rbFreeSince.gridx = 1;
		gbc_rbFreeSince.gridy = 2;
		panel.add(rbFreeSince, gbc_rbFreeSince);
		getButtonGroup().add(rbFreeSince);

		this.spinnerFreeSince = getSpinnerFreeSince();
		GridBagConstraints gbc_spinnerFreeSince = new GridBagConstraints();
		gbc_spinnerFreeSince.fill = GridBagConstraints.BOTH;
		gbc_spinnerFreeSince.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerFreeSince.gridx = 2;
		gbc_spinnerFreeSince.gridy = 3;
		panel.add(spinnerFreeSince, gbc_spinnerFreeSince);

		// The same "days" text is used for both spinners; it sits in column 3 next to each
		// spinner.
		lblDaysFreeSince = UIFactory.createJLabel(I18n.get("Label.Days"));
		GridBagConstraints gbc_labelDaysFreeSince = new GridBagConstraints();
		gbc_labelDaysFreeSince.fill = GridBagConstraints.BOTH;
		gbc_labelDaysFreeSince.insets = new Insets(0, 0, 5, 5);
		gbc_labelDaysFreeSince.gridx = 3;
		gbc_labelDaysFreeSince.gridy = 3;
		panel.add(lblDaysFreeSince, gbc_labelDaysFreeSince);

		this.rbProbablyFreeAt = getRbProbablyFreeAt();
		GridBagConstraints gbc_rbProbablyFreeAt = new GridBagConstraints();
		gbc_rbProbablyFreeAt.gridwidth = 3;
		gbc_rbProbablyFreeAt.fill = GridBagConstraints.BOTH;
		gbc_rbProbablyFreeAt.insets = new Insets(0, 0, 5, 5);
		gbc_rbProbablyFreeAt.gridx = 1;
		gbc_rbProbablyFreeAt.gridy = 4;
		panel.add(rbProbablyFreeAt, gbc_rbProbablyFreeAt);
		getButtonGroup().add(rbProbablyFreeAt);

		this.pickerProbablyFreeAt = getPickerProbablyFreeAt();
		GridBagConstraints gbc_pickerProbablyFreeAt = new GridBagConstraints();
		gbc_pickerProbablyFreeAt.gridwidth = 2;
		gbc_pickerProbablyFreeAt.fill = GridBagConstraints.BOTH;
		gbc_pickerProbablyFreeAt.insets = new Insets(0, 0, 5, 5);
		gbc_pickerProbablyFreeAt.gridx = 2;
		gbc_pickerProbablyFreeAt.gridy = 5;
		panel.add(pickerProbablyFreeAt, gbc_pickerProbablyFreeAt);

		this.rbLockedUntil = getRbLockedUntil();
		GridBagConstraints gbc_rbLockedUntil = new GridBagConstraints();
		gbc_rbLockedUntil.gridwidth = 3;
		gbc_rbLockedUntil.fill = GridBagConstraints.BOTH;
		gbc_rbLockedUntil.insets = new Insets(0, 0, 5, 5);
		gbc_rbLockedUntil.gridx = 1;
		gbc_rbLockedUntil.gridy = 6;
		panel.add(rbLockedUntil, gbc_rbLockedUntil);
		getButtonGroup().add(rbLockedUntil);

		this.pickerLockedUntil = getPickerLockedUntil();
		GridBagConstraints gbc_pickerLockedUntil = new GridBagConstraints();
		gbc_pickerLockedUntil.gridwidth = 2;
		gbc_pickerLockedUntil.fill = GridBagConstraints.BOTH;
		gbc_pickerLockedUntil.insets = new Insets(0, 0, 5, 5);
		gbc_pickerLockedUntil.gridx = 2;
		gbc_pickerLockedUntil.gridy = 7;
		panel.add(pickerLockedUntil, gbc_pickerLockedUntil);

		this.rbProbablyFreeIn = getRbProbablyFreeIn();
		GridBagConstraints gbc_rbProbablyFreeIn = new GridBagConstraints();
		gbc_rbProbablyFreeIn.gridwidth = 3;
		gbc_rbProbablyFreeIn.fill = GridBagConstraints.BOTH;
		gbc_rbProbablyFreeIn.insets = new Insets(0, 0, 5, 5);
		gbc_rbProbablyFreeIn.gridx = 1;
		gbc_rbProbablyFreeIn.gridy = 8;
		panel.add(rbProbablyFreeIn, gbc_rbProbablyFreeIn);
		getButtonGroup().add(rbProbablyFreeIn);

		this.spinnerProbablyFreeIn = getSpinnerProbablyFreeIn();
		GridBagConstraints gbc_spinnerProbablyFreeIn = new GridBagConstraints();
		gbc_spinnerProbablyFreeIn.fill = GridBagConstraints.BOTH;
		gbc_spinnerProbablyFreeIn.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerProbablyFreeIn.gridx = 2;
		gbc_spinnerProbablyFreeIn.gridy = 9;
		panel.add(spinnerProbablyFreeIn, gbc_spinnerProbablyFreeIn);

		lblFreeInDaysFreeIn = UIFactory.createJLabel(I18n.get("Label.Days"));
		GridBagConstraints gbc_labelFreeInDaysFreeIn = new GridBagConstraints();
		gbc_labelFreeInDaysFreeIn.fill = GridBagConstraints.BOTH;
		gbc_labelFreeInDaysFreeIn.insets = new Insets(0, 0, 5, 5);
		gbc_labelFreeInDaysFreeIn.gridx = 3;
		gbc_labelFreeInDaysFreeIn.gridy = 9;
		panel.add(lblFreeInDaysFreeIn, gbc_labelFreeInDaysFreeIn);

		return panel;
	}

	/**
	 * Lazy getter shared by the content pane and initListener; the other widget getters follow the
	 * same create-once pattern.
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	private JRadioButton getRbEOLFilterOff() {
		if (rbEOLFilterOff == null) {
			rbEOLFilterOff = UIFactory.createJRadioButton(I18n.get("Label.EolFilterOff"));
			// Off is the default mode, so a new filter is inactive until the user picks another
			// option.
			rbEOLFilterOff.setSelected(true);
		}
		return rbEOLFilterOff;
	}

	private JRadioButton getRbProbablyFreeAt() {
		if (rbProbablyFreeAt == null) {
			rbProbablyFreeAt = UIFactory.createJRadioButton(I18n.get("Label.FreeFrom"));
		}
		return rbProbablyFreeAt;
	}

	private JRadioButton getRbLockedUntil() {
		if (rbLockedUntil == null) {
			rbLockedUntil = UIFactory.createJRadioButton(I18n.get("Label.LockedUntil"));
		}
		return rbLockedUntil;
	}

	private JRadioButton getRbProbablyFreeIn() {
		if (rbProbablyFreeIn == null) {
			rbProbablyFreeIn = UIFactory.createJRadioButton(I18n.get("Label.WillBeFreeIn"));
		}
		return rbProbablyFreeIn;
	}

	private JRadioButton getRbFreeSince() {
		if (rbFreeSince == null) {
			rbFreeSince = UIFactory.createJRadioButton(I18n.get("Label.FreeUntil"));
		}
		return rbFreeSince;
	}

	private DateComboBox getPickerProbablyFreeAt() {
		if (pickerProbablyFreeAt == null) {
			pickerProbablyFreeAt = UIFactory.createDateComboBox();
		}
		return pickerProbablyFreeAt;
	}

	private DateComboBox getPickerLockedUntil() {
		if (pickerLockedUntil == null) {
			pickerLockedUntil = UIFactory.createDateComboBox();
		}
		return pickerLockedUntil;
	}

	private JSpinner getSpinnerProbablyFreeIn() {
		if (spinnerProbablyFreeIn == null) {
			// Day counts range from 0 to 99 in steps of 1; 0 means today at midnight.
			spinnerProbablyFreeIn = UIFactory.createJSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		}
		return spinnerProbablyFreeIn;
	}

	private JSpinner getSpinnerFreeSince() {
		if (spinnerFreeSince == null) {
			spinnerFreeSince = UIFactory.createJSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		}
		return spinnerFreeSince;
	}

	/**
	 * Only a clearing fill touches the widgets. It resets both date pickers to the server's
	 * current time when one is available and refreshes the cached server calendar. A call with
	 * clear false leaves everything unchanged.
	 */
	public void fill(LocalDBConns connection, boolean clear) {
		assert connection != null;
		if (clear) {
			Date currentTime = connection.getAccess().currentTime();
			if (currentTime != null) {
				getPickerProbablyFreeAt().setDate(currentTime);
				getPickerLockedUntil().setDate(currentTime);
			}
			serverTimeCalendar = connection.getAccess().currentCalendar();
		}
	}

	@Override
	protected void initListener() {
		// One item listener receives every change from the radio buttons, the date pickers and,
		// through the adapter below, the spinners.
		final ItemListener listener = getItemListener();
		assert listener != null;
		getRbEOLFilterOff().addItemListener(listener);
		getRbProbablyFreeAt().addItemListener(listener);
		getRbLockedUntil().addItemListener(listener);
		getRbProbablyFreeIn().addItemListener(listener);
		getRbFreeSince().addItemListener(listener);
		getPickerProbablyFreeAt().addItemListener(listener);
		getPickerLockedUntil().addItemListener(listener);

		ChangeListener changeListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Spinners report ChangeEvents rather than ItemEvents, so the shared listener is
				// called with a null event and must not rely on its argument.
				listener.itemStateChanged(null);
			}
		};
		getSpinnerProbablyFreeIn().addChangeListener(changeListener);
		getSpinnerFreeSince().addChangeListener(changeListener);
	}

	@Override
	public boolean isHandled(IEntity<?> entity) {
		// Every Media is handled; for other entities the decision is left to the superclass.
		if (entity instanceof Media) {
			return true;
		}
		return super.isHandled(entity);
	}

	// Index 0 holds the lower bound, index 1 the upper bound of the EOL range
	private Date[] getEolDateRange() {
		// A null range means the filter is inactive; isActive and checkFiltered both rely on this.
		if (getRbEOLFilterOff().isSelected()) {
			return null;
		}

		// Slot 0 is a lower bound and slot 1 an upper bound. A slot left null is unbounded, and if
		// both stay null, checkFiltered accepts every handled entity.
		Date[] dateRange = new Date[2];
		if (getRbProbablyFreeAt().isSelected()) {
			Date date = getPickerProbablyFreeAt().getDate();
			if (date != null) {
				dateRange[1] = date;
			}

		} else if (getRbLockedUntil().isSelected()) {
			// The locked-until date becomes the lower bound; an empty picker leaves the range open
			// on both sides.
			Date date = getPickerLockedUntil().getDate();
			if (date != null) {
				dateRange[0] = date;
			}
		} else {
			// Stays 0 if neither day mode is selected. Nothing is then written into the range, so
			// both slots remain null.
			int amount = 0;
			if (getRbProbablyFreeIn().isSelected()) {
				JSpinner spinner = getSpinnerProbablyFreeIn();
				Integer numberVal = (Integer) spinner.getValue();
				amount = numberVal;
			}
			if (getRbFreeSince().isSelected()) {
				JSpinner spinner = getSpinnerFreeSince();
				Integer numberVal = (Integer) spinner.getValue();
				// Free-since counts backwards: a spinner value of 5 gives amount -5, a date five
				// days before the reference time.
				amount = -numberVal;
			}

			// The reference time is the cached server time, falling back to the local clock. The
			// amount is added in days, then the time of day is cut to midnight. For example, with
			// amount 3, any time today becomes midnight at the start of the day three days later.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(serverTimeCalendar != null ? serverTimeCalendar.getTime() : new Date());
			calendar.add(Calendar.DAY_OF_MONTH, amount);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date date = calendar.getTime();

			// Both day-based modes store their computed date as the upper bound; neither sets a
			// lower bound.
			if (getRbProbablyFreeIn().isSelected()) {
				dateRange[1] = date;
			}
			if (getRbFreeSince().isSelected()) {
				dateRange[1] = date;
			}
		}

		return dateRange;
	}

	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		// Entities this filter does not handle are never reported by it.
		if (!isHandled(entity)) {
			return false;
		}

		Date[] dateRange = getEolDateRange();
		// Off mode yields no range and makes every entity report false here.
		if (dateRange == null || dateRange.length != 2) {
			return false;
		}

		// No usable bound, such as an empty date picker, means every handled entity is reported.
		if (dateRange[0] == null && dateRange[1] == null) {
			return true;
		}

		boolean filtered = false;
		if (entity instanceof Media) {
			Media media = (Media) entity;
			Date eol = media.getEol();
			// A media without an EOL date is always reported while a bound is set.
			if (eol == null) {
				filtered = true;
			}

			else if (dateRange[0] != null && dateRange[1] == null) {
				// With only a lower bound, the check is true when EOL lies strictly before it; an
				// EOL equal to the bound gives false.
				filtered = !eol.after(dateRange[0]) && !eol.equals(dateRange[0]);

			} else if (dateRange[0] == null && dateRange[1] != null) {
				// With only an upper bound, the check is true when EOL lies strictly after it;
				// equal gives false.
				filtered = !eol.before(dateRange[1]) && !eol.equals(dateRange[1]);

			} else if (dateRange[0] != null && dateRange[1] != null) {
				// With both bounds, the check is true when EOL lies outside the closed interval on
				// either side.
				filtered = (!eol.after(dateRange[0]) && !eol.equals(dateRange[0]))
						|| (!eol.before(dateRange[1]) && !eol.equals(dateRange[1]));
			}

		}

		return filtered;
	}

	@Override
	public boolean isActive() {
		// Active in every mode except off, even when the chosen picker is empty.
		return getEolDateRange() != null;
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		// Stores every radio state and every input value, not just the active mode, so switching
		// modes after a reload keeps the other inputs. Dates are saved as epoch milliseconds, and
		// -1 stands for an empty picker or spinner.
		Map<String, Object> config = new HashMap<>();
		config.put("off", getRbEOLFilterOff().isSelected());

		config.put("probablyFreeAt", getRbProbablyFreeAt().isSelected());
		config.put("probablyFreeAtDate",
				getPickerProbablyFreeAt().getDate() != null ? getPickerProbablyFreeAt().getDate().getTime() : -1L);

		config.put("lockedUntil", getRbLockedUntil().isSelected());
		config.put("lockedUntilDate",
				getPickerLockedUntil().getDate() != null ? getPickerLockedUntil().getDate().getTime() : -1L);

		config.put("probablyFreeIn", getRbProbablyFreeIn().isSelected());
		config.put("probablyFreeInValue", getSpinnerProbablyFreeIn().getValue() != null
				? Long.valueOf(((Integer) getSpinnerProbablyFreeIn().getValue()).longValue()) : Long.valueOf(-1L));

		config.put("freeSince", getRbFreeSince().isSelected());
		config.put("freeSinceValue", getSpinnerFreeSince().getValue() != null
				? Long.valueOf(((Integer) getSpinnerFreeSince().getValue()).longValue()) : Long.valueOf(-1L));

		String json = null;
		try {
			// A serialisation failure is ignored and leaves json null. Null or blank output is
			// returned as null rather than an empty string.
			json = JsonUtil.getString(config);
		} catch (IOException e) {
		}
		return StringUtils.isNotBlank(json) ? json : null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		// The superclass handles the value first. A value that cannot be parsed leaves config
		// null, and the widgets then keep their current state.
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Object> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException e) {
		}
		if (config != null) {
			// In a ButtonGroup, setSelected(false) does not clear a selection, so the button whose
			// stored flag is true ends up selected. If no flag is true, the previous selection
			// remains.
			getRbEOLFilterOff().setSelected(Boolean.TRUE.equals(config.get("off")));

			getRbProbablyFreeAt().setSelected(Boolean.TRUE.equals(config.get("probablyFreeAt")));
			Long storedValue = (Long) config.get("probablyFreeAtDate");
			// The -1 marker and a missing key both leave the widget's current value unchanged.
			if (storedValue != null && !Long.valueOf(-1).equals(storedValue)) {
				getPickerProbablyFreeAt().setDate(new Date(storedValue));
			}

			getRbLockedUntil().setSelected(Boolean.TRUE.equals(config.get("lockedUntil")));
			storedValue = (Long) config.get("lockedUntilDate");
			if (storedValue != null && !Long.valueOf(-1).equals(storedValue)) {
				getPickerLockedUntil().setDate(new Date(storedValue));
			}

			getRbProbablyFreeIn().setSelected(Boolean.TRUE.equals(config.get("probablyFreeIn")));
			storedValue = (Long) config.get("probablyFreeInValue");
			if (storedValue != null && !Long.valueOf(-1).equals(storedValue)) {
				// Stored as a long but set as an int, since the spinner model holds Integer values
				// from 0 to 99.
				getSpinnerProbablyFreeIn().setValue(storedValue.intValue());
			}

			getRbFreeSince().setSelected(Boolean.TRUE.equals(config.get("freeSince")));
			storedValue = (Long) config.get("freeSinceValue");
			if (storedValue != null && !Long.valueOf(-1).equals(storedValue)) {
				getSpinnerFreeSince().setValue(storedValue.intValue());
			}
		}
	}

}
