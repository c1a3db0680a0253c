/*
 * Builds the form for the immediate-start dialog: two radio buttons choosing default or custom
 * priority, a 0–99 priority spinner with its label, and a date-time picker for the start time.
 * Most components are created lazily by their getters, so the layout code and the owning dialog
 * share one instance of each. doInitialize places them in a grid-bag layout, and onInitializeDone
 * groups the radio buttons. The priority label is the exception: it is created only inside
 * doInitialize, so getLblSpinner returns null before then.
 */
package de.dorrora.sesam.gui.client.dialogs.start;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ImmediateStartPanel extends AbstractMessagePanel {

	/** serialVersionUID */
	private static final long serialVersionUID = -4572072114474712984L;
	private JRadioButton rbOverwritePrio;
	private JRadioButton rbUseDefaultPrio;
	private JLabel lblPriority;
	private JSpinner spinnerPriority;
	private SpinnerNumberModel spinnerModel;
	private JLabel startTimeLabel;
	private MinMaxDateSpinnerComboBox startSpinner;
	private final LocalDBConns connection;

	public ImmediateStartPanel(final LocalDBConns connection) {
		super();
		assert connection != null;
		this.connection = connection;
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		final GridBagLayout gbl_panelContent = new GridBagLayout();
		// Five columns and seven rows. Column 0 and row 0 are fixed margins, column 2 (weight 1.0)
		// takes all extra width, and row 5 (weight 1.0) soaks up extra height so the controls stay
		// at the top.
		gbl_panelContent.columnWidths = new int[] { 10, 0, 0, 5, 0 };
		gbl_panelContent.rowHeights = new int[] { 10, 0, 0, 0, 0, 5, 0 };
		gbl_panelContent.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panelContent.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gbl_panelContent);

		final GridBagConstraints gbc_rbUseDefaultPrio = new GridBagConstraints();
		gbc_rbUseDefaultPrio.fill = GridBagConstraints.BOTH;
		gbc_rbUseDefaultPrio.insets = new Insets(0, 0, 5, 5);
		// Spans columns 1 and 2 so the radio text can use the stretching column; the overwrite
		// button below does the same.
		gbc_rbUseDefaultPrio.gridwidth = 2;
		gbc_rbUseDefaultPrio.gridx = 1;
		gbc_rbUseDefaultPrio.gridy = 1;
		this.add(getRbDefaultPrio(), gbc_rbUseDefaultPrio);

		final GridBagConstraints gbc_rbOverwritePrio = new GridBagConstraints();
		gbc_rbOverwritePrio.gridwidth = 2;
		gbc_rbOverwritePrio.fill = GridBagConstraints.BOTH;
		gbc_rbOverwritePrio.insets = new Insets(0, 0, 5, 5);
		gbc_rbOverwritePrio.gridx = 1;
		gbc_rbOverwritePrio.gridy = 2;
		this.add(getRbUseOverwritePrio(), gbc_rbOverwritePrio);

		this.lblPriority = UIFactory.createJLabel(I18n.get("ImmediateStartEventDialog.Label.Spinner"));
		final GridBagConstraints gbc_lblPriority = new GridBagConstraints();
		gbc_lblPriority.fill = GridBagConstraints.BOTH;
		// The left inset of 25 indents the priority label under the radio buttons, showing that it
		// belongs to the custom choice.
		gbc_lblPriority.insets = new Insets(0, 25, 5, 5);
		gbc_lblPriority.gridx = 1;
		gbc_lblPriority.gridy = 3;
		this.add(this.lblPriority, gbc_lblPriority);

		final GridBagConstraints gbc_spinnerPriority = new GridBagConstraints();
		gbc_spinnerPriority.fill = GridBagConstraints.BOTH;
		gbc_spinnerPriority.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerPriority.gridx = 2;
		gbc_spinnerPriority.gridy = 3;
		this.add(getSpinnerPriority(), gbc_spinnerPriority);

		final GridBagConstraints gbc_startTimeLabel = new GridBagConstraints();
		gbc_startTimeLabel.fill = GridBagConstraints.BOTH;
		gbc_startTimeLabel.insets = new Insets(10, 5, 5, 5);
		gbc_startTimeLabel.gridx = 1;
		gbc_startTimeLabel.gridy = 4;
		this.add(getStartTimeLabel(), gbc_startTimeLabel);

		final GridBagConstraints gbc_startSpinner = new GridBagConstraints();
		gbc_startSpinner.fill = GridBagConstraints.BOTH;
		gbc_startSpinner.insets = new Insets(10, 0, 5, 5);
		gbc_startSpinner.gridx = 2;
		gbc_startSpinner.gridy = 4;
		this.add(getStartTimeSpinner(), gbc_startSpinner);
	}

	@Override
	protected void onInitializeDone() {
		super.onInitializeDone();
		// Grouping makes the two radio buttons mutually exclusive. Both getters return the same
		// instances that doInitialize already placed in the layout.
		final ButtonGroup bg = new ButtonGroup();
		bg.add(getRbUseOverwritePrio());
		bg.add(getRbDefaultPrio());
	}

	public JRadioButton getRbUseOverwritePrio() {
		// Lazy creation: the first call builds the button and selects it, so custom priority is
		// the initial choice and the priority spinner starts enabled.
		if (this.rbOverwritePrio == null) {
			this.rbOverwritePrio = UIFactory.createJRadioButton(I18n.get("ImmediateStartEventDialog.CustomPrio"));
			this.rbOverwritePrio.setSelected(true);
		}
		return this.rbOverwritePrio;
	}

	public JRadioButton getRbDefaultPrio() {
		if (this.rbUseDefaultPrio == null) {
			this.rbUseDefaultPrio = UIFactory.createJRadioButton(I18n.get("ImmediateStartEventDialog.DefaultPrio"));
		}
		return this.rbUseDefaultPrio;
	}

	/**
	 * Not lazy like the other getters: it returns the field as set in doInitialize, or null if
	 * called earlier.
	 */
	public JLabel getLblSpinner() {
		return this.lblPriority;
	}

	public JSpinner getSpinnerPriority() {
		if (this.spinnerPriority == null) {
			this.spinnerPriority = UIFactory.createJSpinner();
			this.spinnerPriority.setModel(getSpinnerModel());
		}
		return this.spinnerPriority;
	}

	/**
	 * Shared model for the priority spinner: integers from 0 to 99 in steps of 1, starting at 0.
	 * The Integer values let the dialog cast getValue() to int.
	 */
	private SpinnerNumberModel getSpinnerModel() {
		if (this.spinnerModel == null) {
			this.spinnerModel = new SpinnerNumberModel();
			this.spinnerModel.setMaximum(99);
			this.spinnerModel.setMinimum(0);
			this.spinnerModel.setStepSize(1);
			this.spinnerModel.setValue(0);
		}
		return this.spinnerModel;
	}

	public JLabel getStartTimeLabel() {
		if (this.startTimeLabel == null) {
			this.startTimeLabel = UIFactory.createSepLabel(I18n.get("Label.StartTime"));
		}
		return this.startTimeLabel;
	}

	/**
	 * Created once with time display on, so both date and time of day can be picked. The none
	 * button is hidden, which leaves only the OK and today buttons besides the picker.
	 */
	public MinMaxDateSpinnerComboBox getStartTimeSpinner() {
		if (this.startSpinner == null) {
			this.startSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
			this.startSpinner.setTimeDisplayed(true);
			this.startSpinner.setShowOKButton(true);
			this.startSpinner.setShowWeekNumbers(true);
			this.startSpinner.setShowTodayButton(true);
			this.startSpinner.setShowNoneButton(false);
		}
		return this.startSpinner;
	}

}
