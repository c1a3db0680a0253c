/*
 * Modal, fixed-size dialog that asks how to start something immediately: with the default priority
 * or a custom priority, and optionally at a chosen start time. It builds an ImmediateStartPanel as
 * its content and seeds the panel's start-time picker from the connection's current time, rounded
 * down to the minute. It also enables or disables the priority spinner when the radio buttons
 * change. Callers read the result through getPriority and getStartDateTime, which return -1 and
 * null when the default priority is chosen or the start time was left unchanged.
 */
package de.dorrora.sesam.gui.client.dialogs.start;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ImmediateStartDialog extends AbstractDialog<ImmediateStartPanel> {

	/** serialVersionUID */
	private static final long serialVersionUID = -5083779769072630688L;
	/**
	 * Connection time with seconds and milliseconds cleared, set in onInitializeDone. It stays
	 * null until then and is the baseline that tells whether the user changed the start time.
	 */
	private Date currentDateTime;

	public ImmediateStartDialog(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(400, 220);
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("ImmediateStartEventDialog.Title");
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected boolean isCreateDialogResizable() {
		return false;
	}

	@Override
	protected ImmediateStartPanel doCreateContentPanel() {
		return new ImmediateStartPanel(getConnection());
	}

	@Override
	protected void onInitializeDone() {
		// Cuts the connection's current time down to the whole minute, e.g. 14:05:37.250 becomes
		// 14:05:00.000, so the picker starts on a clean minute and getStartDateTime can compare by
		// equality.
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		calendar.setTime(getConnection().getAccess().currentTime());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		currentDateTime = calendar.getTime();
		assert currentDateTime != null;
		final Calendar cal = Calendar.getInstance();
		// Minimal ist eine Sekunde kleiner.
		cal.setTime(new Date(currentDateTime.getTime() - 1000L));
		// In the example above, the minimum becomes 14:04:59.000, just below the initial value set
		// on the next line.
		getContentPanel().getStartTimeSpinner().setMinDate(cal);
		getContentPanel().getStartTimeSpinner().setDate(currentDateTime);
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		getContentPanel().getRbDefaultPrio().addActionListener(this::onDefaultPriorityActionPerformed);
		getContentPanel().getRbUseOverwritePrio().addActionListener(this::onCustomPriorityActionPerformed);
	}

	private void onDefaultPriorityActionPerformed(final ActionEvent e) {
		getContentPanel().getSpinnerPriority().setEnabled(false);
		getContentPanel().getLblSpinner().setEnabled(false);
	}

	private void onCustomPriorityActionPerformed(final ActionEvent e) {
		getContentPanel().getSpinnerPriority().setEnabled(true);
		getContentPanel().getLblSpinner().setEnabled(true);
	}

	public void setStartDateTimeVisible(final boolean visible) {
		getContentPanel().getStartTimeLabel().setVisible(visible);
		getContentPanel().getStartTimeSpinner().setVisible(visible);
	}

	/**
	 * The spinner's enabled state stands for the radio choice. The custom button starts selected,
	 * so the spinner is enabled until the default button is clicked; after that -1 is returned
	 * instead of the spinner value.
	 */
	public int getPriority() {
		return getContentPanel().getSpinnerPriority().isEnabled()
				? (int) getContentPanel().getSpinnerPriority().getValue()
				: -1;
	}

	public Date getStartDateTime() {
		final Date startDateTime = getContentPanel().getStartTimeSpinner().getDate();
		// Returns null both before initialization and when the picked date still equals the
		// rounded initial time, so only a changed start time is reported.
		return currentDateTime != null && !currentDateTime.equals(startDateTime) ? startDateTime : null;
	}

}
