/*
 * Lets the user pick a new end-of-life date for the selected rows of an IEolDialogContainer and
 * applies it in the background. The constructor first builds the OK listener, then reads the EOL
 * of the row under the container's last pressed point. It then lays out a label, the lazily
 * created date spinner and OK/Cancel buttons. On OK, the chosen date goes to EolUtils.updateEol on
 * a SwingWorker while a ProgressDialog is shown. When the worker finishes, the progress is hidden,
 * the container is refreshed only on a true result, and the dialog is disposed. Subclasses can
 * override the title, label, tooltip, current-value and listener hooks.
 */
package de.dorrora.sesam.gui.client.eol;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ProgressDialog;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class EolDialog extends JDialog {

	private static final long serialVersionUID = 4251399755907676753L;

	/**
	 * Picks the backup or saveset wording for the label and tooltip, and is passed on to the
	 * update so it affects whole backups or single savesets.
	 */
	private final boolean isBackupEol;

	/**
	 * Created on first use by getEolComboBox; every access goes through that getter, so layout,
	 * pre-filling, format and the OK listener all work on the same instance.
	 */
	private MinMaxDateSpinnerComboBox eolDateSpinner;

	/**
	 * The dialog is created with a null title because setupDialog sets it later from
	 * getDialogTitle.
	 */
	public EolDialog(final IEolDialogContainer caller, final Window owner, final boolean isBackupEol,
			final int eolCol, final int[] savesetCols, final int[] mediaPoolCols) {
		super(owner, null, Dialog.DEFAULT_MODALITY_TYPE);
		this.isBackupEol = isBackupEol;

		assert caller != null;
		final ActionListener okActionListener = doCreateOkActionListener(caller, isBackupEol, eolCol, savesetCols,
				mediaPoolCols);
		assert okActionListener != null;

		// The current EOL is read before layout so the spinner opens on the clicked row's value.
		// It is null when there was no pressed point or no matching row.
		setupDialog(owner, getCurrentEolValue(caller, eolCol), okActionListener);
	}

	private void setupDialog(final Window owner, final Date storedEol, final ActionListener okActionListener) {
		assert okActionListener != null;

		setTitle(getDialogTitle());

		getContentPane().setLayout(new BorderLayout());
		final JPanel panel = UIFactory.createJPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		final GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 2 and row 0 are fixed 10-pixel margins. Only column 1 has a horizontal
		// weight, so the label and spinner stretch when the dialog is resized.
		gbl_panel.columnWidths = new int[] { 10, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 10, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final JLabel label = UIFactory.createJLabel(getLabelText());
		label.setToolTipText(getLabelTooltip());
		final GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.BOTH;
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 1;
		gbc_label.gridy = 1;
		panel.add(label, gbc_label);
		final MinMaxDateSpinnerComboBox spinner = getEolComboBox();
		assert spinner != null;
		final GridBagConstraints gbc_eolDateSpinner = new GridBagConstraints();
		gbc_eolDateSpinner.insets = new Insets(0, 0, 0, 0);
		gbc_eolDateSpinner.fill = GridBagConstraints.BOTH;
		gbc_eolDateSpinner.gridx = 1;
		gbc_eolDateSpinner.gridy = 2;
		panel.add(spinner, gbc_eolDateSpinner);

		// button types: OK and Cancel
		final DefaultButtonPanel buttonPanel = new DefaultButtonPanel(new int[] { 4, 5 });
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getEolComboBox().setDate(storedEol);

		// The lower bound is the moment the dialog is built, so the picker does not offer dates
		// earlier than now.
		final Calendar rightNow = Calendar.getInstance();
		getEolComboBox().setMinDate(rightNow);

		buttonPanel.getButtonOk().addActionListener(okActionListener);
		buttonPanel.getButtonCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				dispose_actionPerformed(e);
			}

		});
		// pack() honours the preferred size, so the dialog opens at 300x150 and can then be
		// resized.
		setPreferredSize(new Dimension(300, 150));
		setResizable(true);
		setLocationRelativeTo(owner);
		pack();
	}

	/**
	 * Shared by Cancel and by the end of the OK worker, so overriding it changes how both paths
	 * close the dialog.
	 */
	protected void dispose_actionPerformed(final ActionEvent event) {
		dispose();
	}

	/**
	 * The listener captures the caller and the column indexes. Each OK click starts a new
	 * SwingWorker, so the server update does not run on the event thread.
	 */
	protected ActionListener doCreateOkActionListener(final IEolDialogContainer caller, final boolean isBackupEol,
			final int eolCol, final int[] savesetCols, final int[] mediaPoolCols) {
		assert caller != null;
		final ActionListener okActionListener = new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The date is read at click time, before the worker starts, so later spinner edits
				// do not change the update.
				final Date newEol = getEolComboBox().getDate();

				final ProgressDialog progress = new ProgressDialog(EolDialog.this, I18n.get("Common.Title.Updating"),
						I18n.get("EolDialog.Label.Progress"));
				final SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

					@Override
					protected Boolean doInBackground() throws Exception {
						final boolean success = EolUtils.updateEol(EolDialog.this, progress, caller, newEol,
								isBackupEol, eolCol, savesetCols, mediaPoolCols);
						return success;
					}

					@Override
					protected void done() {
						progress.setVisible(false);

						// If the background call was interrupted or threw, success stays FALSE.
						// The container is then not refreshed, but the dialog still closes below.
						Boolean success = Boolean.FALSE;
						try {
							success = get();
						} catch (final InterruptedException | ExecutionException e1) {
						}

						if (Boolean.TRUE.equals(success)) {
							assert caller != null;
							caller.refreshContainer();
						}

						dispose_actionPerformed(e);
					}

				};
				worker.execute();
			}
		};
		return okActionListener;
	}

	protected String getDialogTitle() {
		return I18n.get("EolUtils.Title.ChangeEol");
	}

	protected String getLabelText() {
		return I18n.get(isBackupEol ? "EolDialog.Label.EolForAllBackups" : "EolDialog.Label.EolForAllSavesets");
	}

	protected String getLabelTooltip() {
		return I18n.get(isBackupEol ? "EolDialog.Tooltip.EolForAllBackups" : "EolDialog.Tooltip.EolForAllSavesets");
	}

	/**
	 * Returns null when there is no last pressed point, when the point lies outside every row
	 * (rowAtPoint gives -1), or when eolCol is -1. The value found in eolCol is cast to Date.
	 */
	protected Date getCurrentEolValue(final IEolDialogContainer caller, final int eolCol) {
		assert caller != null;
		Date eol = null;
		final Point p = caller.getLastPressedPoint();
		if (p != null) {
			final int row = caller.getTable().rowAtPoint(p);
			if (row != -1 && eolCol != -1) {
				eol = (Date) caller.getTableModel().getValueAt(row, eolCol);
			}
		}
		return eol;
	}

	/**
	 * Can be called after construction; it goes through getEolComboBox, so the spinner exists even
	 * if layout has not touched it yet.
	 */
	public void setConverterContext(final ConverterContext converterContext) {

		final MinMaxDateSpinnerComboBox spinner = getEolComboBox();
		assert spinner != null;
		spinner.setFormat(ExtendedDateConverter.getDateFormat(converterContext));
	}

	/**
	 * Configures the spinner once, with OK, today and week-number controls, time display, and no
	 * "none" button.
	 */
	protected MinMaxDateSpinnerComboBox getEolComboBox() {
		if (eolDateSpinner == null) {
			eolDateSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
			eolDateSpinner.setShowOKButton(true);
			eolDateSpinner.setShowWeekNumbers(true);
			eolDateSpinner.setShowTodayButton(true);
			eolDateSpinner.setShowNoneButton(false);
			eolDateSpinner.setTimeDisplayed(true);
		}
		return eolDateSpinner;
	}

}
