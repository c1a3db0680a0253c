/*
 * Lays out a single JIDE calendar viewer that fills the panel, showing a block of three by three
 * months with Monday as the first weekday and no day before the start of 2019. Days are picked
 * through a CalendarDateSelectionModel that allows several separate intervals. It is created once
 * and then reused, so the viewer and every caller of getDateSelectionModel work on the same
 * selection.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.CalendarViewer;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CalendarPanel extends JPanel {

	private static final long serialVersionUID = 7968900309250503000L;

	private CalendarViewer calendarViewer = null;
	private Calendar calendar = null;
	private DefaultDateModel model = null;
	private CalendarDateSelectionModel dateSelectionModel = null;

	public CalendarPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0};
		gridBagLayout.rowHeights = new int[] {0};
		// The weight 1.0 lets the only cell take all extra space; the trailing Double.MIN_VALUE is
		// the usual GridBagLayout filler entry.
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		calendarViewer = createCalendarViewer();
		GridBagConstraints gbc_calendarViewer = new GridBagConstraints();
		gbc_calendarViewer.insets = new Insets(0, 0, 5, 0);
		gbc_calendarViewer.fill = GridBagConstraints.BOTH;
		gbc_calendarViewer.gridx = 0;
		gbc_calendarViewer.gridy = 0;
		add(calendarViewer, gbc_calendarViewer);
	}

	private CalendarViewer createCalendarViewer() {
		model = new DefaultDateModel();

		// Mindestdatum: erster Tag des Jahres 2019
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2019);
		// The smallest day of year is 1, so the limit is the first day of that year at the current
		// time of day.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);

		calendarViewer = new CalendarViewer(model);
		calendarViewer.setFirstDayOfWeek(Calendar.MONDAY);				// Montag als 1. Tag der Woche setzen
		calendarViewer.setSelectionModel(getDateSelectionModel());
		getDateSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		calendarViewer.setCalendarDimension(new Dimension(3, 3));		// 3 x 3 Monate

		return calendarViewer;
	}

	protected CalendarViewer getCalendarViewer() {
		return calendarViewer;
	}

	protected CalendarDateSelectionModel getDateSelectionModel() {
		if (dateSelectionModel == null) {
			dateSelectionModel = new CalendarDateSelectionModel();
		}
		return dateSelectionModel;
	}
}
