/*
 * Builds the settings panel for a migration task or event and keeps its migration-period label in
 * step with the date controls. Each constructor runs init, which groups the buttons, sets spinner
 * ranges, attaches listeners and then shows or hides controls according to the forWhat key. Date,
 * day-offset, radio and based-on changes call setMigrationPeriodLabel. It takes a snapshot of the
 * spinner values and hands it to a SwingWorker, whose doSetMigrationPeriodLabel works out the two
 * dates in the background and whose done() writes the label. The migrationPeriodActive flag allows
 * one worker at a time, and calls that arrive while it runs are dropped, not queued.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.ButtonGroupWithEmptySelection;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationEventPanel extends AbstractMigrationEventPanel {

	private static final long serialVersionUID = -601267843899640995L;

	/**
	 * Lower bound of both relative-day spinners; offsets run from this value up to 0, and in the
	 * calendar branch 0 means the current date.
	 */
	public static final int MAX_SICHTAG = -99999;
	public static final int MAX_SICHTAG_MIGRATION = -7;

	private ButtonGroup buttonGroupDate;
	private Long eol = null;
	private String grpflag = null;
	private ButtonGroupWithEmptySelection buttonGroupTask;
	/**
	 * Set only by the ScheduleDialog constructor. A saveset-migration dialog type stops the label
	 * from being computed, and otherwise its data access is the last source queried for saveset
	 * dates.
	 */
	private ScheduleDialog scheduleDialog;
	/**
	 * Source for the saveset-date query; replaced by setConnection or by a non-null argument to
	 * setMigrationPeriodLabel.
	 */
	private LocalDBConns connection;

	/**
	 * True while a period worker is running; set on the calling thread before execute and cleared
	 * in done().
	 */
	private boolean migrationPeriodActive;

	/**
	 * init runs here, before the three-argument constructors below assign scheduleDialog or
	 * connection, so both fields are still null during setup.
	 */
	public MigrationEventPanel(final String forWhat, final boolean replication) {
		super(forWhat, replication);
		this.init(forWhat);
	}

	public MigrationEventPanel(final String forWhat, final boolean replication, final ScheduleDialog scheduleDialog) {
		this(forWhat, replication);
		this.scheduleDialog = scheduleDialog;
	}

	public MigrationEventPanel(final String forWhat, final boolean replication, final LocalDBConns connection) {
		this(forWhat, replication);
		this.connection = connection;
	}

	public MigrationEventPanel(final String forWhat, final boolean replication, final boolean isImmediateStart) {
		super(forWhat, replication, isImmediateStart);
		this.init(forWhat);
	}

	/**
	 * Puts the three target checkboxes in one group and the two date-mode radios in another, then
	 * sets spinner ranges: saveset count 0 to 999; start and end offsets both limited to
	 * MAX_SICHTAG..0, with start beginning at MAX_SICHTAG and end at 0.
	 */
	private void customInit() {
		getButtonGroupTask().add(getCheckBoxAuftrag());
		getButtonGroupTask().add(getCheckBoxTaskGroup());
		getButtonGroupTask().add(getCheckBoxClient());
		getButtonGroupDate().add(getRadioButtonAbsSicherungstag());
		getButtonGroupDate().add(getRadioButtonRelSicherungstag());
		final SpinnerNumberModel modelSavesetcount = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerSavesetcount().setModel(modelSavesetcount);
		final SpinnerNumberModel modelSichtagEnd = new SpinnerNumberModel(0, MAX_SICHTAG, 0, 1);
		getSpinnerSichtagEnd().setModel(modelSichtagEnd);
		final SpinnerNumberModel modelSichtagStart = new SpinnerNumberModel(MAX_SICHTAG, MAX_SICHTAG, 0, 1);
		getSpinnerSichtagStart().setModel(modelSichtagStart);
	}

	/**
	 * Editing a date spinner selects absolute mode and editing a day spinner selects relative
	 * mode, so the label follows the control last touched; date changes also bound the other
	 * spinner so that begin cannot pass end.
	 */
	private void setupMinMaxSpinnerListener() {
		getDateSpinnerBegin().addActionListener(e -> {
			getRadioButtonAbsSicherungstag().setSelected(true);
			// Deferred with invokeLater, so the bound and the label are computed after the current
			// action event has been handled.
			SwingUtilities.invokeLater(() -> {
				getDateSpinnerEnd().getDateModel().setMinDate(getDateSpinnerBegin().getCalendar());
				setMigrationPeriodLabel();
			});
		});
		getDateSpinnerEnd().addActionListener(e -> {
			getRadioButtonAbsSicherungstag().setSelected(true);
			SwingUtilities.invokeLater(() -> {
				getDateSpinnerBegin().getDateModel().setMaxDate(getDateSpinnerEnd().getCalendar());
				setMigrationPeriodLabel();
			});
		});
		getSpinnerSichtagStart().addChangeListener(e -> {
			getRadioButtonRelSicherungstag().setSelected(true);
			setMigrationPeriodLabel();
		});
		getSpinnerSichtagEnd().addChangeListener(e ->  {
			getRadioButtonRelSicherungstag().setSelected(true);
			setMigrationPeriodLabel();
		});
		// Applies the same bounds once to the initial dates, because no action event has fired
		// yet.
		getDateSpinnerEnd().getDateModel().setMinDate(getDateSpinnerBegin().getCalendar());
		getDateSpinnerBegin().getDateModel().setMaxDate(getDateSpinnerEnd().getCalendar());
		getRadioButtonAbsSicherungstag().addChangeListener(e -> setMigrationPeriodLabel());
		getRadioButtonRelSicherungstag().addChangeListener(e -> setMigrationPeriodLabel());
		// A combo box also sends DESELECTED for the old item, so reacting only to SELECTED gives
		// one recalculation per switch.
		getComboBoxBasedOn().addItemListener(e -> {
			if (e != null) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setMigrationPeriodLabel();
				}
			}
		});
	}

	/**
	 * forWhat picks the layout: "forTask" hides the suppress, level, priority, sequence and
	 * datamover controls, "forEvent" hides the task-name combo, locks the task and source fields
	 * and shows the datamover, and any other value keeps the defaults; the excluded-savesets panel
	 * is shown only for replication.
	 */
	private void init(final String forWhat) {
		customInit();
		setupMinMaxSpinnerListener();
		getExcludedSavesetsNotifyPanel(forWhat, isImmediateStart()).setVisible(isReplication());
		if ("forTask".equals(forWhat)) {
			getSuppressCB().setVisible(false);
			getLevelAdjuster().setVisible(false);
			getPrioLabel().setVisible(false);
			getSequenceControlLabel().setVisible(false);
			getLblDatamover().setVisible(false);
			getComboboxDatamover().setVisible(false);
		} else if ("forEvent".equals(forWhat)) {
			getComboBoxMigrationTaskNames().setVisible(false);
			getTextFieldMigrationTask().setEnabled(false);
			getLabelMigrationTask().setText(I18n.get("Label.TaskName"));
			getComboBoxSourcepool().setEnabled(false);
			getComboBoxSourcedrive().setEnabled(false);
			getComboBoxSourceIName().setEnabled(false);
			getLblDatamover().setVisible(true);
			getComboboxDatamover().setVisible(true);
		}
	}

	private ButtonGroupWithEmptySelection getButtonGroupTask() {
		if (buttonGroupTask == null) {
			buttonGroupTask = new ButtonGroupWithEmptySelection();
		}
		return buttonGroupTask;
	}

	private ButtonGroup getButtonGroupDate() {
		if (buttonGroupDate == null) {
			buttonGroupDate = new ButtonGroup();
		}
		return buttonGroupDate;
	}

	void setSavesetVisible(final boolean aFlag) {
		getTfSaveset().setVisible(aFlag);
		getLabelSaveset().setVisible(aFlag);
	}

	void setGrpflag(final String grpflag) {
		this.grpflag = grpflag;
	}

	String getGrpflag() {
		return grpflag;
	}

	public void setEol(final Long eol) {
		this.eol = eol;
	}

	Long getEol() {
		return eol;
	}

	/**
	 * Joins the selected type letters in the fixed order G, C, F, D, I, whatever order they were
	 * ticked in; for example, C and D selected give "CD", and no selection returns null rather
	 * than an empty type.
	 */
	public MigrationCfdiType getCFDITtypes() {
		final StringBuilder sb = new StringBuilder();
		if (getCheckBoxG().isSelected()) {
			sb.append("G");
		}
		if (getCheckBoxC().isSelected()) {
			sb.append("C");
		}
		if (getCheckBoxF().isSelected()) {
			sb.append("F");
		}
		if (getCheckBoxD().isSelected()) {
			sb.append("D");
		}
		if (getCheckBoxI().isSelected()) {
			sb.append("I");
		}
		if (sb.length() > 0) {
			return new MigrationCfdiType(sb.toString());
		}
		return null;
	}

	public ScheduleDialog getScheduleDialog() {
		return scheduleDialog;
	}

	public void setMigrationPeriodLabel() {
		setMigrationPeriodLabel(null);
	}
	
	/**
	 * A non-null connection replaces the stored one and null keeps it; the method returns at once
	 * before initialization or while a worker is running.
	 */
	public void setMigrationPeriodLabel(LocalDBConns connection) {
		if (!isInitialized()) {
			return;
		}
		if (migrationPeriodActive) {
			return;
		}
		// && binds tighter than ||, so the period is computed when there is no schedule dialog or
		// when its type is neither saveset-migration kind.
		if (scheduleDialog == null || !ScheduleDialogTypes.MIGRATE_SAVESET.equals(scheduleDialog.getDialogType()) && !ScheduleDialogTypes.MIGRATE_SAVESET_GROUP.equals(scheduleDialog.getDialogType())) {
			if(connection != null) {
				this.connection = connection;
			}
			migrationPeriodActive = true;
			// The spinner values are read here, on the calling thread, and passed in as finals, so
			// the background step works on a snapshot.
			final int start = (int) getSpinnerSichtagStart().getValue();
			final int end = (int) getSpinnerSichtagEnd().getValue();
			final Date from = getDateSpinnerBegin().getDate();
			final Date to = getDateSpinnerEnd().getDate();

			final SwingWorker<List<Date>, Date> worker = new SwingWorker<List<Date>, Date>() {

				@Override
				protected List<Date> doInBackground() throws Exception {
					return doSetMigrationPeriodLabel(start, end, from, to);
				}

				@Override
				protected void done() {
					// If the computation failed or was interrupted, dates stays null and the label
					// keeps its old text, but the flag below is still cleared.
					List<Date> dates = null;
					try {
						dates = get();
					} catch (InterruptedException | ExecutionException e) {
						//noop;
					}
					if(CollectionUtils.size(dates) == 2) {
						final Date fromDate = dates.get(0);
						final Date toDate = dates.get(1);
						assert fromDate != null;
						assert toDate != null;
						// The label is shown only when the based-on combo is enabled and holds a
						// non-blank selection; its text is updated either way.
						if (getComboBoxBasedOn().getSelectedItem() != null && !StringUtils.isBlank(getComboBoxBasedOn().getSelectedItem().toString()) && getComboBoxBasedOn().isEnabled()) {
							getLabelMigrationPeriod().setVisible(true);
						} else {
							getLabelMigrationPeriod().setVisible(false);
						}
						// isReplication picks the message variant: 1 for replication, 0 for
						// migration.
						getLabelMigrationPeriod().setText(I18n.get("MigrationTaskPanel.MigrationPeriod", isReplication() ? 1 : 0,
								DateUtils.dateToDateStr(fromDate), DateUtils.dateToDateStr(toDate)));
					}
					migrationPeriodActive = false;
				}

			};
			worker.execute();
		}
	}
	
	/**
	 * Absolute mode returns from and to unchanged. In relative mode with "Sesam days" (English or
	 * German text) it counts back over distinct saveset dates; in any other relative mode it adds
	 * the offsets to the current date. A null result for either date falls back to the matching
	 * argument.
	 */
	private List<Date> doSetMigrationPeriodLabel(final int start, final int end, final Date from, final Date to) {
		Date fromDate = from;
		Date toDate = to;
		if (getRadioButtonRelSicherungstag().isSelected()) {
			if (getComboBoxBasedOn().getSelectedItem() != null && (Strings.CS.equals(getComboBoxBasedOn().getSelectedItem().toString(), "Sesam days") ||
					Strings.CS.equals(getComboBoxBasedOn().getSelectedItem().toString(), "Sesamtage"))) {
				final ResultsFilter filter = new ResultsFilter();
				filter.distinct = true;
				filter.setForceColumns("sesam_date");
				filter.orderBy = "sesam_date";
				// Asks for |start|+1 distinct dates; for example, start -7 gives maxResults 8.
				final int numberOfDays = Math.abs(start);
				filter.maxResults = numberOfDays + 1;
				List<Results> results = null;
				if (connection != null) {
					try {
						results = connection.getAccess().getResultsDao().filter(filter);
					} catch (ServiceException e) {
						//noop;
					}
				}
				// When both sources are present, the schedule dialog's result overwrites the
				// connection's; a ServiceException keeps whatever results held before, which is
				// null if no query succeeded.
				if (scheduleDialog != null && scheduleDialog.getDataAccess() != null) {
					try {
						results = scheduleDialog.getDataAccess().getResultsDao().filter(filter);
					} catch (ServiceException e) {
						//noop;
					}
				}
				if (results != null) {
					// The last row becomes the start, and row |end|, clamped to the last index,
					// becomes the end; for example, with 8 rows, end -2 gives row 2 and end -20
					// clamps to row 7.
					fromDate = results.get(results.size()-1).getSesamDate();
					toDate = results.get(0 + (Math.abs(end) < results.size() ? Math.abs(end) : results.size() - 1)).getSesamDate();
				}
			} else {
				// Calendar-day mode: with start -7 and end 0, from is seven days before now and to
				// is now, with the current time of day kept in both.
				final Calendar calFrom = Calendar.getInstance();
				calFrom.setTime(new Date());
				calFrom.add(Calendar.DAY_OF_YEAR, start);
				final Calendar calTo = Calendar.getInstance();
				calTo.setTime(new Date());
				calTo.add(Calendar.DAY_OF_YEAR, end);
				fromDate = calFrom.getTime();
				toDate = calTo.getTime();
			}
		}
		return Arrays.asList(fromDate != null ? fromDate : from, toDate != null ? toDate : to);
	}

	public void setConnection(LocalDBConns connection) {
		this.connection = connection;
	}

}
